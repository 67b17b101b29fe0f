/*
 * Describes a single command: its group, the socket that sent it, its command id, a timeout in
 * seconds, a context id, an object supplied by the caller, its serial mode and the time it was
 * added. Every field has a getter and a setter except serial, which only has a getter.
 */
package com.welrarix.base.communication.communicationgroup;

/**
 * 命令项：所属组ID、发送命令的套接字（哈希码）、命令ID、超时秒数、上下文ID、调用者的对象、
 * 序列号方式（0为句柄自己的序列号，1为全局序列号）与加入时间
 */
public class CCommunicationCommandItem {
	private int groupId;
	private Object socket;
	private int commandId;
	private int secondsOfTimeout;
	private int contextId;
	private Object object;
	private int serial;
	private long addTime;

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public Object getSocket() {
		return socket;
	}

	public void setSocket(Object socket) {
		this.socket = socket;
	}

	public int getCommandId() {
		return commandId;
	}

	public void setCommandId(int commandId) {
		this.commandId = commandId;
	}

	public int getSecondsOfTimeout() {
		return secondsOfTimeout;
	}

	public void setSecondsOfTimeout(int secondsOfTimeout) {
		this.secondsOfTimeout = secondsOfTimeout;
	}

	public int getContextId() {
		return contextId;
	}

	public void setContextId(int contextId) {
		this.contextId = contextId;
	}

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	public int getSerial() {
		return serial;
	}

	public long getAddTime() {
		return addTime;
	}

	public void setAddTime(long addTime) {
		this.addTime = addTime;
	}
}
