/*
 * Plain holder of a group's ID, handle limit and name. The fields are ints and an immutable
 * String, so clone's field-by-field copy shares nothing that can change.
 */
package com.welrarix.base.communication.communicationgroup;

/**
 * 通讯组信息：组ID、最大句柄数与组名称
 */
public class CCommunicationGroupItem implements Cloneable {
	private int groupId;
	private int maxHandle;
	private String groupName = "";

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public int getMaxHandle() {
		return maxHandle;
	}

	public void setMaxHandle(int maxHandle) {
		this.maxHandle = maxHandle;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
