/*
 * Parameters of a manage request: context id, proxy client id and a timeout in seconds; the
 * timeout is a short, so its largest value is 32767 seconds.
 */
package com.welrarix.base.communication.common.command;

/**
 * 管理命令（命令ID为4）的参数
 */
public class CTCPSimpleMessageManageProperty {
	// 上下文ID
	public int iContextId;
	// 代理客户端ID
	public int iProxyClientId;
	// 超时秒数
	public short iSecondsOfTimeout;

	public int getIContextId() {
		return iContextId;
	}

	public void setIContextId(int iContextId) {
		this.iContextId = iContextId;
	}

	public int getIProxyClientId() {
		return iProxyClientId;
	}

	public void setIProxyClientId(int iProxyClientId) {
		this.iProxyClientId = iProxyClientId;
	}

	public short getISecondsOfTimeout() {
		return iSecondsOfTimeout;
	}

	public void setISecondsOfTimeout(short iSecondsOfTimeout) {
		this.iSecondsOfTimeout = iSecondsOfTimeout;
	}
}
