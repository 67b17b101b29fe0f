/*
 * Reads the first four bytes as a big-endian int; for example, 00 00 01 02 gives 258.
 */
package com.welrarix.common;

/**
 * 通用工具
 */
public class Utils {

	/**
	 * 由头4个字节（网络字节序）得到整数
	 */
	public static int byte2Int(byte[] b) {
		return ((b[0] & 0xFF) << 24) | ((b[1] & 0xFF) << 16) | ((b[2] & 0xFF) << 8) | (b[3] & 0xFF);
	}
}
