/*
 * Drives a long-connection client and a short client against a server. run starts the long client
 * from an ini file, waits for a connection, sends a plain command, an XML command and a manage
 * command, and waits on a latch that the three result callbacks count down; meanwhile, the
 * server-command callbacks answer through the same client. After Stop, a short client built from
 * the same ini keys sends one command and prints its result.
 */
package com.welrarix.example;

import com.welrarix.base.communication.common.command.CTCPSimpleMessageManageProperty;
import com.welrarix.base.communication.common.command.CTCPSimpleMessageManageRetProperty;
import com.welrarix.base.communication.common.command.CTCPSimpleMessageXMLCommandProperty;
import com.welrarix.base.communication.common.command.CTCPSimpleMessageXMLCommandRetProperty;
import com.welrarix.base.communication.tcpsimpleclient.CTCPSimpleClient;
import com.welrarix.base.communication.tcpsimpleclient.CTCPSimpleShortClient;
import com.welrarix.base.communication.tcpsimpleclient.CTCPSimpleShortClientStartParameter;
import com.welrarix.base.communication.tcpsimpleclient.ITCPSimpleClientEvent;
import com.welrarix.base.communication.tcpsimpleclient.protocol.CTCPSimpleClientToServerCommand;
import com.welrarix.base.communication.tcpsimpleclient.protocol.CTCPSimpleClientToServerCommandResult;
import com.welrarix.base.communication.tcpsimpleclient.protocol.CTCPSimpleShortClientToServerCommand;
import com.welrarix.base.communication.tcpsimpleclient.protocol.CTCPSimpleShortClientToServerCommandResult;
import com.welrarix.common.ConfigurationFile;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Example: a long-connection client started from the [Client] section of client.ini sends a
 * command, an XML command and a manage command and prints their results, answering whatever the
 * server pushes meanwhile; then a short client sends one command. Start the server stand-in first.
 */
public class Example implements ITCPSimpleClientEvent {

	private final CTCPSimpleClient client = new CTCPSimpleClient();
	/**
	 * Counts down from three, one for each result callback, so run can wait until the command, the
	 * XML command and the manage command have all been answered.
	 */
	private final CountDownLatch results = new CountDownLatch(3);

	/**
	 * The ini path defaults to example/client.ini; System.exit ends the process even if threads
	 * started by the clients are still running.
	 */
	public static void main(String[] args) throws Exception {
		String path = args.length > 0 ? args[0] : "example/client.ini";
		new Example().run(path);
		System.exit(0);
	}

	/**
	 * Copies limit() bytes through a duplicate, so the caller's buffer position is not moved, and
	 * decodes them as UTF-8.
	 */
	private static String text(ByteBuffer buffer) {
		byte[] bytes = new byte[buffer.limit()];
		buffer.duplicate().get(bytes);
		return new String(bytes, StandardCharsets.UTF_8);
	}

	private void run(String path) throws Exception {
		int state = client.start(this, path, "Client");
		System.out.println("start: " + state);
		// Polls every 100 ms up to 100 times, which gives the client about 10 seconds to connect
		// and log in before giving up.
		for (int i = 0; i < 100 && client.get_NumberOfConnections() == 0; i++) {
			Thread.sleep(100);
		}
		if (client.get_NumberOfConnections() == 0) {
			System.out.println("not logged in; is the server stand-in running?");
		} else {
			byte[] hello = "hello".getBytes(StandardCharsets.UTF_8);
			CTCPSimpleClientToServerCommand command = new CTCPSimpleClientToServerCommand();
			command.setCommandId(17);
			command.setSecondsOfTimeout((short) 10);
			command.setCommandBuffer(ByteBuffer.wrap(hello));
			// The command length is given separately from the buffer; here it is the 5 bytes of
			// "hello".
			command.setLengthOfCommand(hello.length);
			System.out.println("command: " + client.SendToServerCommand(command));

			CTCPSimpleMessageXMLCommandProperty xml = new CTCPSimpleMessageXMLCommandProperty();
			// Only the timeout and the two strings are filled; the context id is left at 0 here.
			xml.setSecondsOfTimeout((short) 10);
			xml.setStrCommandType("query");
			xml.setStrCommand("<query>status</query>");
			System.out.println("XML command: " + client.SendToServerXMLCommand(xml));

			CTCPSimpleMessageManageProperty manage = new CTCPSimpleMessageManageProperty();
			manage.setISecondsOfTimeout((short) 10);
			System.out.println("manage command: " + client.SendToServerManageCommand(manage));
			// Waits at most 15 seconds; if a result never comes, run goes on to Stop anyway.
			results.await(15, TimeUnit.SECONDS);
		}
		System.out.println("stop: " + client.Stop());

		ConfigurationFile ini = new ConfigurationFile(path);
		CTCPSimpleShortClientStartParameter parameter = new CTCPSimpleShortClientStartParameter();
		parameter.setServerIP(ini.getProfileString("Client", "strServerIP", "127.0.0.1"));
		parameter.setServerPort(ini.getProfileInt("Client", "iPort", 6000));
		parameter.setIClientId(ini.getProfileInt("Client", "iClientId", 1));
		parameter.setPassword(ini.getProfileString("Client", "strPasword", ""));
		CTCPSimpleShortClient shortClient = new CTCPSimpleShortClient();
		shortClient.setObjStartParameter(parameter);
		byte[] once = "once".getBytes(StandardCharsets.UTF_8);
		CTCPSimpleShortClientToServerCommand shortCommand = new CTCPSimpleShortClientToServerCommand();
		shortCommand.setCommandId(17);
		shortCommand.setSecondsOfTimeout((short) 10);
		shortCommand.setBufferCommand(ByteBuffer.wrap(once));
		shortCommand.setLengthOfCommand(once.length);
		// One call sends the command and returns its result object; the result bytes may be null,
		// which the print below guards against.
		CTCPSimpleShortClientToServerCommandResult shortResult = shortClient.SendToServerCommand(shortCommand);
		System.out.println("short client result: " + shortResult.getResult() + " " + shortResult.getErrorInfo()
				+ (shortResult.getCommandResult() == null ? "" : " " + text(shortResult.getCommandResult())));
	}

