/*
 * Carries the server's answer to one command: the command and context ids it answers, an int
 * result code, error text, a zip flag, the declared result length, the result bytes, and an extra
 * object for related data. Fields are public, and their getters and setters store and return
 * values as given, with no checks.
 */
package com.welrarix.base.communication.tcpsimpleclient.protocol;

import java.nio.ByteBuffer;

public class CTCPSimpleClientToServerCommandResult {

	// command id 4
	public int iCommandId;

	// client context info 4
	public int iContextId;

	// the result of command 4
	public int iResult;

	// error info of command
	public String strErrorInfo;

	// whether zip or not 1
	public byte byeZipFlag;

	// the length of result 4
	public int iLengthOfCommandResult;

	// result content buffer n
	public ByteBuffer commandResultBuffer;
	
	/**
	 * 暂时存放和本类相关的数据.
	 */
	public Object additionalData;

	public int getContextId() {
		return iContextId;
	}

	public void setContextId(int iContextId) {
		this.iContextId = iContextId;
	}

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

	/**
	 * Nothing here ties this value to the remaining bytes of commandResultBuffer, so whoever fills
	 * the object keeps the two in step.
	 */
	public void setLengthOfCommandResult(int iLengthOfCommandResult) {
		this.iLengthOfCommandResult = iLengthOfCommandResult;
	}

	public int getCommandId() {
		return iCommandId;
	}

	public void setCommandId(int iCommandId) {
		this.iCommandId = iCommandId;
	}

	public ByteBuffer getCommandResultBuffer() {
		return commandResultBuffer;
	}

	/**
	 * Keeps the caller's buffer reference, so later changes to its position or limit show through
	 * this object.
	 */
	public void setCommandResultBuffer(ByteBuffer commandResultBuffer) {
		this.commandResultBuffer = commandResultBuffer;
	}

	public Object getAdditionalData() {
		return additionalData;
	}

	public void setAdditionalData(Object additionalData) {
		this.additionalData = additionalData;
	}
}
