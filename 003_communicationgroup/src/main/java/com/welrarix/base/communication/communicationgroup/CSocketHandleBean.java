/*
 * Result of picking the least-loaded handle: a code plus that handle's key.
 */
package com.welrarix.base.communication.communicationgroup;

/**
 * 选择负载最轻的句柄的结果：句柄的套接字哈希码
 */
public class CSocketHandleBean {
	private int result;
	/**
	 * Typed Object to match the Object keys of the group's handle map; it holds the key, not the
	 * socket itself.
	 */
	private Object socketHashCode;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public Object getSocketHashCode() {
		return socketHashCode;
	}

	public void setSocketHashCode(Object socketHashCode) {
		this.socketHashCode = socketHashCode;
	}
}
