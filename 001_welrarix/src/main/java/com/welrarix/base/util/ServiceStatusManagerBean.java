package com.welrarix.base.util;

/**
 * ServiceStatusManagerBean <br>
 * This use of status management service. It can set relevant information
 * service status: unavailable, recovery, maintenance. <br>
 * 服务状态描述类。 用于记录和判断服务所处于什么样的状态下。服务状态分为; 不可用，恢复中，维护中。
 */
public class ServiceStatusManagerBean {

    /**
     * flag 返回服务状态标致，配置是否只读禁止操作 如果为true，则只读操作 false 表示可服务
     */
	private boolean blnFlag;
	/**
	 * 返回服务运行状态
	 */
	private int serviceStatus;

	/**
	 * <pre>
	 * 返回服务状态标致，配置是否只读禁止操作
	 * 如果为true，则只读操作
	 * false 表示可服务
	 * </pre>
	 * 
	 * @return boolean
	 */
	public boolean isFlag() {
		// Defaults to false, which the field's comment calls serviceable, until setFlag is called.
		return blnFlag;
	}

	/**
	 * <pre>
	 * 设置服务状态标致，配置是否只读禁止操作
	 * 如果为true，则只读操作
	 * false 表示可服务
	 * </pre>
	 * 
	 * @param flag
	 */
	public void setFlag(boolean flag) {
		this.blnFlag = flag;
	}

	/**
	 * <pre>
	 * 返回服务运行状态
	 * </pre>
	 * 
	 * @return int
	 */
	public int getServiceStatus() {
		// Zero until setServiceStatus is called. No range check is made on the value.
		return serviceStatus;
	}

	/**
	 * <pre>
	 * 设置服务运行状态
	 * </pre>
	 * 
	 * @param serviceStatus
	 */
	public void setServiceStatus(int serviceStatus) {
		this.serviceStatus = serviceStatus;
	}

}
