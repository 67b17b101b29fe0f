/*
 * Writes text lines to one log file per calendar day in a directory, named prefix + yyyyMMdd +
 * suffix, plus "." and the extension when that is not empty. All file state (open writer,
 * directory, current day, name parts) lives in the CLogBase instance, and the lock serializes
 * opening and writing. The expected order is an optional setLogFileNameInf, then
 * openLogFile(path), then any number of write calls, then closeLogFile. Each write asks
 * createLogFile for today's file, so the first write after midnight closes the old file and opens
 * a new one. Results are the int codes 0 to 7 declared below, and getErrorMessage turns them into
 * text.
 */
package com.welrarix.base.util;

import com.welrarix.common.UtilDate;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.locks.ReentrantLock;

public class CLog {

	/**
	 * 日志文件基础操作类的实例
	 */
	private CLogBase logBase;
	/**
	 * 锁的实例
	 */
	private ReentrantLock lock;
	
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
	 * 函数名：CLog(String _strFileNamePrefix,String _strFileSuffix,String _strFileExtension)
	 * 功能描述：初始化类
	 * 参数说明：_strFileNamePrefix,文件名前缀
	 * 参数说明：_strFileSuffix,文件名后缀
	 * 参数说明：_strFileExtension,文件扩展名
	 * 返回值：
	 */
	public CLog(String _strFileNamePrefix,String _strFileSuffix,String _strFileExtension)
	{
		// Each CLog owns its own CLogBase and lock, and no file or directory is touched until
		// openLogFile.
		logBase = new CLogBase();
		lock =  new ReentrantLock();
		
		strFileNamePrefix = _strFileNamePrefix;
		strFileSuffix = _strFileSuffix;
		strFileExtension = _strFileExtension;
	}
	/**
	 * The name parts stay empty here, so without setLogFileNameInf the file name is only the eight
	 * date digits.
	 */
	public CLog()
	{
		logBase = new CLogBase();
		lock =  new ReentrantLock();
	}

	/**
	 * 成功
	 */
	public static final int ENUM_LOG_ADD_RESULT_SUCCESS = 0;
	
	/**
	 * 无效参数
	 */
	public static final int ENUM_LOG_ADD_RESULT_INVALIDPARAMETER = ENUM_LOG_ADD_RESULT_SUCCESS + 1;

	/**
	 * 参数为null
	 */
	public static final int ENUM_LOG_ADD_RESULT_PARAMETER_IS_NULL = ENUM_LOG_ADD_RESULT_INVALIDPARAMETER + 1;

	/**
	 * 文件已经打开
	 */
	public static final int ENUM_LOG_ADD_RESULT_FILE_IS_OPEN = ENUM_LOG_ADD_RESULT_PARAMETER_IS_NULL + 1;

	/**
	 * 文件路径不存在
	 */
	public static final int ENUM_LOG_ADD_RESULT_FILE_PATH_NOT_EXIST = ENUM_LOG_ADD_RESULT_FILE_IS_OPEN + 1;

	/**
	 * 文件路径创建失败
	 */
	public static final int ENUM_LOG_ADD_RESULT_FILE_PATH_CREATE_ERROR = ENUM_LOG_ADD_RESULT_FILE_PATH_NOT_EXIST + 1;

	/**
	 * 文件已经关闭
	 */
	public static final int ENUM_LOG_ADD_RESULT_FILE_IS_CLOSED = ENUM_LOG_ADD_RESULT_FILE_PATH_CREATE_ERROR + 1;
	
	/**
	 * 文件创建失败
	 */
	public static final int ENUM_LOG_ADD_RESULT_FILE_CREATE_ERROR = ENUM_LOG_ADD_RESULT_FILE_IS_CLOSED + 1;
	
