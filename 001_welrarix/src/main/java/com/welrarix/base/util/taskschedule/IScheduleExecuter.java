package com.welrarix.base.util.taskschedule;

import com.welrarix.base.util.errorcode.IErrorCode;
import com.welrarix.base.util.taskschedule.data.CSchedule;
import com.welrarix.common.ReturnValue;

/**
 * 设计目的：调度执行接口
 */
public interface IScheduleExecuter {

	/**
	 * 方法功能：任务调度调用
	 */    
	public ReturnValue executeSchedule(CSchedule schedule,IScheduleExecuterEvent event);

	
	/**
	 * Title:获得错误码实例<p>
	 */   	
	public IErrorCode getIErrorCode();
	
}
