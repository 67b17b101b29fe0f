/*
 * Plain description of a scheduling request: which executer to run by name, when and how many
 * times, a timeout in seconds, an input object of any type and a remark. Setters store values
 * without checking them, so an int never set reads as 0 and a reference never set reads as null.
 */
package com.welrarix.base.util.taskschedule.data;

/**
 * 设计目的：定时调度信息
 */
public class CScheduleRequest {
	/**
	 * 变量意义：GUID<p>
	 */
	private String		strGUID;
	
	/**
	 * 变量意义：调度执行处理器的名字<p>
	 */
	private String		strScheduleExecuterName;	
	
	/**
	 * 变量意义：超时时间，以秒为单位<p>
	 */
	private int		iSecondsOfTimeout;	
	
	/**
	 * 变量意义：调度时间类型<p>
	 */
	private int		iScheduleType;	
	
	/**
	 * 变量意义：任务执行的时间点<p>
	 */
	private String		strScheduleTime;	
	
	/**
	 * 变量意义：执行次数<p>
	 */
	private int		iScheduleNumber;	
	
	/**
	 * 变量意义：输入的参数<p>
	 */
	private Object		objData;	
	
	/**
	 * 变量意义：备注<p>
	 */
	private String		strRemark;	

	/**
	 * Description:取调度执行处理器名称<p>
	 * @return
	 */
	public String getStrScheduleExecuterName() {
		return strScheduleExecuterName;
	}

	/**
	 * Description:设置调度执行处理器名称<p>
	 * @param strScheduleExecuterName
	 */
	public void setStrScheduleExecuterName(String strScheduleExecuterName) {
		// The name is stored as given. Nothing here checks that an executer with this name exists.
		this.strScheduleExecuterName = strScheduleExecuterName;
	}

	/**
	 * Description:取调度超时时间<p>
	 * @return
	 */
	public int getISecondsOfTimeout() {
		return iSecondsOfTimeout;
	}

	/**
	 * Description:设置调度超时时间<p>
	 * @param iSecondsOfTimeout
	 */
	public void setISecondsOfTimeout(int iSecondsOfTimeout) {
		// The value is in seconds, so a two-minute timeout is 120. Zero and negative values are
		// not rejected.
		this.iSecondsOfTimeout = iSecondsOfTimeout;
	}

	/**
	 * Description:取调度类型<p>
	 * @return
	 */
	public int getIScheduleType() {
		return iScheduleType;
	}

	/**
	 * Description:设置调度类型<p>
	 * @param iScheduleType
	 */
	public void setIScheduleType(int iScheduleType) {
		// Type codes are plain ints, and this class defines no constants for them.
		this.iScheduleType = iScheduleType;
	}

	/**
	 * Description:取调度时间点<p>
	 * @return
	 */
	public String getStrScheduleTime() {
		return strScheduleTime;
	}

	/**
	 * Description:设置调度时间点<p>
	 * @param strScheduleTime
	 */
	public void setStrScheduleTime(String strScheduleTime) {
		// The time point is kept as an unparsed string.
		this.strScheduleTime = strScheduleTime;
	}

	/**
	 * Description:取调度指定次数<p>
	 * @return
	 */
	public int getIScheduleNumber() {
		return iScheduleNumber;
	}

	/**
	 * Description:设置指定调度次数<p>
	 * @param iScheduleNumber
	 */
	public void setIScheduleNumber(int iScheduleNumber) {
		// The run count is stored as given. CScheduleExecuteStatus keeps the remaining count in
		// its own field.
		this.iScheduleNumber = iScheduleNumber;
	}

	/**
	 * Description:取输入的参数<p>
	 * @return
	 */
	public Object getObjData() {
		return objData;
	}

	/**
	 * Description:设置输入的参数<p>
	 * @param objData
	 */
	public void setObjData(Object objData) {
		// Any object is accepted and stored by reference, so later changes the caller makes to it
		// are visible through getObjData.
		this.objData = objData;
	}

	/**
	 * Description:取备注<p>
	 * @return
	 */
	public String getStrRemark() {
		return strRemark;
	}

	/**
	 * Description:设置备注<p>
	 * @param strRemark
	 */
	public void setStrRemark(String strRemark) {
		this.strRemark = strRemark;
	}
}
