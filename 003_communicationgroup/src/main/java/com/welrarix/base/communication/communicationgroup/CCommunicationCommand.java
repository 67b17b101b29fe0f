/*
 * One command waiting on a handle for its result: its sequence number, the item that describes it,
 * and the error code set when it is deleted.
 */
package com.welrarix.base.communication.communicationgroup;

/**
 * 句柄上等待结果的命令：序列号、命令项与被删除时的错误码
 */
public class CCommunicationCommand {
	private int sequenceId;
	private CCommunicationCommandItem commandItem;
	private int errorCode;

	public int getSequenceId() {
		return sequenceId;
	}

	public void setSequenceId(int sequenceId) {
		this.sequenceId = sequenceId;
	}

	public CCommunicationCommandItem getCommandItem() {
		return commandItem;
	}

	public void setCommandItem(CCommunicationCommandItem commandItem) {
		this.commandItem = commandItem;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
}
