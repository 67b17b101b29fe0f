/*
 * Result of a manage command: context id, result code (zero means success), error text and
 * additional information, with both strings starting empty. CTCPSimpleMessageManageRet marshals
 * every field except the context id, so that field is filled in outside the wire format.
 */
package com.welrarix.base.communication.common.command;

/**
 * 管理命令的返回结果
 */
public class CTCPSimpleMessageManageRetProperty {
	// 上下文ID
	public int iContextId;
	// 结果，零：成功，非零：失败
	public int iResult;
	// 错误信息
	public String strErrorInfo = "";
	// 附加信息
	public String strAdditionalInformation = "";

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

	public String getAdditionalInformation() {
		return strAdditionalInformation;
	}

	public void setAdditionalInformation(String strAdditionalInformation) {
		this.strAdditionalInformation = strAdditionalInformation;
	}
}
