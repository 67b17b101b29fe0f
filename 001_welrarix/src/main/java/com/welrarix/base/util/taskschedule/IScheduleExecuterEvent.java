package com.welrarix.base.util.taskschedule;

import com.welrarix.base.util.taskschedule.data.CScheduleLog;

/**
 * Description:调度执行器的事件处理<p>  
 */
public interface IScheduleExecuterEvent {

	/**
	 * Title:调度执行完成<p>
	 */   
	public void onScheduleExecuterResult(CScheduleLog scheduleLog);
}
