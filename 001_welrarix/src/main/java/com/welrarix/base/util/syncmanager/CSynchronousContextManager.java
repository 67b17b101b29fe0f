/*
 * Hands results between threads by id. A caller takes a new id from getContextId, passes it to
 * whichever thread will answer, and then blocks in synchronous(id). The answering thread calls
 * setResult(id, value), which stores the value in that id's CSynchronousContext and wakes the
 * waiter. Contexts live in a locked map keyed by id, and synchronous removes the entry once it
 * wakes. stop() answers every pending context with null and clears the map, so blocked waiters
 * return.
 */
package com.welrarix.base.util.syncmanager;

import com.welrarix.base.util.collection.CSecurityLock;
import com.welrarix.base.util.collection.CSmartMap;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 设计目的：用于处理线程的同步<p>
 */
public class CSynchronousContextManager {
		
	/**
	 * 变量意义：当前上下文id号
	 */
	private AtomicInteger iCurrentContextId = new AtomicInteger(1);	
	
	/**
	 * 变量定义：上下文列表
	 */
	private CSmartMap<Integer,CSynchronousContext> contextList;

	/**
	 * 方法功能：构造函数
	 */    
	public CSynchronousContextManager() {	
		try {
		   contextList = new CSmartMap<Integer,CSynchronousContext>(HashMap.class,CSecurityLock.class); 
		} catch (Exception e) {
		}
	}
	
	/**
	 * 方法功能：启动
	 */    
	public int start() {
		
		try {
			// Clears contexts left from an earlier run. The id counter is not reset, so ids keep
			// rising.
			contextList.removeAll();
		} catch (Exception e) {
		}
		
		return CSynchronousContextErrorInfo.DISPOSE_SUCCEED;
	}	
	
	/**
	 * 方法功能：停止，释放所有等待中的上下文
	 */    
	public int stop() {
		
		try {
			contextList.lock();
			
			/*
			 * 迭代处理
			 */
			Iterator<Map.Entry<Integer,CSynchronousContext>> it = contextList.getContainer().entrySet().iterator();
			while (it.hasNext()) {
				
				Map.Entry<Integer,CSynchronousContext> entry = it.next();
				CSynchronousContext synchronousContext = entry.getValue();
				
				// A null result makes a woken waiter report SERVER_STOP (1602) if its entry is
				// still in the map, or NOT_FOUND_CONTEXTID (1601) if the removeAll below ran
				// first.
				setResult(synchronousContext.getContextId(),null);
			}
			
			contextList.removeAll();
		} catch (Exception e) {
		} finally {
			contextList.unlock();
		}

		return CSynchronousContextErrorInfo.DISPOSE_SUCCEED;
	}		

	/**
	 * 方法功能：生成上下文id
	 */    
	public int getContextId() {
		int iContextId;
		
		CSynchronousContext newContext = new CSynchronousContext();
		
		// The counter starts at 1 and is incremented before use, so the first id is 2 and the next
		// 3. incrementAndGet wraps to negative after Integer.MAX_VALUE.
		iContextId = generateContextIdID();
		newContext.setContextId(iContextId);
		
		try {
			// The context has to be registered before the id is returned, or setResult and
			// synchronous would not find it.
			contextList.put(iContextId, newContext);
		} catch (Exception e) {
		}

		return iContextId;
	}
	
	/**
	 * 方法功能：同步执行
	 */    
	public CSynchronousContextRet synchronous(int iContextId) {
		CSynchronousContext context = null;
		
		CSynchronousContextRet contextRet = new CSynchronousContextRet();
		
		try {
			context = contextList.get(iContextId);
		} catch (Exception e) {
		}
		
		// An unknown id returns 1601 at once without waiting.
		if (null == context) {
			contextRet.setIState(CSynchronousContextErrorInfo.NOT_FOUND_CONTEXTID);
			contextRet.setObjResult(null);
			return contextRet;
		}
		
		/*
		 * 在执行到synchronous，取result到该函数返回前，存在结果被修改和remove的可能,
		 * 有可能会出现返回结果不正确的情况。
		 */
		context.synchronous();

		// 删除掉上下文id
		CSynchronousContext retContext = null; 
		try {
			// Removing the entry after the wait makes each id single-use, so a second synchronous
			// call on the same id returns 1601.
			retContext = contextList.remove(iContextId);
		} catch (Exception e) {
		}
		
		// 如果是空的，表示外部已经对其结果进行处理了
		if (null == retContext) {
			contextRet.setIState(CSynchronousContextErrorInfo.NOT_FOUND_CONTEXTID);
			contextRet.setObjResult(null);
			return contextRet;
		}
		
		// SERVER_STOP covers both stop() and a responder that passed null as its result.
		if (null == retContext.getResult()) {
			contextRet.setIState(CSynchronousContextErrorInfo.SERVER_STOP);
			contextRet.setObjResult(retContext.getResult());
			return contextRet;
		}
		
		contextRet.setIState(CSynchronousContextErrorInfo.DISPOSE_SUCCEED);
		contextRet.setObjResult(retContext.getResult());
		return contextRet;
	}
	
	/**
	 * 方法功能：返回结果
	 */    
	public int setResult(int iContextId,Object objResult){
		CSynchronousContext retContext = null; 

		try {
			retContext = contextList.get(iContextId);
		} catch (Exception e) {
		}
		
		if (null == retContext) {
			return CSynchronousContextErrorInfo.NOT_FOUND_CONTEXTID;
		}
		
		// 设置结果，并通知主线程
		retContext.setResult(objResult);
		// The value is stored before notify, so if no thread is waiting yet, a later synchronous
		// call sees ready and returns without blocking. If a result is set twice, the first value
		// is kept, yet this still returns success.
		retContext.event();
		
		return CSynchronousContextErrorInfo.DISPOSE_SUCCEED;
	}	
	
	/**
	 * 方法功能：生成上下文编号
	 */    
	private int  generateContextIdID () {

		return iCurrentContextId.incrementAndGet();
	}
	
	/**
	 * 方法功能：删除上下文id
	 */    
	public int  DeleteContextId (int iContextId) {

		CSynchronousContext retContext = null; 

		try {
			retContext = contextList.remove(iContextId);
		} catch (Exception e) {
		}
		
		if (null == retContext) {
			return CSynchronousContextErrorInfo.NOT_FOUND_CONTEXTID;
		}
		
		return CSynchronousContextErrorInfo.DISPOSE_SUCCEED;
	}	
	
	/**
	 * 方法功能：获得列表数量
	 */    
	public int getListNum() {
		
		return contextList.size();
	}	
	
	public static void main(String[] args) {
		
		CSynchronousContextManager contextManager = new CSynchronousContextManager();

		for (int i = 0; i < 20000; i++) {
			contextManager.generateContextIdID();
		}
	}	
	
}
