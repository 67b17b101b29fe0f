/*
 * Carries one CMemoryZip result: success flag, bytes and their count, checksum, or error text.
 */
package com.welrarix.base.util;

import java.nio.ByteBuffer;

public class CMemoryZipBean {
	/**
	 * After zip or unZip, this is a flipped buffer read from position 0. It is null on failure and
	 * from getCRC32.
	 */
	private ByteBuffer data;
	
	private boolean blnFlag;	//主要是用于鉴定操作结果的正确性,true为正确的操作,false为错误的操作
	
	private String strErrorDescription;	//原因
	
	/**
	 * Byte count of data, left at 0 when the call fails.
	 */
	private int iLength;	
	
	private long lCrc32;

	public long getCrc32() {
		return lCrc32;
	}

	public void setCrc32(long crc32) {
		this.lCrc32 = crc32;
	}

	public ByteBuffer getData() {
		return data;
	}

	public void setData(ByteBuffer data) {
		this.data = data;
	}

	public boolean isFlag() {
		return blnFlag;
	}

	public void setFlag(boolean flag) {
		this.blnFlag = flag;
	}

	public String getErrorDescription() {
		return strErrorDescription;
	}

	public void setErrorDescription(String errorDescription) {
		this.strErrorDescription = errorDescription;
	}

	public int getLength() {
		return iLength;
	}

	public void setLength(int length) {
		this.iLength = length;
	}
}
