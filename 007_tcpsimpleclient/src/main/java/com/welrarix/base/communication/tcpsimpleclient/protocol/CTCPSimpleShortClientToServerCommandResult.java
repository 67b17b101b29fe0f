/*
 * Holds the outcome of a short command: an int result code, error text and the result bytes, each
 * stored and returned as given by its getter and setter, with no declared length field.
 */
package com.welrarix.base.communication.tcpsimpleclient.protocol;

import java.nio.ByteBuffer;

public class CTCPSimpleShortClientToServerCommandResult {

	// the result of command 4
	public int iResult;
	
	// error info of command
	public String strErrorInfo;
	
	// command result buffer n
	public ByteBuffer commandResult;

	// 各种getter和setter
	public int getResult() {
		return iResult;
	}

	public void setResult(int result) {
		this.iResult = result;
	}

	public String getErrorInfo() {
		return strErrorInfo;
	}

	public void setErrorInfo(String errorInfo) {
		this.strErrorInfo = errorInfo;
	}

	public ByteBuffer getCommandResult() {
		return commandResult;
	}

	public void setCommandResult(ByteBuffer commandResult) {
		this.commandResult = commandResult;
	}
}
