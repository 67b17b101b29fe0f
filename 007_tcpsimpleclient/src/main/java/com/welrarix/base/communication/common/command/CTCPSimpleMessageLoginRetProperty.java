/*
 * Body of the login reply: a result code where zero means success, an error text that starts empty
 * rather than null, and the maximum number of connections the server allows.
 */
package com.welrarix.base.communication.common.command;

/**
 * 登录结果消息的消息体
 */
public class CTCPSimpleMessageLoginRetProperty {
	// 结果，零：成功，非零：失败
	public int iResult;
	// 错误信息
	public String strErrorInfo = "";
	// 服务器允许的最大连接数
	public int iMaxConnections;

	public int getIResult() {
		return iResult;
	}

	public void setIResult(int iResult) {
		this.iResult = iResult;
	}

	public String getStrErrorInfo() {
		return strErrorInfo;
	}

	public void setStrErrorInfo(String strErrorInfo) {
		this.strErrorInfo = strErrorInfo;
	}

	public int getIMaxConnections() {
		return iMaxConnections;
	}

	public void setIMaxConnections(int iMaxConnections) {
		this.iMaxConnections = iMaxConnections;
	}
}