	/**
	 * 函数名：setLogFileNameInf(String _strFileNamePrefix,String _strFileSuffix,String _strFileExtension)
	 * 功能描述：设置日志文件的文件名信息
	 * 参数说明：
	 * 参数说明：_strFileNamePrefix,文件前缀
	 * 参数说明：_strFileSuffix,文件后缀
	 * 参数说明：_strFileExtension,文件扩展名
	 * 返回值：结果
	 */
	public int setLogFileNameInf(String _strFileNamePrefix,String _strFileSuffix,String _strFileExtension)
	{
		// New names take effect at the next openLogFile, which copies them into logBase; the day
		// rollover in writeLog reads logBase's copies, so it keeps the old names while a file is
		// open.
		lock.lock();
		
		strFileNamePrefix 	= _strFileNamePrefix;
		strFileExtension 	= _strFileExtension;
		strFileSuffix 		= _strFileSuffix;
		
		lock.unlock();
		return ENUM_LOG_ADD_RESULT_SUCCESS;
	}
	
	/**
	 * 函数名：openLogFile(String _strFilePath)
	 * 功能描述：根据文件路径打开并日志文件,文件名为前缀+时间+后缀+.+扩展名
	 * 参数说明：
	 * 参数说明：_strFilePath,文件路径
	 * 返回值：
	 */
	public int openLogFile(String _strFilePath)
	{
		// If a file is already open, this returns FILE_IS_OPEN (3) and neither the names nor the
		// path change.
		if(logBase.getCreated())	return	ENUM_LOG_ADD_RESULT_FILE_IS_OPEN;
		
		lock.lock();
		
		// The names must be copied before opening, because createLogFile builds the real path from
		// logBase's copies, not from this object's fields.
		setBaseLogFileInf(strFileNamePrefix,strFileSuffix,strFileExtension);
		
		int nResult = openBaseLogFile(_strFilePath);

		lock.unlock();
		
		return	nResult;
	}
	
	/**
	 * 函数名：setBaseLogFileInf(String _strFileNamePrefix,String _strFileSuffix,String _strFileExtension)
	 * 功能描述：设置日志文件的文件名信息，并且存入logBase中
	 * 参数说明：
	 * 参数说明：_strFileNamePrefix,文件前缀
	 * 参数说明：_strFileSuffix,文件后缀
	 * 参数说明：_strFileExtension,文件扩展名
	 * 返回值：
	 */
	private int setBaseLogFileInf(String _strFileNamePrefix,String _strFileSuffix,String _strFileExtension)
	{
		logBase.setFileExtension(_strFileExtension);
		logBase.setFileNamePrefix(_strFileNamePrefix);
		
		logBase.setFileSuffix(_strFileSuffix);
		
		return ENUM_LOG_ADD_RESULT_SUCCESS;
	}
		
	/**
	 * 函数名：openBaseLogFile(String _strFilePath)
	 * 功能描述：根据文件路径打开并日志文件,文件名为前缀+时间+后缀+.+扩展名
	 * 参数说明：
	 * 参数说明：_strFilePath,文件路径
	 * 返回值：
	 */
	private int openBaseLogFile(String _strFilePath)
	{
		// Directory first: if it fails with PARAMETER_IS_NULL (2), no date, name or writer is set.
		int iResult  = createLogFilePath(_strFilePath);
		if(iResult != ENUM_LOG_ADD_RESULT_SUCCESS)	return	iResult;
		
		// The day is kept as an int so createLogFile can compare it for rollover, and as a string
		// for the stored name.
		int		iLogFileDate	= getNowTime();
		String	strDate			= UtilDate.getDateTime(new Date(), "yyyyMMdd");
		
		logBase.setLogFileDate(iLogFileDate);
		
		// For example, prefix "app_", suffix "_run" and extension "log" give "app_" + eight date
		// digits + "_run.log"; an empty extension gives no dot.
		String strFileName = strFileNamePrefix + strDate + strFileSuffix;
		
		if(!strFileExtension.equals(""))
			strFileName = strFileName +"."+strFileExtension;
		
		
		// This stored name is only reported by getNowLogFileNameInf; createLogFile joins the path
		// on disk separately.
		logBase.setFileName(strFileName);
		
		
		iResult = createLogFile(iLogFileDate);
		// A file that could not be made leaves no directory kept, so a later open may name another.
		if(iResult != ENUM_LOG_ADD_RESULT_SUCCESS)
			logBase.setInited(false);
		return	iResult;
	}
	
