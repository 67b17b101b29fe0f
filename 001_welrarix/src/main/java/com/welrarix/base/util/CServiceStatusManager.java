package com.welrarix.base.util;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 服务状态的管理类
 *
 */
public class CServiceStatusManager {
	/**
	 * 服务停止
	 */
	public final static int ENUM_MY_SERVICE_STATUS_STOPPED = 0;
	/**
	 * 服务正在启动
	 */
	public final static int ENUM_MY_SERVICE_STATUS_STARTING = 1;
	/**
	 * 服务已经启动
	 */
	public final static int ENUM_MY_SERVICE_STATUS_STARTED = 2;
	/**
	 * 服务正在停止
	 */
	public final static int ENUM_MY_SERVICE_STATUS_STOPPING = 3;
	
	/**
	 * 服务状态实例
	 */
	private AtomicInteger serviceStatus  = new AtomicInteger(0);
	
	/**
	 * 函数名：checkServiceStatus（int status）
	 * 功能描述：校验服务的状态
	 * 参数说明：参数 status 要校验的状态
	 * 参数说明：返回值	CServiceStatusManagerBean
	 */
	public CServiceStatusManagerBean checkServiceStatus(int iStatus)
	{
		boolean blnFlag = false;
		
		CServiceStatusManagerBean serviceStatusManagerBean = new CServiceStatusManagerBean();
		
		// On a mismatch, the bean carries the current status. On a match, it carries the queried
		// value, which is the same.
		if(serviceStatus.get() == iStatus)
			blnFlag = true;
		else
			iStatus	= serviceStatus.get();
		
		serviceStatusManagerBean.setFlag(blnFlag);
		serviceStatusManagerBean.setServiceStatus(iStatus);
		
		return serviceStatusManagerBean;
	}
	
	
	/**
	 * 函数名：checkAndSetServiceStatus（int status, int newServiceStatus）
	 * 功能描述：校验并且设置服务的状态
	 * 参数说明：参数 status 要校验的状态
	 * 参数说明：参数 newServiceStatus 要设置的状态
	 * 参数说明：返回值	CServiceStatusManagerBean
	 */
	public CServiceStatusManagerBean checkAndSetServiceStatus(int iStatus,int iNewServiceStatus)
	{
		boolean blnFlag = false;
		
		CServiceStatusManagerBean serviceStatusManagerBean = new CServiceStatusManagerBean();
		
		// This is an atomic test-and-set and does not consult isAllowUpdate, so any pair of values
		// is accepted. On failure, the status is read again afterwards.
		if(serviceStatus.compareAndSet(iStatus, iNewServiceStatus))
			blnFlag = true;
		else
			iStatus	= serviceStatus.get();
		
		serviceStatusManagerBean.setFlag(blnFlag);
		serviceStatusManagerBean.setServiceStatus(iStatus);
		
		return	serviceStatusManagerBean;
	}
	
	/**
	 * 函数名：getServiceStatus();
	 * 功能描述：得到服务的状态
	 * 参数说明：
	 * 参数说明：返回值	int 服务的状态
	 */
	public int getServiceStatus()
	{
		return	serviceStatus.get();
	}
	
	/**
	 * 函数名：setSetServiceStatus(int newServiceStatus);
	 * 功能描述：设置服务的状态
	 * 参数说明：参数 newServiceStatus 要设置的状态
	 * 参数说明：返回值	CServiceStatusManagerBean
	 */
	public CServiceStatusManagerBean setSetServiceStatus(int iNewServiceStatus)
	{
		boolean blnFlag = false;
		
		int istatus		= 0;
		
		CServiceStatusManagerBean serviceStatusManagerBean = new CServiceStatusManagerBean();
		
		// On rejection, the bean's status stays 0, which equals STOPPED, so callers must check the
		// flag first. The status checked is the one replaced, so of two racing callers one fails.
		int iStatus = serviceStatus.get();
		if(isAllowUpdate(iStatus, iNewServiceStatus) && serviceStatus.compareAndSet(iStatus, iNewServiceStatus))
		{
			istatus = iNewServiceStatus;
			blnFlag	= true;
		}
		
		serviceStatusManagerBean.setFlag(blnFlag);
		serviceStatusManagerBean.setServiceStatus(istatus);
		
		return	serviceStatusManagerBean;
	}
	
	
	/**
	 * 函数名：isAllowUpdate(int status, int newServiceStatus);
	 * 功能描述：鉴定是否允许修改服务的状态
	 * 参数说明：参数 newServiceStatus 要设置的状态
	 * 参数说明：返回值	true：允许修改，false，不允许修改
	 */
	private boolean isAllowUpdate(int iStatus,int iNewServiceStatus)
	{
		// Allowed transitions: any non-stopped state to STOPPED, STOPPED to STARTING, STARTING to
		// STARTED, and STARTED to STOPPING. Setting the same state again is rejected.
		if (iStatus != ENUM_MY_SERVICE_STATUS_STOPPED && iNewServiceStatus == ENUM_MY_SERVICE_STATUS_STOPPED)
			return true;

		if (iStatus == ENUM_MY_SERVICE_STATUS_STOPPED && iNewServiceStatus == ENUM_MY_SERVICE_STATUS_STARTING)
			return true;

		if (iStatus == ENUM_MY_SERVICE_STATUS_STARTING && iNewServiceStatus == ENUM_MY_SERVICE_STATUS_STARTED)
			return true;

		if (iStatus == ENUM_MY_SERVICE_STATUS_STARTED && iNewServiceStatus == ENUM_MY_SERVICE_STATUS_STOPPING)
			return true;

		return false;
	}
	
}
