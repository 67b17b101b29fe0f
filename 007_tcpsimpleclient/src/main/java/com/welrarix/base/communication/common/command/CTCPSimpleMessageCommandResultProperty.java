/*
 * Holds the body of a command-result message: a result code where zero means success and non-zero
 * failure, an error text that starts as an empty string rather than null, a zip flag, a declared
 * result length and the result bytes. The fields are public, so the getters and setters reach the
 * same state as direct field access.
 */
package com.welrarix.base.communication.common.command;

import java.nio.ByteBuffer;

/**
 * 命令结果消息的消息体
 */
public class CTCPSimpleMessageCommandResultProperty {
	// 结果，零：成功，非零：失败
	public int iResult;
	// 错误信息
	public String strErrorInfo = "";
	// 压缩标识
	public byte byeZipFlag;
	// 结果长度
	public int iLengthOfCommandResult;
	// 结果内容
	public ByteBuffer commandResultBuffer;

	public int getResult() {
		return iResult;
	}

	public void setResult(int iResult) {
		this.iResult = iResult;
	}

	public String getErrorInfo() {
		return strErrorInfo;
	}

	public void setErrorInfo(String strErrorInfo) {
		this.strErrorInfo = strErrorInfo;
	}

	public byte getZipFlag() {
		return byeZipFlag;
	}

	public void setZipFlag(byte byeZipFlag) {
		this.byeZipFlag = byeZipFlag;
	}

	public int getLengthOfCommandResult() {
		return iLengthOfCommandResult;
	}

	public void setLengthOfCommandResult(int iLengthOfCommandResult) {
		this.iLengthOfCommandResult = iLengthOfCommandResult;
	}

	public ByteBuffer getCommandResultBuffer() {
		return commandResultBuffer;
	}

	public void setCommandResultBuffer(ByteBuffer commandResultBuffer) {
		this.commandResultBuffer = commandResultBuffer;
	}
}
