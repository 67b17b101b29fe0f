/*
 * Resolves an integer error code to text by asking each registered IErrorCode source in insertion
 * order and returning the first result whose isOK() is true. If no source matches, it returns a
 * code-1 result whose message contains the number.
 */
package com.welrarix.base.util.errorcode;

import com.welrarix.common.ReturnValue;

import java.util.Enumeration;
import java.util.Vector;

public class CErrorCodeManager {

	private Vector<IErrorCode> g_listErrorCode = new Vector<IErrorCode>();

	public CErrorCodeManager() {

	}

	public void addErrorCode(IErrorCode errorCode) {
		g_listErrorCode.add(errorCode);
	}

	public void stop() {
		g_listErrorCode.clear();
	}

	public ReturnValue getErrorDescription(int iErrorCode) {
		Enumeration<IErrorCode> en = g_listErrorCode.elements();
		while (en.hasMoreElements()) {
			IErrorCode errorCode = en.nextElement();
			ReturnValue returnValue = errorCode.getErrorDescription(iErrorCode);
			// The first match wins, so when two sources know the same code, the one registered
			// earlier decides.
			if (returnValue.isOK()) {
				return returnValue;
			}
		}
		return ReturnValue.getInstance(1, String.format("未知错误代码：%d",
				iErrorCode));
	}
}
