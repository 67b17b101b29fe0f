/*
 * Formats an exception as its toString text followed by one stack frame per line, optionally
 * prefixed with the current time; a null exception gives an empty string.
 */
package com.welrarix.common;

import java.util.Date;

public class ExceptionToString {
	public static String getExString(Exception e) {
		return getExString(e, false);
	}

	public static String getExString(Exception e, boolean isAppendDate) {
		if (e == null) {
			return "";
		}
		StackTraceElement[] sElements = e.getStackTrace();
		String retString = e.toString();
		for (int i = 0; i < sElements.length; i++) {
			retString += "\n" + sElements[i];
		}
		if (isAppendDate) {
			retString = UtilDate.getDateTime(new Date(), "yyyy-MM-dd HH:mm:ss") + ":" + retString;
		}
		return retString;
	}
}
