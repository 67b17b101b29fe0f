package com.welrarix.base.util;

/**
 * 日志文件文件名信息类
 */
public class CLogFileNameInfBean
{

	/**
	 * 文件前缀
	 */
	private String strFileNamePrefix = "";
	
	/**
	 * 文件后缀
	 */
	private String strFileSuffix = "";
	
	/**
	 * 文件扩展名
	 */
	private String strFileExtension = "";
	
	/**
	 * 状态值
	 */
	private int iResult;
	
	/**
	 * 得到日志文件文件前缀
	 * @return	日志文件文件前缀
	 */
	public String getFileNamePrefix()
	{
		return strFileNamePrefix;
	}

	/**
	 * 设置日志文件文件前缀
	 * @param fileNamePrefix	要设置的日志文件文件前缀
	 */
	public void setFileNamePrefix(String fileNamePrefix)
	{
		// All string parts default to "", so an unset bean yields empty names, not null.
		strFileNamePrefix = fileNamePrefix;
	}

	/**
	 * 得到日志文件文件后缀
	 * @return
	 */
	public String getFileSuffix()
	{
		return strFileSuffix;
	}

	/**
	 * 设置日志文件文件后缀
	 * @param fileSuffix	要设置的日志文件文件后缀
	 */
	public void setFileSuffix(String fileSuffix)
	{
		strFileSuffix = fileSuffix;
	}

	/**
	 * 得到日志文件文件扩展名
	 * @return	日志文件文件扩展名
	 */
	public String getFileExtension()
	{
		return strFileExtension;
	}

	/**
	 * 设置日志文件文件扩展名
	 * @param fileExtension	要设置的日志文件文件扩展名
	 */
	public void setFileExtension(String fileExtension)
	{
		strFileExtension = fileExtension;
	}

	/**
	 * 得到日志文件文件状态值
	 * @return	日志文件文件状态值
	 */
	public int getResult()
	{
		// Holds one of the CLog ENUM_LOG_ADD_RESULT_* codes. It is 0, meaning success, until set.
		return iResult;
	}

	/**
	 * 设置日志文件文件状态值
	 * @param result	要设置日志文件文件状态值
	 */
	public void setResult(int result)
	{
		iResult = result;
	}
}
