/*
 * Keeps a provider's name, a table of supported content types keyed by id, and a bitmask of the
 * types to record. The mask is read and changed only under a ReentrantLock. isRecord and
 * getRecordLogContentTypeList test type ids against it with bitwise AND, so ids behave as bit
 * flags. The CLog constructor leaves the name empty and the name constructor leaves the log null,
 * so WriteLog needs an instance built with a CLog.
 */
package com.welrarix.base.util.smartlog;

import com.welrarix.base.util.CLog;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantLock;

public class CSmartLogContentProviderImpl implements ISmartLogContentProvider {
	private int iRecordLogType = 0;//记录日志类型集合，通过这个判断来写日志类型的枚举值
	private Hashtable<Integer, CSmartLogContentType> logContentTypeList = new Hashtable();//所有支持日志内容类型列表(key 类型枚举值，value 类型对象)
	private ReentrantLock lock = new ReentrantLock();

	private String g_strProviderName = "";//日志内容提供者名
	private CLog log; //日志记录

	public CSmartLogContentProviderImpl(String in_strProviderName) {
		g_strProviderName = in_strProviderName;
		
	}
	public CSmartLogContentProviderImpl(CLog pLog) {
		log = pLog;
	}
	public void addSupportLogContentType(int iTypeId, String strTypeName) {
		CSmartLogContentType pLogContentType = new CSmartLogContentType();
		pLogContentType.setITypeId(iTypeId);
		pLogContentType.setStrTypeName(strTypeName);
		// Adding an id that is already present replaces the earlier entry.
		logContentTypeList.put(iTypeId, pLogContentType);
	}
	public void ClearSupportLogContentType(){
		logContentTypeList.clear();
	}
	/**
	 * 获取支持的所有日志内容类型枚举值列表(包含日志类型枚举值,日志类型名称) 
	 * 
	 * @return 支持的日志内容类型列表
	 */
	public Vector<CSmartLogContentType> getSupportLogContentType() {
		// Hashtable enumeration order is unspecified, so the list need not follow the order types
		// were added.
		Vector<CSmartLogContentType> vDate = new Vector<CSmartLogContentType>();
		Enumeration<CSmartLogContentType> e = logContentTypeList.elements();
		while (e.hasMoreElements()) {
			CSmartLogContentType pLogContentType = e.nextElement();
			vDate.add(pLogContentType);
		}
		return vDate;
	}

	public String getLogContentTypeName(int logType) {
		CSmartLogContentType pLogContentType = logContentTypeList.get(logType);
		if (pLogContentType!=null){
			return pLogContentType.getStrTypeName();
		}
		// An unknown type gives an empty string, not null.
		return "";
	}
	/**
	 * 是否记录对应的日志内容类型枚举值
	 * 
	 * @param iLogType
	 *            日志内容类型枚举值
	 * @return True表示记录，False表示不记录
	 */
	public boolean isRecord(int iLogType) {
		// True only when every bit of iLogType is in the mask. With mask 0b101, type 0b001 gives
		// true, but type 0b011 gives 0b001, which is not 0b011, so false. A type of 0 always gives
		// true.
		if (getRecordLogType(iLogType) != iLogType) {
			return false;
		}
		return true;
	}
	/**
	 * 增加记录日志内容类型
	 * 
	 * @param iLogType 日志内容类型
	 */
	public void addRecordLogType(int iLogType) {
		this.lock.lock();
		// OR adds bits without clearing any: mask 0b010 plus 0b100 becomes 0b110.
		int bet = iRecordLogType | iLogType;
		iRecordLogType = bet;
		this.lock.unlock();
	}
	/**
	 * 获取对应的日志内容类型枚举值已经记录的日志内容类型
	 * 
	 * @param iLogType 日志内容类型枚举值
	 * @return 函数执行结果，已经记录的日志内容类型
	 */
	private int getRecordLogType(int iLogType) {
		this.lock.lock();
		int bet = iRecordLogType & iLogType;
		this.lock.unlock();
		return bet;
	}
	public String getProviderName() {
		return g_strProviderName;
	}
	public Vector<CSmartLogContentType> getRecordLogContentTypeList() {
		Vector<CSmartLogContentType> vDate = new Vector<CSmartLogContentType>();
		Enumeration<CSmartLogContentType> e = logContentTypeList.elements();
		while (e.hasMoreElements()) {
			CSmartLogContentType pLogContentType = e.nextElement();
			// Unlike isRecord, a type is listed when any one of its bits is set in the mask.
			if (getRecordLogType(pLogContentType.getITypeId()) != 0){
				vDate.add(pLogContentType);
			}
		}
		return vDate;
	}
	public int getRecordLogContentType() {
		this.lock.lock();
		int bet = iRecordLogType;
		this.lock.unlock();
		return bet;
	}
	public void WriteLog(String strContent) {
		log.write(strContent,true,true);
	}
	public void setRecordLogContentType(int ilogType) {
		this.lock.lock();
		// Replaces the whole mask, whereas addRecordLogType only adds bits.
		iRecordLogType = ilogType;
		this.lock.unlock();
	}
}
