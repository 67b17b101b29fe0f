/*
 * Result code plus the keys of the listed handles.
 */
package com.welrarix.base.communication.communicationgroup;

import java.util.List;

/**
 * 获取句柄列表的结果
 */
public class CSocketHandleListBean {
	private int result;
	/**
	 * Elements are Object, matching the group map's key type; null until set.
	 */
	private List<Object> handleHashCodeList;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public List<Object> getHandleHashCodeList() {
		return handleHashCodeList;
	}

	public void setHandleHashCodeList(List<Object> handleHashCodeList) {
		this.handleHashCodeList = handleHashCodeList;
	}
}
