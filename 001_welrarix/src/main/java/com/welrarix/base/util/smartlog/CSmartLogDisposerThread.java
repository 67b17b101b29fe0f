/*
 * A pool task that replays a queued entry through CSmartLog.writeLog as a FILE write, so the text
 * reaches the file on a pool thread. It extends Thread, but CSmartLog only hands it to its
 * executor as a task.
 */
package com.welrarix.base.util.smartlog;

public class CSmartLogDisposerThread extends Thread {
	/**
	 * 构造函数
	 * 
	 * @param in_SmartLog
	 *            日志记录器
	 * @param in_LogContent
	 *            日志内容
	 */
	public CSmartLogDisposerThread(CSmartLog in_SmartLog, CSmartLogContent in_LogContent) {
		g_SmartLog = in_SmartLog;
		g_LogContent = in_LogContent;
	}

	private CSmartLog g_SmartLog;
	private CSmartLogContent g_LogContent;

	public void run() {
		try {
			// Any exception is swallowed, so a failed write loses the entry without notice.
			// writeLog also drops the entry if the logger was stopped after it was queued.
			g_SmartLog.writeLog(g_LogContent.g_iContentType, ISmartLogContentCustomer.ENUM_SMART_LOG_WRITE_TYPE_FILE,
					g_LogContent.g_strContent);
		} catch (Exception e) { /* PASS */
		}
	}
}
