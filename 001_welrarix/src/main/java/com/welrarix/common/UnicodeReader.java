/*
 * Wraps an InputStream in a Reader that uses the given charset unless the stream starts with a
 * byte order mark, in which case the mark chooses the charset and is dropped. The constructor
 * peeks at up to four bytes and pushes back the ones that are not part of a mark, so reads and
 * close then go straight to the inner InputStreamReader.
 */
package com.welrarix.common;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PushbackInputStream;
import java.io.Reader;

/**
 * 按给定编码读文本的Reader，跳过文件开头的字节顺序标记(BOM)
 */
public class UnicodeReader extends Reader {

	private InputStreamReader reader;

	public UnicodeReader(InputStream in, String encoding) throws IOException {
		// A pushback capacity of 4 matches the peek size, so every peeked byte can be unread.
		PushbackInputStream pin = new PushbackInputStream(in, 4);
		byte[] bom = new byte[4];
		int n = pin.read(bom, 0, 4);
		int skip = 0;
		if (n >= 3 && (bom[0] & 0xFF) == 0xEF && (bom[1] & 0xFF) == 0xBB && (bom[2] & 0xFF) == 0xBF) {
			skip = 3;
			encoding = "UTF-8";
		} else if (n >= 4 && bom[0] == 0 && bom[1] == 0 && (bom[2] & 0xFF) == 0xFE && (bom[3] & 0xFF) == 0xFF) {
			skip = 4;
			encoding = "UTF-32BE";
		} else if (n >= 4 && (bom[0] & 0xFF) == 0xFF && (bom[1] & 0xFF) == 0xFE && bom[2] == 0 && bom[3] == 0) {
			skip = 4;
			encoding = "UTF-32LE";
		} else if (n >= 2 && (bom[0] & 0xFF) == 0xFE && (bom[1] & 0xFF) == 0xFF) {
			skip = 2;
			encoding = "UTF-16BE";
		} else if (n >= 2 && (bom[0] & 0xFF) == 0xFF && (bom[1] & 0xFF) == 0xFE) {
			skip = 2;
			encoding = "UTF-16LE";
		}
		// For example, the bytes EF BB BF 41 give n=4 and skip=3, so only 41 is pushed back; with
		// no mark skip stays 0 and all n bytes return, and on an empty stream n is -1 and nothing
		// is unread.
		if (n > skip) {
			pin.unread(bom, skip, n - skip);
		}
		reader = new InputStreamReader(pin, encoding);
	}

	@Override
	public int read(char[] cbuf, int off, int len) throws IOException {
		return reader.read(cbuf, off, len);
	}

	@Override
	public void close() throws IOException {
		reader.close();
	}
}
