/*
 * Formats a date with a pattern using a new SimpleDateFormat on each call, so no formatter
 * instance is shared.
 */
package com.welrarix.common;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具类
 */
public class UtilDate {

	/**
	 * 按格式把日期转为字串，例如"yyyyMMdd"、"HH:mm:ss"
	 */
	public static String getDateTime(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}
}
