/*
 * Result code plus the count of groups; both are plain ints that read 0 until set.
 */
package com.welrarix.base.communication.communicationgroup;

/**
 * 获取组数量的结果
 */
public class CGroupNumberBean {
	private int result;
	private int groupNumber;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public int getGroupNumber() {
		return groupNumber;
	}

	public void setGroupNumber(int groupNumber) {
		this.groupNumber = groupNumber;
	}
}
