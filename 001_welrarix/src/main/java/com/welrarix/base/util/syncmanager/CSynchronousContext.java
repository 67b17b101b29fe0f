/*
 * Holds one synchronous call's result and blocks a waiting thread until another thread supplies
 * it, with all three steps synchronized on this object's monitor.
 */
package com.welrarix.base.util.syncmanager;

/**
 * 同步上下文，保存一次同步调用的结果
 */
public class CSynchronousContext {
	
	public  int 						iContextId; // 上下文ID
	
	public  Object 						objResult;	// 返回结果

	/**
	 * 结果是否已设置
	 */
	private volatile boolean ready = false;
 
	/**
	 * 方法功能：设置执行结果，结果只能设置一次
	 */    
	public synchronized void setResult(Object obj) {
	    // A second call is ignored, so the first result stays even if a later one differs.
	    if (ready) { 
	      	return;
	    }
	    
	    this.objResult = obj; 
	    ready = true;
	}
	
	/**
	 * 方法功能：通知上下文返回
	 */    
	public synchronized void event() {
	    notify();
	}	
	
	/**
	 * 方法功能：执行同步，等待结果被设置
	 */    
	public synchronized Object synchronous() {
	    // Checking ready under the monitor means a result set before wait() starts is not missed.
	    // An interrupt only resumes the loop, so only a set result ends the wait.
	    while (!ready) {
	      try {
	    	  wait();
	      } catch (InterruptedException e) {
	      }
	    }
	    
	    return objResult;
	}
	
	/**
	 * 方法功能：取上下文id
	 */    
	public int getContextId() {
		return this.iContextId;
	}
	
	/**
	 * 方法功能：设置上下文id
	 */    
	public void setContextId(int contextId) {
		this.iContextId = contextId;
	}
	
	/**
	 * 方法功能：取执行结果
	 */    
	public Object getResult() {
		return this.objResult;
	}	
}
