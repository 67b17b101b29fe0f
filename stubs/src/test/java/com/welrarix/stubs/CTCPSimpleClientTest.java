package com.welrarix.stubs;

import static com.welrarix.stubs.RecordingEvent.next;
import static org.junit.Assert.*;

import java.io.File;
import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.welrarix.base.communication.common.command.CTCPSimpleMessageActiveTestRet;
import com.welrarix.base.communication.common.command.CTCPSimpleMessageCommandResult;
import com.welrarix.base.communication.common.command.CTCPSimpleMessageManageProperty;
import com.welrarix.base.communication.common.command.CTCPSimpleMessageManageRetProperty;
import com.welrarix.base.communication.common.command.CTCPSimpleMessageXMLCommandProperty;
import com.welrarix.base.communication.common.command.CTCPSimpleMessageXMLCommandRet;
import com.welrarix.base.communication.common.command.CTCPSimpleMessageXMLCommandRetProperty;
import com.welrarix.base.communication.tcpsimpleclient.CTCPSimpleClient;
import com.welrarix.base.communication.tcpsimpleclient.CTCPSimpleClientStartParameter;
import com.welrarix.base.communication.tcpsimpleclient.protocol.CTCPSimpleClientToServerCommand;
import com.welrarix.base.communication.tcpsimpleclient.protocol.CTCPSimpleClientToServerCommandResult;
import com.welrarix.common.ConfigurationFile;

