/*
 * Defines the sync manager's status codes and maps each to a Chinese description. Success is 0,
 * and the error codes are 1601 to 1603, counted up from a base of 1600.
 */
package com.welrarix.base.util.syncmanager;

/**
 * Description:错误码的文字描述<p>
 */
public class CSynchronousContextErrorInfo {
	public final static int ERROR_CODE_BASE   = 1600;		// 同步管理器的错误码起始
	
	public final static int DISPOSE_SUCCEED  		 = 0;					// 处理成功
	public final static int NOT_FOUND_CONTEXTID      = ERROR_CODE_BASE+1;	// 未找到上下文id
	public final static int SERVER_STOP 			 = ERROR_CODE_BASE+2;	// 服务被停止，或返回结果为null
	public final static int INIT_CONTEXT_ERROR       = ERROR_CODE_BASE+3;	// 初始化上下文出错
	
	public static String getErrorDescription(int iErrorCode) {
		String strError = "";
		
		// Any code without a case takes the default unknown-error text, and that includes
		// DISPOSE_SUCCEED (0).
		switch (iErrorCode) {
			case NOT_FOUND_CONTEXTID:
				strError = strError + "未找到上下文id" ;
				break;
			case SERVER_STOP:
				strError = strError + "服务被停止，或返回结果为null" ;
				break;
			case INIT_CONTEXT_ERROR:
				strError = strError + "初始化上下文对象失败，上一次的同步操作没有完成" ;
				break;	
			default:
				strError = strError + "未知错误" ;
				break;
		}
		
		return strError;
	}	

}
