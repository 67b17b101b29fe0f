/*
 * Carries a synchronous call's outcome: a status code from CSynchronousContextErrorInfo and the
 * result object.
 */
package com.welrarix.base.util.syncmanager;

/**
 * Description:同步调用的返回值<p>
 */
public class CSynchronousContextRet {
	
	/**
	 * Description:状态<p>
	 */
	private int 	iState ;			// 状态，0 正常返回 其他值：错误编码
	
	/**
	 * Description:返回结果<p>
	 */
	private Object 	objResult;	// 返回结果
	
	public CSynchronousContextRet(){ 
		// Defaults to success (0) with no result. The manager overwrites both fields on every
		// return path.
		iState = 0;
		objResult = null;
	}
	
	/**
	 * 取状态
	 */
	public int getIState() {
		return iState;
	}
	
	/**
	 * 设置状态
	 */    
	public void setIState(int iState) {
		this.iState = iState;
	}
	
	/**
	 * 取返回结果
	 */    
	public Object getObjResult() {
		return objResult;
	}
	
	/**
	 * 设置返回结果
	 */    
	public void setObjResult(Object objResult) {
		this.objResult = objResult;
	}	

	
}
