/*
 * Result of an XML command: context id, result code (zero means success), error text, result text
 * and an untyped object for the caller's own data. CTCPSimpleMessageXMLCommandRet writes neither
 * the context id nor that object, so both live only in memory.
 */
package com.welrarix.base.communication.common.command;

/**
 * XML命令的返回结果
 */
public class CTCPSimpleMessageXMLCommandRetProperty {
	// 上下文ID
	public int iContextId;
	// 结果，零：成功，非零：失败
	public int iResult;
	// 错误信息
	public String strErrorInfo = "";
	// 调用者的附加数据
	public Object additionalData;
	// 返回结果
	public String strResult = "";

	public int getContextId() {
		return iContextId;
	}

	public void setContextId(int iContextId) {
		this.iContextId = iContextId;
	}

	public int getIResult() {
		return iResult;
	}

	public void setIResult(int iResult) {
		this.iResult = iResult;
	}

	public String getErrorInfo() {
		return strErrorInfo;
	}

	public void setErrorInfo(String strErrorInfo) {
		this.strErrorInfo = strErrorInfo;
	}

	public Object getAdditionalData() {
		return additionalData;
	}

	public void setAdditionalData(Object additionalData) {
		this.additionalData = additionalData;
	}

	public String getStrResult() {
		return strResult;
	}

	public void setStrResult(String strResult) {
		this.strResult = strResult;
	}
}