public class CTCPSimpleClientTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final RecordingEvent event = new RecordingEvent();
	private final CTCPSimpleClient client = new CTCPSimpleClient();
	private CTCPSimpleServerStandIn server;

	@Before
	public void setUp() throws Exception {
		server = new CTCPSimpleServerStandIn(0, "secret", 2);
	}

	@After
	public void tearDown() throws Exception {
		client.Stop();
		server.close();
	}

	private CTCPSimpleClientStartParameter parameter(int port, String password) {
		CTCPSimpleClientStartParameter parameter = new CTCPSimpleClientStartParameter();
		parameter.setSimpleClientEvent(event);
		parameter.setServiceId(1);
		parameter.setGroupId(1);
		parameter.setClientId(7);
		parameter.setClientName("test");
		parameter.setServerIP("127.0.0.1");
		parameter.setPort(port);
		parameter.setPasword(password);
		parameter.setMaxConnections(1);
		parameter.setMaxPackageSize(4096);
		parameter.setMaxPendingCommand(100);
		parameter.setNumberOfCommunicationMinThreads(1);
		parameter.setNumberOfCommunicationMaxThreads(2);
		parameter.setReceiveRequestBufferSize(1024);
		parameter.setSecondsOfLoginTimeout(10);
		parameter.setSecondsofActiveTest(30);
		return parameter;
	}

	private void startAndLogIn() throws Exception {
		assertEquals(0, client.start(parameter(server.getPort(), "secret")));
		event.awaitNotify("登录到服务器成功");
		assertEquals(1, client.get_NumberOfConnections());
	}

	private static CTCPSimpleClientToServerCommand command(int commandId, byte[] data, int seconds) {
		CTCPSimpleClientToServerCommand command = new CTCPSimpleClientToServerCommand();
		command.setCommandId(commandId);
		command.setContextId(commandId + 100);
		command.setSecondsOfTimeout((short) seconds);
		command.setCommandBuffer(ByteBuffer.wrap(data));
		command.setLengthOfCommand(data.length);
		return command;
	}

	private static byte[] bytes(ByteBuffer buffer) {
		byte[] b = new byte[buffer.limit()];
		buffer.duplicate().get(b);
		return b;
	}

	private static CTCPSimpleMessageXMLCommandProperty xml(String text) {
		CTCPSimpleMessageXMLCommandProperty xml = new CTCPSimpleMessageXMLCommandProperty();
		xml.setContextId(66);
		xml.setSecondsOfTimeout((short) 10);
		xml.setStrCommandType("query");
		xml.setStrCommand(text);
		return xml;
	}

	@Test
	public void startsAndLogsIn() throws Exception {
		startAndLogIn();
		assertEquals(1, server.getNumberOfLoggedInConnections());
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		assertEquals(0, client.start(parameter(server.getPort(), "wrong")));
		String line = event.awaitNotify("829 829");
		assertTrue(line, line.contains("认证失败"));
		assertEquals(0, client.get_NumberOfConnections());
		assertEquals(0, server.getNumberOfLoggedInConnections());
	}

	@Test
	public void startsFromAConfigurationFileSection() throws Exception {
		String path = new File(tmp.getRoot(), "client.ini").getPath();
		ConfigurationFile ini = new ConfigurationFile(path);
		ini.setProfileString("Client", "strServerIP", "127.0.0.1");
		ini.setProfileString("Client", "iPort", "" + server.getPort());
		ini.setProfileString("Client", "iClientId", "7");
		ini.setProfileString("Client", "strPasword", "secret");
		assertEquals(0, client.start(event, path, "Client"));
		event.awaitNotify("登录到服务器成功");
		assertEquals(7, client.getClientId());
	}

	@Test
	public void commandResultsCarryTheBytesBack() throws Exception {
		startAndLogIn();
		assertEquals(0, client.SendToServerCommand(command(17, "hello".getBytes(), 10)));
		CTCPSimpleClientToServerCommandResult result = next(event.results);
		assertEquals(0, result.getResult());
		assertEquals(117, result.getContextId());
		assertEquals("hello", new String(bytes(result.getCommandResultBuffer())));

		byte[] big = new byte[3000];
		for (int i = 0; i < big.length; i++)
			big[i] = (byte) (i % 5);
		CTCPSimpleClientToServerCommand zipped = command(18, big, 10);
		zipped.setZipFlag((byte) 1);
		assertEquals(0, client.SendToServerCommand(zipped));
		result = next(event.results);
		assertEquals(0, result.getResult());
		assertArrayEquals(big, bytes(result.getCommandResultBuffer()));
	}

	@Test
	public void unansweredCommandTimesOut() throws Exception {
		startAndLogIn();
		server.setHoldReplies(true);
		assertEquals(0, client.SendToServerCommand(command(17, "late".getBytes(), 1)));
		assertEquals(814, next(event.results).getResult());
	}

	@Test
	public void xmlAndManageCommandsGetTheirResults() throws Exception {
		startAndLogIn();
		assertEquals(0, client.SendToServerXMLCommand(xml("<query>一</query>")));
		CTCPSimpleMessageXMLCommandRetProperty xmlResult = next(event.xmlResults);
		assertEquals(0, xmlResult.getIResult());
		assertEquals(66, xmlResult.getContextId());
		assertEquals("<query>一</query>", xmlResult.getStrResult());

		CTCPSimpleMessageManageProperty manage = new CTCPSimpleMessageManageProperty();
		manage.setIContextId(77);
		manage.setISecondsOfTimeout((short) 10);
		assertEquals(0, client.SendToServerManageCommand(manage));
		CTCPSimpleMessageManageRetProperty manageResult = next(event.manageResults);
		assertEquals(0, manageResult.getResult());
		assertEquals(77, manageResult.getContextId());
		assertEquals("logged-in connections: 1", manageResult.getAdditionalInformation());
	}

	@Test
	public void commandsSentBeforeLoginAreSentAfterLogin() throws Exception {
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();
		server.close();
		assertEquals(0, client.start(parameter(port, "secret")));
		assertEquals(0, client.SendToServerCommand(command(17, "queued".getBytes(), 30)));
		assertEquals(0, client.SendToServerXMLCommand(xml("<queued/>")));
		assertEquals(2, client.getPPendingCommandManager().getNumberOfPendingCommand());
		server = new CTCPSimpleServerStandIn(port, "secret", 2);
		assertEquals("queued", new String(bytes(next(event.results).getCommandResultBuffer())));
		assertEquals("<queued/>", next(event.xmlResults).getStrResult());
	}

	@Test
	public void answersWhatTheServerPushes() throws Exception {
		startAndLogIn();
		server.pushCommand(20, (short) 10, "push".getBytes());
		CTCPSimpleClientToServerCommand pushed = next(event.commands);
		assertEquals(20, pushed.getCommandId());
		assertEquals("push", new String(bytes(pushed.getCommandBuffer())));
		CTCPSimpleClientToServerCommandResult answer = new CTCPSimpleClientToServerCommandResult();
		answer.setContextId(pushed.getContextId());
		answer.setCommandResultBuffer(ByteBuffer.wrap("done".getBytes()));
		answer.setLengthOfCommandResult(4);
		assertEquals(0, client.SendToServerCommandResult(answer));
		CTCPSimpleMessageCommandResult got = (CTCPSimpleMessageCommandResult) next(server.answers);
		assertEquals(0x80000014, got.messageHeader.getICommandId());
		assertEquals("done", new String(bytes(got.messageCommandResultProperty.getCommandResultBuffer())));

		server.pushXMLCommand("query", "<x/>", (short) 10);
		CTCPSimpleMessageXMLCommandProperty pushedXml = next(event.xmlCommands);
		assertEquals("<x/>", pushedXml.getStrCommand());
		CTCPSimpleMessageXMLCommandRetProperty xmlAnswer = new CTCPSimpleMessageXMLCommandRetProperty();
		xmlAnswer.setContextId(pushedXml.getContextId());
		xmlAnswer.setStrResult("<y/>");
		assertEquals(0, client.SendToServerXMLCommandResult(xmlAnswer));
		got = (CTCPSimpleMessageCommandResult) next(server.answers);
		ByteBuffer reply = got.messageCommandResultProperty.getCommandResultBuffer();
		CTCPSimpleMessageXMLCommandRet xmlRet = new CTCPSimpleMessageXMLCommandRet();
		assertEquals(0, xmlRet.unmarshalMessage(reply.limit(), reply));
		assertEquals("<y/>", xmlRet.messageXMLCommandRetProperty.getStrResult());

		server.pushActiveTest();
		assertTrue(next(server.answers) instanceof CTCPSimpleMessageActiveTestRet);
	}

	@Test
	public void writesTheLogFileOfTheStartParameters() throws Exception {
		CTCPSimpleClientStartParameter parameter = parameter(server.getPort(), "secret");
		parameter.setRelativeLogPath(tmp.getRoot().getPath());
		parameter.setLogFilePrefixName("client_");
		assertEquals(0, client.start(parameter));
		assertTrue(client.WriteLogInformation("hello log"));
		client.Stop();
		File log = new File(tmp.getRoot(), "client_" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".log");
		assertTrue(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("hello log"));
	}

	@Test
	public void stopReturnsQueuedCommands() throws Exception {
		server.close();
		assertEquals(0, client.start(parameter(server.getPort(), "secret")));
		assertEquals(0, client.SendToServerCommand(command(17, "never".getBytes(), 30)));
		assertEquals(0, client.Stop());
		CTCPSimpleClientToServerCommandResult result = next(event.results);
		assertEquals(826, result.getResult());
		assertEquals(117, result.getContextId());
		assertEquals(812, client.Stop());
	}

	@Test
	public void errorPaths() throws Exception {
		startAndLogIn();
		assertEquals(818, client.SendToServerCommand(command(16, "x".getBytes(), 10)));
		CTCPSimpleClientToServerCommandResult unknown = new CTCPSimpleClientToServerCommandResult();
		unknown.setContextId(12345);
		assertEquals(824, client.SendToServerCommandResult(unknown));
		server.pushCommand(20, (short) 30, "unanswered".getBytes());
		CTCPSimpleClientToServerCommand pushed = next(event.commands);
		server.pushCommand(21, (short) 10, new byte[5000]);
		event.awaitNotify("828 828");
		// the closed connection's contexts are gone with it
		CTCPSimpleClientToServerCommandResult late = new CTCPSimpleClientToServerCommandResult();
		late.setContextId(pushed.getContextId());
		assertEquals(824, client.SendToServerCommandResult(late));
	}
}
