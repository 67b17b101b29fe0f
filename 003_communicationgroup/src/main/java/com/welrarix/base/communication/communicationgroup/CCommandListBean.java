/*
 * Carries the commands taken from a handle together with a result code, the socket, the number of
 * commands left on the handle and the handle's status. Each instance builds its own list, backed
 * by an ArrayList and guarded by CSecurityLock. The list has no setter, so callers fill the one
 * returned by getCommandList.
 */
package com.welrarix.base.communication.communicationgroup;

import com.welrarix.base.util.collection.CSecurityLock;
import com.welrarix.base.util.collection.CSmartList;

import java.util.ArrayList;

/**
 * 从句柄上取下的命令列表，以及套接字、句柄上剩余的命令数与句柄状态
 */
public class CCommandListBean {
	private int result;
	private CSmartList<CCommunicationCommand> commandList;
	private Object socket;
	private int commandNumber;
	private int status;

	public CCommandListBean() {
		try {
			commandList = new CSmartList<CCommunicationCommand>(ArrayList.class, CSecurityLock.class);
		} catch (Exception ex) {
		}
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public CSmartList<CCommunicationCommand> getCommandList() {
		return commandList;
	}

	public Object getSocket() {
		return socket;
	}

	public void setSocket(Object socket) {
		this.socket = socket;
	}

	public int getCommandNumber() {
		return commandNumber;
	}

	public void setCommandNumber(int commandNumber) {
		this.commandNumber = commandNumber;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
