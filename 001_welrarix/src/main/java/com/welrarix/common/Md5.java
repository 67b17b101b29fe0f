/*
 * Computes an MD5 digest, which is always 16 bytes long, using a new MessageDigest for each call.
 */
package com.welrarix.common;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要
 */
public class Md5 {

	/**
	 * 得到16字节的MD5摘要
	 */
	public static byte[] byteTo16Byte(byte[] data) throws NoSuchAlgorithmException {
		return MessageDigest.getInstance("MD5").digest(data);
	}
}
