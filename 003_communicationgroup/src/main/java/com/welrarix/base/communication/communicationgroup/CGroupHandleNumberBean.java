/*
 * Result code plus the number of socket handles in one group.
 */
package com.welrarix.base.communication.communicationgroup;

/**
 * 获取组中句柄数量的结果
 */
public class CGroupHandleNumberBean {
	private int result;
	/**
	 * A plain int that reads 0 until set, so read the result code first.
	 */
	private int socketHandleNumber;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public int getSocketHandleNumber() {
		return socketHandleNumber;
	}

	public void setSocketHandleNumber(int socketHandleNumber) {
		this.socketHandleNumber = socketHandleNumber;
	}
}