	/**
	 * 函数名：createLogFilePath(String _strFilePath)
	 * 功能描述：创建路径
	 * 参数说明：_strFilePath,路径地址
	 * 返回值：
	 */
	private int createLogFilePath(String _strFilePath)
	{
		// Once inited, the directory given at the first open is kept. closeLogFile, or an open
		// whose file could not be made, clears the flag so a later open can take a new path.
		if(logBase.getInited())
			return	ENUM_LOG_ADD_RESULT_SUCCESS;
		
		// This check is only reached when no directory is kept. A null, empty or whitespace-only
		// path gives PARAMETER_IS_NULL (2).
		if ((_strFilePath == null) || (_strFilePath.trim().length() == 0))
			return ENUM_LOG_ADD_RESULT_PARAMETER_IS_NULL;
		
		File	file	= new	File(_strFilePath);
		// mkdirs also makes missing parent folders. If the folder still cannot be made, the
		// failure shows up in createLogFile as FILE_PATH_NOT_EXIST (4).
		if(!file.exists())
			file.mkdirs();
					
		logBase.setInited(true);
		logBase.setFilePath(_strFilePath);
		
		return	ENUM_LOG_ADD_RESULT_SUCCESS;
	}
	
	/**
	 * 函数名：createLogFile(int _iLogFileDate)
	 * 功能描述：创建文件
	 * 参数说明：_iLogFileDate,以天为单位的日志文件
	 * 返回值：
	 */
	private int createLogFile(int _iLogFileDate)
	{
		// If a file is already open for the same day, it is kept. Otherwise the old writer is
		// closed and a new file is opened. For example, with a file open for day D0307, a call
		// with D0308 closes it and opens the D0308 file.
		if(logBase.getCreated())
		{
			if(_iLogFileDate == logBase.getLogFileDate())
				return	ENUM_LOG_ADD_RESULT_SUCCESS;

			try
			{
				logBase.getFileWriter().close();
			}
			catch (IOException e2)
			{
				// If closing fails, this returns FILE_IS_CLOSED (6) while created stays true and
				// the old writer stays in logBase.
				return	ENUM_LOG_ADD_RESULT_FILE_IS_CLOSED;
			}
			logBase.setCreated(false);
		}
		
		logBase.setLogFileDate(_iLogFileDate);
		
		
		// The directory and name are joined with "/". The date part is the int from getNowTime, so
		// year Y, month 3, day 7 gives "Y0307".
		String strFilePath = logBase.getFilePath()+"/"+logBase.getFileNamePrefix()+logBase.getLogFileDate()+logBase.getFileSuffix();
		if(!logBase.getFileExtension().equals(""))
		{
			strFilePath = strFilePath + ("." + logBase.getFileExtension());
		}
		
		File file=new File(strFilePath);
		try
		{
			if(!file.exists())
					file.createNewFile();

		       // The FileWriter appends, so opening again on the same day continues the existing
		       // file instead of emptying it.
		       logBase.setFileWriter(new FileWriter(strFilePath,true));            
		       logBase.setCreated(true);

			return ENUM_LOG_ADD_RESULT_SUCCESS;
		}
		catch (Exception e)
		{
			// Any failure here, including a directory that could not be made, is reported as
			// FILE_PATH_NOT_EXIST (4), and created stays false.
			return ENUM_LOG_ADD_RESULT_FILE_PATH_NOT_EXIST;
		}
	}
	
