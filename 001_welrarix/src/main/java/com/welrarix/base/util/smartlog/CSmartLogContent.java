/*
 * Holds one entry's text and content type while it waits in the pool; init always returns true.
 */
package com.welrarix.base.util.smartlog;

public class CSmartLogContent {
	public String g_strContent;
	public int g_iContentType;

	public boolean init(String in_strContent, int in_iContentType) {
		g_strContent = in_strContent;
		g_iContentType = in_iContentType;

		return true;
	}

}
