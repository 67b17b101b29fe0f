package com.welrarix.base.util.taskschedule;

import com.welrarix.base.util.taskschedule.data.CScheduleRequest;

/**
 * Description:调度处理管理器<p>
 */
public interface IScheduleDisposer {

	/**
	 * Title:启动调度处理管理器<p>
	 */     
	public int start(CScheduleDisposerStartParameter disposerStartParameter);
	
	/**
	 * Title:停止调度处理管理器<p>
	 */     
	public int stop();
	
	/**
	 * Title:请求增加一个待处理的调度<p>
	 */     
	public int addNewSchedule(CScheduleRequest scheduleRequest);
	
}
