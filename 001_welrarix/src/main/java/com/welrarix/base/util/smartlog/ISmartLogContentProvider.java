package com.welrarix.base.util.smartlog;

import java.util.Vector;

/**
 * The provider name is the key in the manager and in the config file. setRecordLogContentType
 * replaces the mask and addRecordLogType ORs into it. isRecord needs every bit set, while
 * getRecordLogContentTypeList lists a type if any of its bits is set.
 */
public interface ISmartLogContentProvider {
	
	/**
	 * 获取支持的所有的日志内容枚举值和日志内容的名称
	 * 
	 * @return 支持的日志内容类型列表
	 */
	public Vector<CSmartLogContentType>  getSupportLogContentType();
	
	/**
	 * 获取日志内容提供者名
	 * 
	 */
	public String getProviderName();

	/**
	 * 设定待记录的日志内容类型枚举值（比如 = 1）
	 * 
	 * @param iLogType
	 *            日志内容类型枚举值
	 */
	public void setRecordLogContentType(int iLogType);	
	
	/**
	 * 增加日志内容值的内容种类枚举值,比如=1 以及对应的名称
	 * 
	 * @param iTypeId
	 * @param strTypeName
	 */
	public void addSupportLogContentType(int iTypeId,String strTypeName);
	
	/**
	 * 获取已经被记录的日志内容枚举值(包含日志类型枚举值,日志类型名称) 
	 * 
	 * @return 已记录的日志内容类型列表
	 */
	public Vector<CSmartLogContentType>  getRecordLogContentTypeList();
	/**
	 * 获取已经记录的日志内容类型
	 * 
	 * @return 函数执行结果，已经记录的日志内容类型
	 */	
	public int getRecordLogContentType();
	
	
	/**
	 * 获取日志内容类型枚举值对应的名称
	 * 
	 * @param iLogType
	 * @return 类型名称，不存在时为空字符串
	 */
	public String getLogContentTypeName(int iLogType);
	
	/**
	 * 是否记录对应的日志内容类型枚举值
	 * 
	 * @param iLogType
	 *            日志内容类型枚举值
	 * @return True表示记录，False表示不记录
	 */
	public boolean isRecord(int iLogType);
	
	/**
	 * 清理支持的日志内容类型
	 */
	public void ClearSupportLogContentType();
	
	/**
	 * 增加记录日志内容类型
	 * 
	 * @param iLogType 日志内容类型
	 */
	public void addRecordLogType(int iLogType);
	
	
}
