/*
 * Static helpers that turn bytes, or a whole file, into one-line Base64 text with
 * java.util.Base64, and turn Base64 text back into bytes or a String. Encoding uses the basic
 * encoder. Decoding uses the MIME decoder, which skips line breaks, so wrapped input like the
 * sample in main can be decoded.
 */
package com.welrarix.common;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import java.util.Base64;

/**
 * 提供BASE64编码与反编码实现类
 */
public class BASE64 {
	public static String GetStrFromFile(String strFileName) throws IOException {
		InputStream in = null;
		byte[] data = (byte[]) null;
		try {
			in = new FileInputStream(strFileName);
			data = new byte[in.available()];
			in.read(data);
			in.close();
		} catch (IOException e) {
			throw e;
		}
		Base64.Encoder encoder = Base64.getEncoder();
		return encoder.encodeToString(data).replaceAll("\r\n", "");
	}

	@SuppressWarnings("restriction")
	public static byte[] Decoder(String str) {
		// Null input gives an empty array rather than an exception; so does text the decoder
		// rejects, after its stack trace is printed.
		if (str == null)
			return new byte[0];
		Base64.Decoder decoder = Base64.getMimeDecoder();
		try {
			byte[] b = decoder.decode(str);

			for (int i = 0; i < b.length; ++i) {
				if (b[i] < 0) {
					b[i] += 256;
				}
			}
			return b;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new byte[0];
	}

	public static String DecoderForString(String str) {
		// Bytes become text in the platform default charset, so text encoded from another charset
		// may not come back intact.
		return new String(Decoder(str));
	}

	public static String Encoder(byte[] data) {
		Base64.Encoder encoder = Base64.getEncoder();
		String strTemp = encoder.encodeToString(data);
		strTemp = strTemp.replaceAll("\n", "");
		strTemp = strTemp.replaceAll("\r", "");

		return strTemp;
	}

	public static void main(String[] args) {
		String s = "消息服务平台API测试短信-3消息服务平台API测试短信-3消息服务平台API测试短信-3消息服务平台API测试短信-3消息服务平台API测试短信-3消息服务平台API测试短信-3消息服务平台API测试短信-3消息服务平台API测试短信-3消息服务平台API测试短信-3消息服务平台API测试短信-3消息服务平台API测试短信-3消息服务平台API测试短信-3 ABCDEFG123-1,1,2";

		String str = Encoder(s.getBytes());
		System.out.println(str);

		// Sample of CRLF-wrapped encoded text; main strips the breaks, decodes and prints it, then
		// round-trips s through Encoder and Decoder.
		String b = "5raI5oGv5pyN5Yqh5bmz5Y+wQVBJ5rWL6K+V55+t5L+hLTPmtojmga/mnI3liqHlubPlj7BBUEnm\r\ntYvor5Xnn63kv6EtM+a2iOaBr+acjeWKoeW5s+WPsEFQSea1i+ivleefreS/oS0z5raI5oGv5pyN\r\n5Yqh5bmz5Y+wQVBJ5rWL6K+V55+t5L+hLTPmtojmga/mnI3liqHlubPlj7BBUEnmtYvor5Xnn63k\r\nv6EtM+a2iOaBr+acjeWKoeW5s+WPsEFQSea1i+ivleefreS/oS0z5raI5oGv5pyN5Yqh5bmz5Y+w\r\nQVBJ5rWL6K+V55+t5L+hLTPmtojmga/mnI3liqHlubPlj7BBUEnmtYvor5Xnn63kv6EtM+a2iOaB\r\nr+acjeWKoeW5s+WPsEFQSea1i+ivleefreS/oS0z5raI5oGv5pyN5Yqh5bmz5Y+wQVBJ5rWL6K+V\r\n55+t5L+hLTPmtojmga/mnI3liqHlubPlj7BBUEnmtYvor5Xnn63kv6EtM+a2iOaBr+acjeWKoeW5\r\ns+WPsEFQSea1i+ivleefreS/oS0zIEFCQ0RFRkcxMjMtMSwxLDI=";
		System.out.println(b);
		b = b.replaceAll("\r\n", "");
		byte[] bb = Decoder(b);
		System.out.println(new String(bb));
		System.out.println(new String(Decoder(Encoder(s.getBytes()).replaceAll("\r\n", ""))));
	}
}
