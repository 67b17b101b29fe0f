/*
 * Result code plus the IDs of all groups.
 */
package com.welrarix.base.communication.communicationgroup;

import java.util.List;

/**
 * 获取全部组ID的结果
 */
public class CGroupIdBean {
	private int result;
	/**
	 * Null until setGroupIdList is called; the list is stored as given, not copied.
	 */
	private List<Integer> groupIdList;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public List<Integer> getGroupIdList() {
		return groupIdList;
	}

	public void setGroupIdList(List<Integer> groupIdList) {
		this.groupIdList = groupIdList;
	}
}
