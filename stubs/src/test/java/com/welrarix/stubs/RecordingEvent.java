package com.welrarix.stubs;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import com.welrarix.base.communication.common.command.CTCPSimpleMessageManageRetProperty;
import com.welrarix.base.communication.common.command.CTCPSimpleMessageXMLCommandProperty;
import com.welrarix.base.communication.common.command.CTCPSimpleMessageXMLCommandRetProperty;
import com.welrarix.base.communication.tcpsimpleclient.ITCPSimpleClientEvent;
import com.welrarix.base.communication.tcpsimpleclient.protocol.CTCPSimpleClientToServerCommand;
import com.welrarix.base.communication.tcpsimpleclient.protocol.CTCPSimpleClientToServerCommandResult;

/** The client's event, as a caller of the library hands it in: keeps what the client reports. */
public class RecordingEvent implements ITCPSimpleClientEvent {
	public final BlockingQueue<CTCPSimpleClientToServerCommandResult> results = new LinkedBlockingQueue<CTCPSimpleClientToServerCommandResult>();
	public final BlockingQueue<CTCPSimpleMessageXMLCommandRetProperty> xmlResults = new LinkedBlockingQueue<CTCPSimpleMessageXMLCommandRetProperty>();
	public final BlockingQueue<CTCPSimpleMessageManageRetProperty> manageResults = new LinkedBlockingQueue<CTCPSimpleMessageManageRetProperty>();
	public final BlockingQueue<CTCPSimpleClientToServerCommand> commands = new LinkedBlockingQueue<CTCPSimpleClientToServerCommand>();
	public final BlockingQueue<CTCPSimpleMessageXMLCommandProperty> xmlCommands = new LinkedBlockingQueue<CTCPSimpleMessageXMLCommandProperty>();
	public final BlockingQueue<String> notifies = new LinkedBlockingQueue<String>();

	/** Waits for a status notify whose "state code text" line contains the given text. */
	public String awaitNotify(String text) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			String line = notifies.poll(100, TimeUnit.MILLISECONDS);
			if (line != null && line.contains(text)) {
				return line;
			}
		}
		throw new AssertionError("no status notify with " + text);
	}

	public static <T> T next(BlockingQueue<T> queue) throws InterruptedException {
		T value = queue.poll(10, TimeUnit.SECONDS);
		if (value == null) {
			throw new AssertionError("nothing reported");
		}
		return value;
	}

	public void OnTCPSimpleClientFromServerXMLCommandResult(int iClientId, CTCPSimpleMessageXMLCommandRetProperty commandResult) {
		xmlResults.add(commandResult);
	}

	public void OnTCPSimpleClientFromServerManageCommandResult(int iClientId, CTCPSimpleMessageManageRetProperty commandResult) {
		manageResults.add(commandResult);
	}

	public void OnTCPSimpleClientFromServerCommandResult(int iClientId, CTCPSimpleClientToServerCommandResult commandResult) {
		results.add(commandResult);
	}

	public void OnTCPSimpleClientConnectStatusNotify(int iClientId, int iState, int iDwErrorCode, String strErrorInfo) {
		notifies.add(iState + " " + iDwErrorCode + " " + strErrorInfo);
	}

	public void OnTCPSimpleClientTimer(int iClientId) {
	}

	public void OnTCPSimpleClientFromServerXMLCommand(int iClientId, CTCPSimpleMessageXMLCommandProperty xmlCommand) {
		xmlCommands.add(xmlCommand);
	}

	public void OnTCPSimpleClientFromServerCommand(int iClientId, CTCPSimpleClientToServerCommand command) {
		commands.add(command);
	}

	public void OnTCPSimpleClientCreateConnections(int iClientId) {
	}

	public void OnTCPSimpleClientCloseAllConnections(int iClientId) {
	}

	public void OnTCPSimpleClientNumberOfConnectionsChanged(int iClientId, int iAvailableConnections) {
	}

	public void OnTCPSimpleClientInnerError(int iClientId, int iErrorCode, String strDescription) {
	}
}
