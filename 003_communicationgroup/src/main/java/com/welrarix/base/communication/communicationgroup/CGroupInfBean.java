/*
 * Result code plus one group's item.
 */
package com.welrarix.base.communication.communicationgroup;

/**
 * 获取组信息的结果：结果码与组信息
 */
public class CGroupInfBean {
	private int result;
	/**
	 * The setter keeps the reference it receives; callers wanting a separate copy can use the
	 * item's clone.
	 */
	private CCommunicationGroupItem groupItem;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public CCommunicationGroupItem getGroupItem() {
		return groupItem;
	}

	public void setGroupItem(CCommunicationGroupItem groupItem) {
		this.groupItem = groupItem;
	}
}
