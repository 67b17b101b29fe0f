/*
 * Pairs a result code with a command count, so one return value carries both.
 */
package com.welrarix.base.communication.communicationgroup;

/**
 * 获取命令数量的结果
 */
public class CCommandNumberBean {
	private int result;
	private int commandNumber;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public int getCommandNumber() {
		return commandNumber;
	}

	public void setCommandNumber(int commandNumber) {
		this.commandNumber = commandNumber;
	}
}
