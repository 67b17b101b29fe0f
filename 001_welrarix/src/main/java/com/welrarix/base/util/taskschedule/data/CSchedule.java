/*
 * Extends a schedule request with the executer object that runs it and with its execution status.
 */
package com.welrarix.base.util.taskschedule.data;

import com.welrarix.base.util.taskschedule.IScheduleExecuter;

/**
 * 设计目的：任务调度结构 
 */
public class CSchedule extends CScheduleRequest {

	/**
	 * 变量意义：调度执行处理器<p>
	 */
	private IScheduleExecuter						scheduleExecuter;	
	
	/**
	 * 变量意义：任务执行状态<p>
	 */
	private CScheduleExecuteStatus						executeStatus;	

	/**
	 * Description:取调度执行处理器<p>
	 * @return
	 */
	public IScheduleExecuter getScheduleExecuter() {
		// The inherited request only names its executer. This field holds the object itself and
		// stays null until setScheduleExecuter is called.
		return scheduleExecuter;
	}

	/**
	 * Description:设置调度执行处理器<p>
	 * @param scheduleExecuter
	 */
	public void setScheduleExecuter(IScheduleExecuter scheduleExecuter) {
		this.scheduleExecuter = scheduleExecuter;
	}

	/**
	 * Description:取执行状态<p>
	 * @return
	 */
	public CScheduleExecuteStatus getExtecuteStatus() {
		// Stays null until a status is set, so callers must check it before reading any field.
		return executeStatus;
	}

	/**
	 * Description:设置执行状态<p>
	 * @param executeStatus
	 */
	public void setExtecuteStatus(CScheduleExecuteStatus executeStatus) {
		this.executeStatus = executeStatus;
	}

}
