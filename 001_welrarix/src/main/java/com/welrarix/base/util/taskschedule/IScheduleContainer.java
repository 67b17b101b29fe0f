/*
 * Contract for the schedule store. It can be started and stopped, saves schedule requests, returns
 * the schedules waiting to run, and looks up or checks an executer by its name.
 */
package com.welrarix.base.util.taskschedule;

import com.welrarix.base.util.taskschedule.data.CSchedule;
import com.welrarix.base.util.taskschedule.data.CScheduleRequest;

import java.util.List;

public interface IScheduleContainer {
    
	/**
	 * 方法功能：启动调度列表
	 */
	public int start();
	
	/**
	 * 方法功能：停止调度列表
	 */
	public int stop();
	
	/**
	 * 方法功能：根据调度请求进行调度设置
	 */
	public void save(CScheduleRequest scheduleRequest);
	
	/**
	 * 方法功能：获得待执行调度列表
	 */
	public List<CSchedule> getExecuteScheduleList();
	
	/**
	 * 方法功能：根据调度名称取调度的执行服务对象
	 */
	public IScheduleExecuter getExecuterByName(String strScheduleExecuterName);
	
	/**
	 * 方法功能：根据调度名称检查执行服务对象是否存在
	 */
	public boolean isExecuterByName(String strScheduleExecuterName);		
}