	/**
	 * 函数名：write(String _strContent,boolean _blnAddTime,boolean _blnIsNow)
	 * 功能描述：写日志
	 * 参数说明：_strContent，日志的内容
	 * 参数说明：_blnAddTime,是否添加时间，true，添加。false，不添加
	 * 参数说明：_blnIsNow,是否立即写入，true，马上写入。false，不立即写入
	 * 返回值：
	 */
	public int write(String _strContent,boolean _blnAddTime,boolean _blnIsNow)
	{
		// Each entry ends with CRLF. With _blnAddTime set it becomes "HH:mm:ss text\r\n".
		_strContent	 = _strContent+"\r\n";
		if(!logBase.getCreated())
			return ENUM_LOG_ADD_RESULT_FILE_IS_CLOSED;
		
		if(_blnAddTime)
			_strContent  = UtilDate.getDateTime(new Date(), "HH:mm:ss") +" "	+  _strContent;
		
		lock.lock();
		
		int iResult;
		try
		{
			// Checked again under the lock, so a write that raced a close does not open a new file.
			iResult	= logBase.getCreated() ? writeLog(_strContent,_blnIsNow) : ENUM_LOG_ADD_RESULT_FILE_IS_CLOSED;
		}
		finally
		{
			lock.unlock();
		}
		
		return	iResult;
	}
	
	/**
	 * 函数名：writeLog(String _strContent,boolean _blnIsNow)
	 * 功能描述：写日志
	 * 参数说明：_strContent，日志的内容
	 * 参数说明：_blnIsNow,是否立即写入，true，马上写入。false，不立即写入
	 * 返回值：
	 */
	private int writeLog(String _strContent,boolean _blnIsNow)
	{
		
		// This runs under the lock taken in write, so the rollover check and the write to the
		// writer cannot interleave with another write.
		int		iLogFileDate		= getNowTime();
		int		iResult				= createLogFile(iLogFileDate);
		if(iResult != ENUM_LOG_ADD_RESULT_SUCCESS)
			return	iResult;

		try
		{
			logBase.getFileWriter().write(_strContent);
			// Without a flush, the text may stay in the writer's buffer until a later flush or
			// closeLogFile.
			if(_blnIsNow)
				logBase.getFileWriter().flush();

			return	ENUM_LOG_ADD_RESULT_SUCCESS;
		}
		catch (IOException e)
		{
			// A write or flush IOException is reported as FILE_IS_CLOSED (6), but the writer stays
			// in place.
			return	ENUM_LOG_ADD_RESULT_FILE_IS_CLOSED;
		}
	}
	
	/**
	 * 函数名： getLogFileNameInf()
	 * 功能描述：得到日志文件信息,是在没有创建日志文件又没创建日志文件路径下的默认值。
	 * 参数说明：
	 * 返回值：CLogFileNameInfBean
	 */
	public CLogFileNameInfBean getLogFileNameInf()
	{
		// This returns the names set on this object, which may differ from those of the open file.
		// The result is always SUCCESS.
		CLogFileNameInfBean	logFileNameInfBean = new CLogFileNameInfBean();
		
		lock.lock();
		
		logFileNameInfBean.setFileExtension(strFileExtension);
		logFileNameInfBean.setFileNamePrefix(strFileNamePrefix);
		logFileNameInfBean.setFileSuffix(strFileSuffix);
		logFileNameInfBean.setResult(ENUM_LOG_ADD_RESULT_SUCCESS);
		
		lock.unlock();
		
		return	logFileNameInfBean;
	}
	
	/**
	 * 函数名：getNowLogFileNameInf()
	 * 功能描述：得到日志文件信息
	 * 参数说明：
	 * 返回值：CNowLogFileNameInfBean
	 */
	public CNowLogFileNameInfBean getNowLogFileNameInf()
	{
		CNowLogFileNameInfBean	logFileNameInfBean = new CNowLogFileNameInfBean();
		// With no file open, only the result (6) is set and every other field keeps its default.
		if(!logBase.getCreated())
		{
			logFileNameInfBean.setResult(ENUM_LOG_ADD_RESULT_FILE_IS_CLOSED);
			
			return logFileNameInfBean;
		}
		
		lock.lock();
		
		logFileNameInfBean.setResult(ENUM_LOG_ADD_RESULT_SUCCESS);
		logFileNameInfBean.setLogFileDate(logBase.getLogFileDate());
		logFileNameInfBean.setFileExtension(logBase.getFileExtension());
		logFileNameInfBean.setFileName(logBase.getFileName());
		logFileNameInfBean.setFileNamePrefix(logBase.getFileNamePrefix());
		logFileNameInfBean.setFilePath(logBase.getFilePath());
		logFileNameInfBean.setFileSuffix(logBase.getFileSuffix());
		
		lock.unlock();
		
		return logFileNameInfBean;
	}
	
