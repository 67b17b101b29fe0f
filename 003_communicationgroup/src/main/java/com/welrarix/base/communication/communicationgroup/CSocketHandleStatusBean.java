/*
 * Result of querying one handle: a result code, the ID of the group holding the handle, and the
 * handle's status value.
 */
package com.welrarix.base.communication.communicationgroup;

/**
 * 获取句柄状态的结果：所属组ID与状态
 */
public class CSocketHandleStatusBean {
	private int result;
	private int groupId;
	private int status;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
