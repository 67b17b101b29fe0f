package com.welrarix.base.util;

/**
 * 当前日志文件文件名信息类
 */
public class CNowLogFileNameInfBean extends CLogFileNameInfBean
{

	/**
	 * 日志文件路径
	 */
	private String strFilePath = "";
	
	/**
	 * 日志文件日期
	 */
	private int iLogFileDate;
	
	/**
	 * 文件名字
	 */
	private String strFileName = "";
	
	/**
	 * 得到日志文件路径
	 * @return	日志文件路径
	 */
	public String getSFilePath()
	{
		// Getter for the path set by setFilePath.
		return strFilePath;
	}

	/**
	 * 设置日志文件路径
	 * @param filePath	要设置的日志文件路径
	 */
	public void setFilePath(String filePath)
	{
		strFilePath = filePath;
	}

	/**
	 * 得到日志文件日期
	 * @return	日志文件日期
	 */
	public int getLogFileDate()
	{
		// A yyyymmdd int copied from the open log file.
		return iLogFileDate;
	}

	/**
	 * 设置日志文件日期
	 * @param logFileDate	要设置日志文件日期
	 */
	public void setLogFileDate(int logFileDate)
	{
		iLogFileDate = logFileDate;
	}

	/**
	 * 得到日志文件文件名字
	 * @return	日志文件文件名字
	 */
	public String getFileName()
	{
		// The name recorded at open time, which may predate a daily rotation.
		return strFileName;
	}

	/**
	 * 设置日志文件文件名字
	 * @param fileName	要设置日志文件文件名字
	 */
	public void setFileName(String fileName)
	{
		strFileName = fileName;
	}
	
}