	/**
	 * 函数名：boolean isLogFileOpen()
	 * 功能描述：日志文件是否开启
	 * 参数说明：
	 * 返回值：boolean
	 */
	public boolean isLogFileOpen()
	{
		// This reads the created flag directly, without taking the lock.
		return	logBase.getCreated();
	}
	
	/**
	 * 函数名：closeLogFile()
	 * 功能描述：关闭日志文件
	 * 参数说明：
	 * 返回值：
	 */
	public int closeLogFile()
	{
		// Returns 6 when nothing is open. A flush or close IOException also returns 6 and leaves
		// both flags unchanged.
		if(!logBase.getCreated())
			return ENUM_LOG_ADD_RESULT_FILE_IS_CLOSED;
		
		try
		{
			lock.lock();
			
			logBase.getFileWriter().flush();
			logBase.getFileWriter().close();
		}
		catch (IOException e2)
		{
			return ENUM_LOG_ADD_RESULT_FILE_IS_CLOSED;
		}finally
		{
			lock.unlock();
		}
		
		// Clearing inited lets the next openLogFile take a new directory and the current name
		// parts.
		logBase.setCreated(false);
		logBase.setInited(false);
		
		return ENUM_LOG_ADD_RESULT_SUCCESS;
	}

	/**
	 * 函数名：getErrorMessage(int errorCode)
	 * 功能描述：根据错误编码，返回错误描述信息
	 * 参数说明：
	 * 参数说明：errorCode
	 * 返回值：
	 */
	public String getErrorMessage(int errorCode)
	{
		// Codes 0 to 7 map to fixed Chinese messages, and any other value gives the unknown-error
		// text.
		String sErrorMessage = "";

		switch(errorCode)
		{
			case ENUM_LOG_ADD_RESULT_SUCCESS:
			{
				sErrorMessage = "操作成功";
			} break;
			case ENUM_LOG_ADD_RESULT_INVALIDPARAMETER:
			{
				sErrorMessage = "无效参数";
			} break;
			case ENUM_LOG_ADD_RESULT_PARAMETER_IS_NULL:
			{
				sErrorMessage = "参数为null";
			} break;
			case ENUM_LOG_ADD_RESULT_FILE_IS_OPEN:
			{
				sErrorMessage = "文件已经打开";
			} break;
			case ENUM_LOG_ADD_RESULT_FILE_PATH_NOT_EXIST:
			{
				sErrorMessage = "文件路径不存在";
			} break;
			case ENUM_LOG_ADD_RESULT_FILE_PATH_CREATE_ERROR:
			{
				sErrorMessage = "文件路径创建失败";
			} break;
			case ENUM_LOG_ADD_RESULT_FILE_IS_CLOSED:
			{
				sErrorMessage = "文件已经关闭";
			} break;
			case ENUM_LOG_ADD_RESULT_FILE_CREATE_ERROR:
			{
				sErrorMessage = "文件创建失败";
			} break;
			default:
			{
				sErrorMessage = "未知错误";
			} break;
		}

		return sErrorMessage;
	}
	
	/**
	 * 函数名：getNowTime()
	 * 功能描述：得到当前时间，是以天为单位
	 * 参数说明：
	 * 返回值：int
	 */
	private	int	getNowTime()
	{
		// Calendar.MONTH counts from 0, hence the +1. Year Y, month 3, day 7 gives Y*10000 + 300 +
		// 7 = Y0307 as digits.
		Calendar ca = Calendar.getInstance();

		ca.setTime(new Date());
		
		int	year	= ca.get(Calendar.YEAR);
		// The +1 is needed, or March would give 2 and files would be misnamed.
		int	month	= ca.get(Calendar.MONTH)+1;
		int	day		= ca.get(Calendar.DATE);
		
		int	nLogFileDate	= year*10000	+ month*100	+	day;
		
		return	nLogFileDate;
	}
	
}
