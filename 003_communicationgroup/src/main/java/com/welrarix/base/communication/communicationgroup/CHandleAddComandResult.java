/*
 * Result of adding a command to a handle: a code plus the command's sequence ID.
 */
package com.welrarix.base.communication.communicationgroup;

/**
 * 向句柄中插入命令的结果
 */
public class CHandleAddComandResult {
	private int result;
	private int sequenceId;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public int getSequenceId() {
		return sequenceId;
	}

	public void setSequenceId(int sequenceId) {
		this.sequenceId = sequenceId;
	}
}
