package com.welrarix.base.util;

import java.io.FileWriter;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 日志文件基础信息
 */
public class CLogBase {
	
	/**
	 * 默认文件路径
	 */
	private String strFilePath = "";
	
	/**
	 * 日志文件是否创建
	 */
	private AtomicBoolean blnCreated = new AtomicBoolean(false);
	
	/**
	 * 文件夹路径是否初始化
	 */
	private AtomicBoolean  blnInited = new AtomicBoolean(false);
	
	/**
	 * 当前文件的时间，以天为单位
	 */
	private int iLogFileDate;
	
	/**
	 * 日志文件前缀
	 */
	private String strFileNamePrefix = "";

	/**
	 * 日志文件后缀
	 */
	private String strFileSuffix = "";

	/**
	 * 文件扩展名
	 */
	private String strFileExtension = "";
	
	/**
	 * 文件名字
	 */
	private String strFileName = "";
	
	/**
	 * FileWriter的实例
	 */
	private FileWriter fileWriter;

	/**
	 * 得到FileWriter的实例
	 * @return
	 */
	public FileWriter getFileWriter() {
		// The writer is created and closed only by CLog. It is null until the first successful
		// createLogFile.
		return fileWriter;
	}

	/**
	 * 设置FileWriter的实例
	 * @param fileWriter
	 */
	public void setFileWriter(FileWriter fileWriter) {
		this.fileWriter = fileWriter;
	}
	
	/**
	 * 函数名：getFilePath()
	 * 功能描述：获得文件夹路径
	 * 参数说明：
	 * 返回值：文件路径
	 */
	public String getFilePath() {
		return strFilePath;
	}
	
	/**
	 * 函数名：setFilePath(String filePath)
	 * 功能描述：设置文件夹路径
	 * 参数说明：
	 * 返回值：
	 */
	public void setFilePath(String filePath) {
		// Stored without a trailing separator, because CLog inserts "/" between this and the file
		// name.
		this.strFilePath = filePath;
	}

	/**
	 * 函数名：getCreated()
	 * 功能描述：获得文件是否创建
	 * 参数说明：
	 * 返回值：文件是否创建，true创建，false未创建
	 */
	public boolean getCreated() {
		// The flags are atomic because CLog reads them outside its lock (openLogFile, write,
		// closeLogFile, isLogFileOpen).
		return blnCreated.get();
	}
	/**
	 * 函数名：setCreated(boolean made)
	 * 功能描述：设置文件是否创建
	 * 参数说明：
	 * 返回值：
	 */
	public void setCreated(boolean made) {
		blnCreated.set(made);
	}

	/**
	 * 函数名：getInited()
	 * 功能描述：文件夹路径是否已经初始化
	 * 参数说明：
	 * 返回值：文件路径是否初始化，true初始化，false未初始化
	 */
	public boolean getInited() {
		return this.blnInited.get();
	}
	
	/**
	 * 函数名：setInited(boolean inited)
	 * 功能描述：文件夹路径是否已经初始化
	 * 参数说明：
	 * 返回值：
	 */
	public void setInited(boolean inited) {
		this.blnInited.set(inited);
	}

	/**
	 * 函数名：getLogFileDate()
	 * 功能描述：得到日志文件日期
	 * 参数说明：
	 * 返回值：日志文件日期
	 */
	public int getLogFileDate() {
		return iLogFileDate;
	}

	/**
	 * 函数名：setLogFileDate(int logFileDate)
	 * 功能描述：设置日志文件日期
	 * 参数说明：
	 * 返回值：
	 */
	public void setLogFileDate(int logFileDate) {
		// The date is held as a yyyymmdd int. CLog compares it with today's value to decide when
		// to switch files.
		this.iLogFileDate = logFileDate;
	}

	/**
	 * 函数名：getFileNamePrefix()
	 * 功能描述：获得日志文件前缀
	 * 参数说明：
	 * 返回值：日志文件前缀
	 */
	public String getFileNamePrefix() {
		return strFileNamePrefix;
	}

	/**
	 * 函数名：setFileNamePrefix(String fileNamePrefix)
	 * 功能描述：设置日志文件前缀
	 * 参数说明：
	 * 返回值：
	 */
	public void setFileNamePrefix(String fileNamePrefix) {
		this.strFileNamePrefix = fileNamePrefix;
	}

	/**
	 * 函数名：getFileSuffix()
	 * 功能描述：获得日志文件后缀
	 * 参数说明：
	 * 返回值：日志文件后缀
	 */
	public String getFileSuffix() {
		return strFileSuffix;
	}

	/**
	 * 函数名：setFileSuffix(String fileSuffix)
	 * 功能描述：设置日志文件后缀
	 * 参数说明：
	 * 返回值：
	 */
	public void setFileSuffix(String fileSuffix) {
		this.strFileSuffix = fileSuffix;
	}

	/**
	 * 函数名：getFileExtension()
	 * 功能描述：获得日志文件扩展名
	 * 参数说明：
	 * 返回值：日志文件扩展名
	 */
	public String getFileExtension() {
		return strFileExtension;
	}

	/**
	 * 函数名：setFileExtension(String fileExtension)
	 * 功能描述：设置日志文件扩展名
	 * 参数说明：
	 * 返回值：
	 */
	public void setFileExtension(String fileExtension) {
		this.strFileExtension = fileExtension;
	}
	
	/**
	 * 函数名：getFileName()
	 * 功能描述：获得日志文件文件名
	 * 参数说明：
	 * 返回值：日志文件文件名
	 */
	public String getFileName() {
		return strFileName;
	}
	
	/**
	 * 函数名：setFileName(String fileName)
	 * 功能描述：设置日志文件文件名
	 * 参数说明：
	 * 返回值：
	 */
	public void setFileName(String fileName) {
		// Holds the name built at open time. Daily rotation does not change it.
		this.strFileName = fileName;
	}
	
}
