/*
 * Result of deleting a group: a code plus the commands removed from its handles.
 */
package com.welrarix.base.communication.communicationgroup;

import java.util.List;

/**
 * 删除组的结果：组中所有句柄上被删除的命令
 */
public class CDeleteGroupBean {
	private int result;
	/**
	 * Null until setCommandList is called; the setter keeps the caller's list without copying it.
	 */
	private List<CCommunicationCommand> commandList;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public List<CCommunicationCommand> getCommandList() {
		return commandList;
	}

	public void setCommandList(List<CCommunicationCommand> commandList) {
		this.commandList = commandList;
	}
}
