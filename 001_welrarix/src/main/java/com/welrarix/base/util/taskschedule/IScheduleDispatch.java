/*
 * Lifecycle contract for a schedule dispatcher, which is started with
 * CScheduleDispatchStartParameter and exposes an error-code object.
 */
package com.welrarix.base.util.taskschedule;

import com.welrarix.base.util.errorcode.IErrorCode;

public interface IScheduleDispatch {

	/**
	 * 方法功能：启动调度服务
	 */    
	public int start(CScheduleDispatchStartParameter dispatchStartParameter);
	
	/**
	 * 方法功能：停止调度服务
	 */     
	public int stop();
	
	/**
	 * 方法功能：获得错误码实例
	 */     
	public IErrorCode getIErrorCode();
}
