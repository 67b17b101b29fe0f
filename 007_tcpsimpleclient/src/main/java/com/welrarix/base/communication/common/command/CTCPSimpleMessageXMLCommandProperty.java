/*
 * Parameters of an XML command: context id, proxy client id, a timeout in seconds held as a short,
 * and the type and command strings, which start empty. CTCPSimpleMessageXMLCommand marshals only
 * the two strings, so the other three fields are used outside its body; for instance, the Example
 * sets the timeout before sending.
 */
package com.welrarix.base.communication.common.command;

/**
 * XML命令（命令ID为6）
 */
public class CTCPSimpleMessageXMLCommandProperty {
	// 上下文ID
	public int iContextId;
	// 代理客户端ID
	public int iProxyClientId;
	// 超时秒数
	public short iSecondsOfTimeout;
	// 命令类型
	public String strCommandType = "";
	// 命令内容
	public String strCommand = "";

	public int getContextId() {
		return iContextId;
	}

	public void setContextId(int iContextId) {
		this.iContextId = iContextId;
	}

	public int getProxyClientId() {
		return iProxyClientId;
	}

	public void setProxyClientId(int iProxyClientId) {
		this.iProxyClientId = iProxyClientId;
	}

	public short getSecondsOfTimeout() {
		return iSecondsOfTimeout;
	}

	public void setSecondsOfTimeout(short iSecondsOfTimeout) {
		this.iSecondsOfTimeout = iSecondsOfTimeout;
	}

	public String getStrCommandType() {
		return strCommandType;
	}

	public void setStrCommandType(String strCommandType) {
		this.strCommandType = strCommandType;
	}

	public String getStrCommand() {
		return strCommand;
	}

	public void setStrCommand(String strCommand) {
		this.strCommand = strCommand;
	}
}
