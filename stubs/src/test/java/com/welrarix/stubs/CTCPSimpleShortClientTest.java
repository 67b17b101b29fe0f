package com.welrarix.stubs;

import static org.junit.Assert.*;

import java.net.ServerSocket;
import java.nio.ByteBuffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.welrarix.base.communication.common.command.CTCPSimpleMessageManageProperty;
import com.welrarix.base.communication.common.command.CTCPSimpleMessageManageRetProperty;
import com.welrarix.base.communication.common.command.CTCPSimpleMessageXMLCommandProperty;
import com.welrarix.base.communication.common.command.CTCPSimpleMessageXMLCommandRetProperty;
import com.welrarix.base.communication.tcpsimpleclient.CTCPSimpleShortClient;
import com.welrarix.base.communication.tcpsimpleclient.CTCPSimpleShortClientErrorInfo;
import com.welrarix.base.communication.tcpsimpleclient.CTCPSimpleShortClientStartParameter;
import com.welrarix.base.communication.tcpsimpleclient.protocol.CTCPSimpleShortClientToServerCommand;
import com.welrarix.base.communication.tcpsimpleclient.protocol.CTCPSimpleShortClientToServerCommandResult;

public class CTCPSimpleShortClientTest {

	private CTCPSimpleServerStandIn server;

	@Before
	public void setUp() throws Exception {
		server = new CTCPSimpleServerStandIn(0, "secret", 2);
	}

	@After
	public void tearDown() throws Exception {
		server.close();
	}

	private static CTCPSimpleShortClient client(int port, String password) {
		CTCPSimpleShortClientStartParameter parameter = new CTCPSimpleShortClientStartParameter();
		parameter.setServerIP("127.0.0.1");
		parameter.setServerPort(port);
		parameter.setIClientId(7);
		parameter.setPassword(password);
		CTCPSimpleShortClient client = new CTCPSimpleShortClient();
		client.setObjStartParameter(parameter);
		return client;
	}

	private static CTCPSimpleShortClientToServerCommand command(String text) {
		CTCPSimpleShortClientToServerCommand command = new CTCPSimpleShortClientToServerCommand();
		command.setCommandId(17);
		command.setSecondsOfTimeout((short) 5);
		command.setBufferCommand(ByteBuffer.wrap(text.getBytes()));
		command.setLengthOfCommand(text.length());
		return command;
	}

	@Test
	public void commandXmlAndManageGetTheirResults() {
		CTCPSimpleShortClient client = client(server.getPort(), "secret");
		CTCPSimpleShortClientToServerCommandResult result = client.SendToServerCommand(command("short"));
		assertEquals(result.getErrorInfo(), 0, result.getResult());
		assertEquals("short", new String(result.getCommandResult().array()));

		CTCPSimpleMessageXMLCommandProperty xml = new CTCPSimpleMessageXMLCommandProperty();
		xml.setSecondsOfTimeout((short) 5);
		xml.setStrCommand("<q/>");
		CTCPSimpleMessageXMLCommandRetProperty xmlResult = client.SendToServerXMLCommand(xml);
		assertEquals(0, xmlResult.getIResult());
		assertEquals("<q/>", xmlResult.getStrResult());

		CTCPSimpleMessageManageProperty manage = new CTCPSimpleMessageManageProperty();
		manage.setISecondsOfTimeout((short) 5);
		CTCPSimpleMessageManageRetProperty manageResult = client.SendToServerManageCommand(manage);
		assertEquals(0, manageResult.getResult());
		assertEquals("logged-in connections: 0", manageResult.getAdditionalInformation());
	}

	@Test
	public void wrongPasswordAndNoServerAreReported() throws Exception {
		CTCPSimpleShortClientToServerCommandResult refused = client(server.getPort(), "wrong").SendToServerCommand(command("x"));
		assertNotEquals(0, refused.getResult());
		assertTrue(refused.getErrorInfo(), refused.getErrorInfo().contains("认证失败"));

		ServerSocket closed = new ServerSocket(0);
		closed.close();
		CTCPSimpleShortClientToServerCommandResult noServer = client(closed.getLocalPort(), "secret").SendToServerCommand(command("x"));
		assertEquals(CTCPSimpleShortClientErrorInfo.CONNECT_TO_SERVICE_ERROR, noServer.getResult());
	}
}
