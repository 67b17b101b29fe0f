/*
 * Abstract base for persisting scheduler data. Subclasses save schedule requests and turn a JDBC
 * ResultSet into an object, while timeout checks go to a CDataFile that each instance owns.
 */
package com.welrarix.base.util.taskschedule;

import com.welrarix.base.util.datafile.CDataFile;
import com.welrarix.base.util.taskschedule.data.CScheduleRequest;

import java.sql.ResultSet;

/**
 * 说明：定时器持久化的数据库接口
 */
public abstract class CDatabaseModeBase {

	
	/**
	 * 保存的数据
	 */
	CDataFile g_DataFile = new CDataFile();
	
	
	/**
	 * 保存调度请求
	 * @param schedule
	 */
	public abstract void save(CScheduleRequest schedule) ;
	
	/**
	 * 解析结果
	 * @param rs
	 * @return
	 */
	public abstract Object parseResultSet(ResultSet rs);
	
	  /**
	   * 处理延时处理
	   */
	  public void checkTimeout() {
		  g_DataFile.checkTimeout();
	  }
}
