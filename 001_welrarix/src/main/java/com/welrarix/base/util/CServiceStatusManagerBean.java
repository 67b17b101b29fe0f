package com.welrarix.base.util;

/**
 * Flag is the outcome. The status is the current one or the one requested, depending on the
 * calling method.
 */
public class CServiceStatusManagerBean {

	/**
	 * 标识
	 */
	private boolean blnFlag;
	
	/**
	 * 状态
	 */
	private int serviceStatus;
	
	/**
	 * 得到标识
	 * @return 标识
	 */
	public boolean getFlag() {
		return blnFlag;
	}

	/**
	 * 设置标识
	 * @param flag 要设置标识的内容
	 */
	public void setFlag(boolean flag) {
		this.blnFlag = flag;
	}
	
	/**
	 * 得到状态
	 * @return 状态
	 */
	public int getServiceStatus() {
		return serviceStatus;
	}

	/**
	 * 设置状态
	 * @param serviceStatus 要设置状态的内容
	 */
	public void setServiceStatus(int serviceStatus) {
		this.serviceStatus = serviceStatus;
	}
}
