/*
 * Result holder with a code where 0 means success, an error code, a message and an optional result
 * object. It is built only through the static getInstance factories, since every constructor is
 * private.
 */
package com.welrarix.common;

/**
 * <p>
 * 简单封装返回参数和错误码。
 */
public class ReturnValue {
	// 操作结果，错误码，0表示无错误（或执行成功）
	public int iResult = 0;
	// 错误码，0表示无错误（或执行成功）
	public int iErrorCode = 0;
	// 错误代码描述
	public String strErrorInfo = "";
	// 操作结果描述对象
	public Object objResult;

	private ReturnValue() {

	}

	private ReturnValue(int iResult, int iErrorCode, String strErrorInfo) {
		this.iResult = iResult;
		this.iErrorCode = iErrorCode;
		this.strErrorInfo = strErrorInfo;
	}

	private ReturnValue(Object objResult, int iResult) {
		this.iResult = iResult;
		this.iErrorCode = iResult;
		this.objResult = objResult;
		this.strErrorInfo = "";
	}

	/**
	 * This form and the (int, String) and (Object, int) forms copy one code into both iResult and
	 * iErrorCode; for example, getInstance(-1, "timeout") gives -1 in both fields and isOK false.
	 */
	public static ReturnValue getInstance(int iResult) {
		return new ReturnValue(iResult, iResult, "");
	}

	public static ReturnValue getInstance(Object objResult, int iResult) {
		return new ReturnValue(objResult, iResult);
	}

	public static ReturnValue getInstance(int iResult, int iErrorCode, String strErrorInfo) {
		return new ReturnValue(iResult, iErrorCode, strErrorInfo);
	}

	public static ReturnValue getInstance(int iResult, String strErrorInfo) {
		return new ReturnValue(iResult, iResult, strErrorInfo);
	}

	public boolean isOK() {
		if (iResult == 0)
			return true;
		else
			return false;
	}

}
