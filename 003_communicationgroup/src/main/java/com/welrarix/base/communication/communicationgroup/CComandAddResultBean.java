/*
 * Carries the outcome of adding a command: a result code, the assigned sequence number and the
 * socket that sent it. The socket is held as an Object, so the bean is not tied to one socket
 * type.
 */
package com.welrarix.base.communication.communicationgroup;

/**
 * 添加命令的结果：结果码、序列号与发送命令的套接字
 */
public class CComandAddResultBean {
	private int addResult;
	private int sequenceId;
	private Object socket;

	public int getAddResult() {
		return addResult;
	}

	public void setAddResult(int addResult) {
		this.addResult = addResult;
	}

	public int getSequenceId() {
		return sequenceId;
	}

	public void setSequenceId(int sequenceId) {
		this.sequenceId = sequenceId;
	}

	public Object getSocket() {
		return socket;
	}

	public void setSocket(Object socket) {
		this.socket = socket;
	}
}
