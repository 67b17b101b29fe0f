/*
 * Mutable record of a schedule's run state: a status code, the last start and end times, the
 * update time, and how many runs remain.
 */
package com.welrarix.base.util.taskschedule.data;

/**
 * 任务执行状态信息
 */
public class CScheduleExecuteStatus {

	/**
	 * 变量意义：任务执行状态<p>
	 */
	private int		iExecuteStatus;	
	
	/**
	 * 变量意义：最后一次执行开始时间<p>
	 */
	private String		strLastBeginTime;	

	/**
	 * 变量意义：最后一次执行结束的时间<p>
	 */
	private String		strLastEndTime;	
	  
	/**
	 * 变量意义：更新时间<p>
	 */
	private String		strUpdateTime;
		
	/**
	 * 变量意义：剩余次数<p>
	 */
	private int		iRemainNumber;

	/**
	 * Description:取执行状态<p>
	 * @return
	 */
	public int getIExecuteStatus() {
		// Each status value gets its meaning from the code that sets it. A new instance starts at
		// 0.
		return iExecuteStatus;
	}

	/**
	 * Description:设置执行状态<p>
	 * @param iExecuteStatus
	 */
	public void setIExecuteStatus(int iExecuteStatus) {
		this.iExecuteStatus = iExecuteStatus;
	}

	/**
	 * Description:取上次执行开始时间<p>
	 * @return
	 */
	public String getStrLastBeginTime() {
		// Times are kept as strings exactly as set. This class neither parses them nor checks
		// their format.
		return strLastBeginTime;
	}

	/**
	 * Description:设置上次执行开始时间<p>
	 * @param strLastBeginTime
	 */
	public void setStrLastBeginTime(String strLastBeginTime) {
		this.strLastBeginTime = strLastBeginTime;
	}

	/**
	 * Description:取上次执行结束时间<p>
	 * @return
	 */
	public String getStrLastEndTime() {
		return strLastEndTime;
	}

	/**
	 * Description:设置上次执行结束时间<p>
	 * @param strLastEndTime
	 */
	public void setStrLastEndTime(String strLastEndTime) {
		this.strLastEndTime = strLastEndTime;
	}

	/**
	 * Description:取更新时间<p>
	 * @return
	 */
	public String getStrUpdateTime() {
		return strUpdateTime;
	}

	/**
	 * Description:设置更新时间<p>
	 * @param strUpdateTime
	 */
	public void setStrUpdateTime(String strUpdateTime) {
		this.strUpdateTime = strUpdateTime;
	}
	
	/**
	 * Description:取剩余次数<p>
	 * @return
	 */
	public int getIRemainNumber() {
		return iRemainNumber;
	}

	/**
	 * Description:设置剩余次数<p>
	 * @param iRemainNumber
	 */
	public void setIRemainNumber(int iRemainNumber) {
		// No range check is made, so zero or negative counts are stored as given.
		this.iRemainNumber = iRemainNumber;
	}
}