	/**
	 * Called with the answer to the plain command; counting down here lets run stop waiting once
	 * all three answers have arrived.
	 */
	public void OnTCPSimpleClientFromServerCommandResult(int iClientId, CTCPSimpleClientToServerCommandResult commandResult) {
		System.out.println("command result: " + commandResult.getResult() + " " + commandResult.getErrorInfo()
				+ (commandResult.getCommandResultBuffer() == null ? "" : " " + text(commandResult.getCommandResultBuffer())));
		results.countDown();
	}

	public void OnTCPSimpleClientFromServerXMLCommandResult(int iClientId, CTCPSimpleMessageXMLCommandRetProperty commandResult) {
		System.out.println("XML command result: " + commandResult.getIResult() + " " + commandResult.getErrorInfo() + " "
				+ commandResult.getStrResult());
		results.countDown();
	}

	public void OnTCPSimpleClientFromServerManageCommandResult(int iClientId, CTCPSimpleMessageManageRetProperty commandResult) {
		System.out.println("manage command result: " + commandResult.getResult() + " " + commandResult.getErrorInfo() + " "
				+ commandResult.getAdditionalInformation());
		results.countDown();
	}

	/**
	 * Answers a command pushed by the server by echoing its bytes and length back, and carries the
	 * command's context id over to the answer so the reply refers to that command.
	 */
	public void OnTCPSimpleClientFromServerCommand(int iClientId, CTCPSimpleClientToServerCommand command) {
		System.out.println("server command " + command.getCommandId() + ": " + text(command.getCommandBuffer()));
		CTCPSimpleClientToServerCommandResult answer = new CTCPSimpleClientToServerCommandResult();
		answer.setContextId(command.getContextId());
		answer.setCommandResultBuffer(command.getCommandBuffer());
		answer.setLengthOfCommandResult(command.getLengthOfCommand());
		System.out.println("answered: " + client.SendToServerCommandResult(answer));
	}

	/**
	 * Answers a pushed XML command with a fixed "<done/>" result, again under the command's
	 * context id.
	 */
	public void OnTCPSimpleClientFromServerXMLCommand(int iClientId, CTCPSimpleMessageXMLCommandProperty xmlCommand) {
		System.out.println("server XML command: " + xmlCommand.getStrCommandType() + " " + xmlCommand.getStrCommand());
		CTCPSimpleMessageXMLCommandRetProperty answer = new CTCPSimpleMessageXMLCommandRetProperty();
		answer.setContextId(xmlCommand.getContextId());
		answer.setStrResult("<done/>");
		System.out.println("answered: " + client.SendToServerXMLCommandResult(answer));
	}

	public void OnTCPSimpleClientConnectStatusNotify(int iClientId, int iState, int iDwErrorCode, String strErrorInfo) {
		System.out.println("status: " + iState + " " + strErrorInfo);
	}

	/**
	 * The remaining notifications need no action in this example.
	 */
	public void OnTCPSimpleClientTimer(int iClientId) {
	}

	public void OnTCPSimpleClientCreateConnections(int iClientId) {
	}

	public void OnTCPSimpleClientCloseAllConnections(int iClientId) {
	}

	public void OnTCPSimpleClientNumberOfConnectionsChanged(int iClientId, int iAvailableConnections) {
	}

	public void OnTCPSimpleClientInnerError(int iClientId, int iErrorCode, String strDescription) {
		System.out.println("inner error " + iErrorCode + ": " + strDescription);
	}
}
