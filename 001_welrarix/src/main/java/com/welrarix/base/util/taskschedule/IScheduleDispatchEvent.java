package com.welrarix.base.util.taskschedule;

import com.welrarix.base.util.taskschedule.data.CSchedule;

/**
 * Description:调度分发器的事件处理<p>  
 */
public interface IScheduleDispatchEvent {
	
	/**
	 * Title:新的调度被分发<p>
	 */   
	public void onScheduleDispatch_NewSchedule(CSchedule schedule);
	
}
