/*
 * Writes log text to a CLog file, either at once on the caller's thread or through a fixed-size
 * thread pool whose tasks later write it to the same file. start opens the file, builds the pool
 * and then clears the stopping flag. writeLog drops text until that happens, and again once stop
 * sets the flag. Provider registration comes from the CSmartLogManager base, and the provider
 * overload of writeLog prefixes the provider's name.
 */
package com.welrarix.base.util.smartlog;

import com.welrarix.base.util.CLog;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 该类用于提供日志记录功能
 */
public class CSmartLog extends CSmartLogManager implements
		ISmartLogContentCustomer {
	/**
	 * 构造函数
	 * 
	 * @param in_strLogConfigPath
	 *            日志配置文件路径(包括文件名)
	 */
	public CSmartLog(String in_strLogConfigPath) {
		super(in_strLogConfigPath);
	}

	protected CLog g_Log;

	protected ThreadPoolExecutor g_LogDisposerThread;

	/**
	 * Starts as true so that writeLog discards content until start succeeds; start clears it as
	 * its last step.
	 */
	protected AtomicBoolean g_StoppingFlag = new AtomicBoolean(true);

	/**
	 * 启动日志记录器
	 * 
	 * @param in_strLogRelativePath
	 *            日志保存相对于程序的相对目录
	 * @return 函数执行结果，True表示成功，其他表示失败
	 */
	public boolean start(String in_strLogRelativePath) {
		return start(in_strLogRelativePath, "", "", "log");
	}

	/**
	 * 启动日志记录器
	 * 
	 * @param in_strLogRelativePath
	 *            日志保存相对于程序的相对目录
	 * @param in_strfileNamePrefix
	 *            文件名前缀
	 * @param in_strfileSuffix
	 *            文件名后缀
	 * @param in_strfileExtension
	 *            文件扩展名
	 * @return 函数执行结果，True表示成功，其他表示失败
	 */
	public boolean start(String in_strLogRelativePath,
			String in_strfileNamePrefix, String in_strfileSuffix,
			String in_strfileExtension) {
		// Defaults to two pool threads.
		return start(in_strLogRelativePath, in_strfileNamePrefix,
				in_strfileSuffix, in_strfileExtension, 2);
	}

	/**
	 * 启动日志记录器
	 * 
	 * @param in_strLogRelativePath
	 *            日志保存相对于程序的相对目录
	 * @param in_strfileNamePrefix
	 *            文件名前缀
	 * @param in_strfileSuffix
	 *            文件名后缀
	 * @param in_strfileExtension
	 *            文件扩展名
	 * @param _iThreadNum
	 *            线程数量
	 * @return 函数执行结果，True表示成功，其他表示失败
	 */
	public boolean start(String in_strLogRelativePath,
			String in_strfileNamePrefix, String in_strfileSuffix,
			String in_strfileExtension, int _iThreadNum) {
		g_Log = new CLog();
		g_Log.setLogFileNameInf(in_strfileNamePrefix, in_strfileSuffix,
				in_strfileExtension);
		// A count of zero or less is raised to one, because ThreadPoolExecutor throws
		// IllegalArgumentException when the maximum size is below one.
		if (_iThreadNum <= 0) {
			_iThreadNum = 1;
		}
		// 尝试打开日志文件
		int iResult = g_Log.openLogFile(in_strLogRelativePath);
		// The no-argument stop here comes from CSmartLogManager and only clears the providers. The
		// flag stays true, so writeLog keeps discarding content.
		if (iResult != 0) {
			this.stop();
			return false;
		}

		// 创建日志线程池
		try {
			// Core and maximum sizes are equal and the queue is unbounded, so at most _iThreadNum
			// threads run and extra tasks wait in the queue.
			g_LogDisposerThread = new ThreadPoolExecutor(_iThreadNum,
					_iThreadNum, 100, TimeUnit.SECONDS,
					new LinkedBlockingQueue(),
					new ThreadPoolExecutor.CallerRunsPolicy());
		} catch (Exception ex) {
			this.stop();
			return false;
		}
		g_StoppingFlag.set(false);
		return true;
	}

	/**
	 * 停止日志记录器
	 * 
	 * @param strContent
	 *            通告内容，该字符串常常用来通告用户日志已停止
	 */
	public void stop(String strContent) {
		// Queued pool tasks also pass through writeLog, so setting the flag first means entries
		// still waiting are discarded rather than written after the file closes.
		g_StoppingFlag.set(true);

		// 记录通告
		try {
			if (g_Log != null) {
				g_Log.write(strContent, true, true);
				// 关闭文件
				g_Log.closeLogFile();
			}
		} catch (Exception ex) {
		}

		// 关闭线程
		try {
			// If start failed before the pool existed, this throws and the outer catch ignores it.
			// isShutdown is true as soon as shutdown returns, so the loop does not wait for
			// running tasks.
			g_LogDisposerThread.shutdown();
			while (g_LogDisposerThread.isShutdown() == false) {
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * 将日志内容写入文件
	 * 
	 * @param in_iContentType
	 *            ISmartLogContentCustomer.ENUM_SMART_LOG_CONTENT_TYPE_*
	 * @param in_iWriteType
	 *            ISmartLogContentCustomer.ENUM_SMART_LOG_WRITE_TYPE_*
	 * @param in_strContent
	 *            内容
	 */
	public void writeLog(int in_iContentType, int in_iWriteType,
			String in_strContent) {
		if (g_Log == null) {
			return;
		}
		if (g_StoppingFlag.get()) {
			return;
		}
		// A FILE write goes straight to the file. Any other write type, including MEMORY, is
		// wrapped in a task that calls this method again with FILE on a pool thread. The content
		// type travels with the task but is not used when writing.
		if (ISmartLogContentCustomer.ENUM_SMART_LOG_WRITE_TYPE_FILE == in_iWriteType) {
			g_Log.write(in_strContent, true, true);
		} else {
			CSmartLogContent logContent = new CSmartLogContent();
			logContent.init(in_strContent, in_iContentType);
			CSmartLogDisposerThread threadTask = new CSmartLogDisposerThread(
					this, logContent);
			g_LogDisposerThread.execute(threadTask);
		}
	}

	public void addLogContentProvider(ISmartLogContentProvider in_Provider) {
		addProvider(in_Provider);
	}

	public void writeLog(ISmartLogContentProvider in_Provider,
			int in_iContentType, int in_iWriteType, String in_strContent) {
		String strProviderName = in_Provider.getProviderName();
		// For example, provider "Net" and content "up" give "Net：up", joined by a full-width
		// colon.
		String strLogInfo = String
				.format("%s：%s", strProviderName, in_strContent);
		writeLog(in_iContentType, in_iWriteType, strLogInfo);
	}
}
