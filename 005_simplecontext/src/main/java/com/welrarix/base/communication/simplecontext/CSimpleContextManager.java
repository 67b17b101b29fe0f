/*
 * Stores request contexts that have a positive timeout and indexes them both by a generated
 * context ID and by their request object. addContext clones the caller's context, assigns the next
 * ID from a counter, and files the copy in contextMap and in the CObjectContext kept for its
 * object. getContextById, deleteContextById and deleteObjectContext read or remove entries from
 * these maps. checkTimeout removes expired entries under the shared ReentrantLock, then reports
 * them outside the lock to the ISimpleContextEvent registered by start. stop clears both maps and
 * the listener.
 */
package com.welrarix.base.communication.simplecontext;

import com.welrarix.base.util.collection.CSecurityLock;
import com.welrarix.base.util.collection.CSmartList;
import com.welrarix.base.util.collection.CSmartMap;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class CSimpleContextManager
{
	
/**
 * 构造函数
 */
	public CSimpleContextManager()
	{
		try
		{
		contextMap = new CSmartMap<Integer, CSimpleContext>(HashMap.class, CSecurityLock.class);
		objectContextMap = new CSmartMap<Object, CObjectContext>(HashMap.class, CSecurityLock.class);
		}
		catch (Exception exception)
		{
			
		}
	}

/**
 * @return 获取上下文管理事件接口
 */
	private ISimpleContextEvent getContextEvent()
	{
		// The listener is read under the same lock that start and stop use to write it together
		// with the service ID.
		lock.lock();
		ISimpleContextEvent contextEvent = this.contextEvent;
		lock.unlock();		
		return contextEvent;
	}
/**
 * @return 获取上下文管理服务ID
 */
	private int getServiceId()
	{
		lock.lock();
		int iServiceId = this.iServiceId.get();
		lock.unlock();		
		return iServiceId;
	}	
/**
 * 启动上下文管理器服务
 * @param iServiceId 上下文管理服务所属的业务服务ID
 * @param contextEvent 上下文管理器消息接口
 * @return 错误代码，获取错误解释调用函数getErrorMessage方法
 * @see #ENUM_SIMPLECONTEXT_ADD_RESULT_SUCCESS
 */
	public int start(int iServiceId,ISimpleContextEvent contextEvent)
	{
		lock.lock();
		this.iServiceId.set(iServiceId);
		this.contextEvent = contextEvent;
		lock.unlock();		
		
		// Returns success whatever the arguments. With a null listener, checkTimeout still removes
		// expired contexts but calls no one.
		return ENUM_SIMPLECONTEXT_ADD_RESULT_SUCCESS;
	}

/**
 * 增加请求的上下文
 * @param context 请求的上下文
 * @return 请求的上下文Id及操作结果解释
 * @see CAddContextResult
 */
	public CAddContextResult addContext(CSimpleContext context)
	{
		CAddContextResult addContextResult = new CAddContextResult();
		if(context != null)
		{//增加一个新的上下文记录
			// Every non-null context gets a fresh ID, even one that is not stored. The counter
			// starts at 0 and is incremented before use, so the first ID is 1.
			int iNewContextId = getNewContextId();	
		addContextResult.setContextId(iNewContextId);
			// A timeout of zero or less means the context is not stored: the result is success
			// with an ID no lookup will find. For example, if this call draws ID 5, the result is
			// 0, but getContextById(5) then reports PARAMETER_IS_NULL.
			if(context.getSecondsOfTimeout() <=0)
			{//不保存无超时时间值的请求的上下文
		addContextResult.setResult(ENUM_SIMPLECONTEXT_ADD_RESULT_SUCCESS);
			}
			else
			{//保存请求的上下文
			// The stored entry is a clone, so later changes to the caller's fields do not reach
			// it; the request object and the additional-data array are still shared.
			CSimpleContext newContext = (CSimpleContext)context.clone();
			newContext.setContextId(iNewContextId);
			addContextResult.setResult(syncAddContext(newContext));
			}

		}
		else
		{//对象为null			
			addContextResult.setResult(ENUM_SIMPLECONTEXT_ADD_RESULT_PARAMETER_IS_NULL);
		}
		
		return addContextResult;
	}
/**
 * 获取一个新的唯一上下文ID
 * @return 唯一上下文Id
 */
	private int getNewContextId()
	{
		lock.lock();
		int iNewContextId = this.iContextId.incrementAndGet();
		lock.unlock();		
		
		return iNewContextId;
	}
/**
 * 线程安全方式将上下文加入上下文列表中
 * @param context 请求的上下文
 * @return 操作结果
 * @see ENUM_SIMPLECONTEXT_ADD_RESULT_SUCCESS
 */
	private int syncAddContext(CSimpleContext context)
	{
		// Set when the CObjectContext is created here, so that it is put into objectContextMap
		// only after the context has been added to it.
		boolean blnIsNew = false;
		lock.lock();
		// The add time is stamped under the lock just before insertion; checkTimeout measures
		// expiry from this value.
		Date curDate = new Date();
		context.setAddTime(curDate.getTime());
		try
		{
		contextMap.put(context.getContextId(), context);
		}catch(Exception e)
		{
			
		}
		// Each put is judged by checking containsKey afterwards, because exceptions from put are
		// swallowed.
		if(contextMap.getContainer().containsKey(context.getContextId()))
		{//成功增加						
			CObjectContext objectContext = null;
			// Without a request object the result is PARAMETER_IS_NULL, and the entry already put
			// in contextMap is taken out again.
			if(context.getObject() != null)
			{//有管理对象记录			
				// Contexts whose request objects are equal as keys share one CObjectContext.
				if(objectContextMap.getContainer().containsKey(context.getObject()) == false)
				{//没有对象上下文列表，新建一个
					objectContext = new CObjectContext();
					blnIsNew = true;
				}
				else
				{//已有对象上下文列表
					try
					{
					objectContext  = objectContextMap.get(context.getObject());
					}catch(Exception e)
					{
						
					}
				}
				try
				{
				objectContext.getContextMap().put(context.getContextId(), context);
				}catch(Exception e)
				{
					
				}
				if(objectContext.getContextMap().getContainer().containsKey(context.getContextId()))
				{//成功增加上下文列表
					if(blnIsNew)
					{//如果是新增的对象上下文列表则将列表对象上下文列表
						try
						{
						objectContextMap.put(context.getObject(), objectContext);
						}catch(Exception e)
						{
							
						}
						// If the new per-object list cannot be registered, only the contextMap
						// entry is rolled back and INVALIDARG is returned.
						if(objectContextMap.getContainer().containsKey(context.getObject()))
						{//成功增加对象上下文列表
						}
						else
						{//增加对象上下文列表失败,删除上下列表
							try
							{
							contextMap.remove(context.getContextId());
							}catch(Exception e)
							{
								
							}
							lock.unlock();
							return ENUM_SIMPLECONTEXT_ADD_RESULT_INVALIDARG;
						}
					}										
				}
				else
				{//增加上下文列表失败,删除上下列表
					try
					{
					contextMap.remove(context.getContextId());
					}catch(Exception e)
					{
						
					}
					lock.unlock();
					return ENUM_SIMPLECONTEXT_ADD_RESULT_INVALIDARG;
				}				
			}
			else
			{//没有管理对象
				try
				{
				contextMap.remove(context.getContextId());
				}catch(Exception e)
				{
					
				}
				lock.unlock();
				return ENUM_SIMPLECONTEXT_ADD_RESULT_PARAMETER_IS_NULL;
			}
		}
		else
		{
			lock.unlock();
			return ENUM_SIMPLECONTEXT_ADD_RESULT_INVALIDARG;
		}		
		lock.unlock();		
		return ENUM_SIMPLECONTEXT_ADD_RESULT_SUCCESS;
	}

/**
 * 检测超时
 * @return 超时上下文服务操作结果解释

 */
	public int checkTimeout()
	{
		CSmartList<CSimpleContext> contextList = null;
		try
		{
		contextList = new CSmartList<CSimpleContext>(ArrayList.class, CSecurityLock.class);
		}
		catch (Exception exception)
		{
			
		}
		// The listener and service ID are captured before the scan, so the callbacks below use the
		// values that held when checkTimeout began.
		ISimpleContextEvent contextEvent = getContextEvent();
		int iServiceId = getServiceId();
		lock.lock();
		Date curDate = new Date();
		long lCurrentTimeMillis = curDate.getTime();
		for (Iterator<Integer> contextIdIterator = contextMap.getContainer().keySet().iterator(); contextIdIterator.hasNext(); ) 
		{
			int iContextId = contextIdIterator.next();
			CSimpleContext context = null;
			try
			{
			context = contextMap.get(iContextId);
			}catch(Exception e)
			{
				
			}
			// Elapsed time is truncated to whole seconds and must strictly exceed the timeout.
			// With a 30-second timeout, a context added 30.9 s ago gives 30 and stays; one added
			// 31.0 s ago gives 31 and is removed.
			long lTimeInterval = (lCurrentTimeMillis -context.getAddTime())/1000;			
			if(lTimeInterval > context.getSecondsOfTimeout())
			{//超时
				try
				{
				// Expired contexts leave contextMap and their per-object list, as in
				// deleteContextById.
				contextList.add(context);			
				// Removing through the key-set iterator keeps the loop's iteration valid while
				// entries are dropped.
				contextIdIterator.remove();
				contextMap.remove(iContextId);
				CObjectContext objectContext = objectContextMap.get(context.getObject());
				objectContext.getContextMap().remove(iContextId);
				// Dropping an emptied list keeps objectContextMap from holding objects that have
				// no contexts left.
				if(objectContext.getContextMap().size() == 0)
				{
					objectContextMap.remove(context.getObject());
				}
				}catch(Exception e)
				{
					
				}
			}						
		}
		lock.unlock();		
		// Callbacks run after the lock is released, so a listener may call back into this manager
		// without waiting on the scan.
		if(contextEvent != null)
		{
			for (int i = 0;i<contextList.size();i++)
			{
				try
				{
				// An exception from one callback is swallowed, so the remaining expired contexts
				// are still reported.
				contextEvent.OnSimpleContextTimeout(iServiceId,contextList.get(i));
				}catch(Exception e)
				{
					
				}
			}
		}	
		return ENUM_SIMPLECONTEXT_ADD_RESULT_SUCCESS;
	}

/**
 * 删除所有上下文
 * @return 删除所有上下文操作结果解释
 */	
	public int deleteAllContext()
	{
		lock.lock();
		try
		{
		// Both maps are cleared together under the lock. The ID counter is not reset, so IDs keep
		// rising across clears.
		contextMap.removeAll();
		objectContextMap.removeAll();
		}catch(Exception e)
		{
			
		}
		lock.unlock();		
		return ENUM_SIMPLECONTEXT_ADD_RESULT_SUCCESS;
	}
	
/**
 * 获取上下文
 * @param iContextId 上下文Id
 * @return 获取上下文操作结果
 * @see CDeleteContextResult
 */	
	public CDeleteContextResult getContextById(int iContextId)
	{
		CDeleteContextResult deleteContextResult = new CDeleteContextResult();
		lock.lock();
		// The stored context itself is returned and stays in the manager; a missing ID is reported
		// as PARAMETER_IS_NULL.
		if(contextMap.getContainer().containsKey(iContextId))
		{
			CSimpleContext context = null;
			try
			{
			context = contextMap.get(iContextId);
			}catch(Exception e)
			{
				
			}		
			deleteContextResult.setContext(context);
			lock.unlock();
		deleteContextResult.setResult(ENUM_SIMPLECONTEXT_ADD_RESULT_SUCCESS);
		}
		else
		{//没有找到指定ID上下文对象
			lock.unlock();
			deleteContextResult.setResult(ENUM_SIMPLECONTEXT_ADD_RESULT_PARAMETER_IS_NULL);
		}		
		return deleteContextResult;
	}


	/**
	 * Removes one context from contextMap and from its object's CObjectContext, and drops that
	 * CObjectContext once it is empty. A missing ID gives INVALIDARG, unlike getContextById.
	 */
	public CDeleteContextResult deleteContextById(int iContextId)
	{
		CDeleteContextResult deleteContextResult = new CDeleteContextResult();
		lock.lock();
		if(contextMap.getContainer().containsKey(iContextId))
		{
			CSimpleContext context = null;
			try
			{
			context = contextMap.remove(iContextId);
			}catch(Exception e)
			{
				
			}
			// Removal is confirmed by re-checking containsKey, as on the add path.
			if(contextMap.getContainer().containsKey(iContextId) == false)
			{//成功删除上下文
				deleteContextResult.setContext(context);
				try
				{
				CObjectContext objectContext = objectContextMap.get(context.getObject());
				objectContext.getContextMap().remove(iContextId);
				objectContext = objectContextMap.get(context.getObject());
				if(objectContext.getContextMap().size() == 0)
				{
					objectContextMap.remove(context.getObject());
				}
				}catch(Exception e)
				{
					
				}				
				lock.unlock();
			deleteContextResult.setResult(ENUM_SIMPLECONTEXT_ADD_RESULT_SUCCESS);
			}
			else
			{//删除上下文失败
				lock.unlock();
				deleteContextResult.setResult(ENUM_SIMPLECONTEXT_ADD_RESULT_INVALIDARG);
			}			
		}
		else
		{//没有找到指定ID上下文对象
			lock.unlock();
			deleteContextResult.setResult(ENUM_SIMPLECONTEXT_ADD_RESULT_INVALIDARG);
		}		
		return deleteContextResult;
	}
	
	/**
	 * Removes the object's whole CObjectContext first, then each of its context IDs from
	 * contextMap; these contexts are not passed to the timeout listener. A null object gives
	 * PARAMETER_IS_NULL and an unknown one CONTEXT_NOT_EXIST.
	 */
	public int deleteObjectContext(Object object)
	{
		lock.lock();
		if(object != null)
		{
			if(objectContextMap.getContainer().containsKey(object) == false)
			{//没有找到指定的对象上下文列表，无需删除其内的元素
				lock.unlock();				
				return ENUM_SIMPLECONTEXT_ADD_RESULT_CONTEXT_NOT_EXIST;
			}			
			else
			{//有指定的对象，删除对象记录列表
				CObjectContext objectContext = null;
				try
				{
				objectContext = objectContextMap.remove(object);
				}catch(Exception e)
				{
					
				}
				if(objectContext == null)
				{
					lock.unlock();
				return ENUM_SIMPLECONTEXT_ADD_RESULT_INVALIDARG;
				}
				else
				{//删除对象记录列表
					for (Iterator<Integer> contextIdIterator = objectContext.getContextMap().getContainer().keySet().iterator(); contextIdIterator.hasNext(); ) 
					{
						int iContextId = contextIdIterator.next();						
						try
						{
						contextMap.remove(iContextId);
						}catch(Exception e)
						{
							
						}
					}
				}
			}				
		}
		else
		{
			lock.unlock();
		return ENUM_SIMPLECONTEXT_ADD_RESULT_PARAMETER_IS_NULL;
		}
		lock.unlock();		
		return ENUM_SIMPLECONTEXT_ADD_RESULT_SUCCESS;
	}
/**
 * 停止上下文管理器服务
 * @return 操作结果
 */
	public int stop()
	{	
		lock.lock();
		try
		{
		contextMap.removeAll();
		objectContextMap.removeAll();
		}catch(Exception e)
		{
			
		}
		contextEvent = null;
		// With the listener null and the service ID 0, a later checkTimeout calls no one until
		// start is called again. The ID counter keeps its value.
		iServiceId.set(0);
		lock.unlock();		
		return ENUM_SIMPLECONTEXT_ADD_RESULT_SUCCESS;
	}

	/**
	 * @param 错误代码
	 * @return 错误代码对应错误提示
	 */
	public String getErrorMessage(int errorCode)
	{
		// Known codes are 0 and 701 to 704; any other value maps to the unknown-error text.
		String sErrorMessage = "";
		switch (errorCode)
		{
			case ENUM_SIMPLECONTEXT_ADD_RESULT_SUCCESS:
				sErrorMessage = "操作成功";
				break;
			case ENUM_SIMPLECONTEXT_ADD_RESULT_INVALIDARG:
				sErrorMessage = "操作失败";
				break;
			case ENUM_SIMPLECONTEXT_ADD_RESULT_PARAMETER_IS_NULL:
				sErrorMessage = "参数为null";
				break;
			case ENUM_SIMPLECONTEXT_ADD_RESULT_CONTEXT_IS_NULL:
				sErrorMessage = "上下文对象为null";
				break;
			case ENUM_SIMPLECONTEXT_ADD_RESULT_CONTEXT_NOT_EXIST:
				sErrorMessage = "上下文对象不存在";
				break;
			default:
				sErrorMessage = "未知错误";
				break;
		}
		return sErrorMessage;
	}

	
	/**错误代码*/
	public final static int ERROR_CODE_BASE = 700;
	/**
	 * 操作成功
	 * @see #addContext(CSimpleContext)
	 * @see #syncAddContext(CSimpleContext)
	 */
	 public final static int ENUM_SIMPLECONTEXT_ADD_RESULT_SUCCESS = 0;
	/**
	 * 参数无效
	 * @see #addContext(CSimpleContext)
	 * @see #syncAddContext(CSimpleContext)
	 */
	 public final static int ENUM_SIMPLECONTEXT_ADD_RESULT_INVALIDARG = ERROR_CODE_BASE + 1;
	/**
	 * object为空
	 * @see #addContext(CSimpleContext)
	 * @see #syncAddContext(CSimpleContext)
	 */
	 public final static int ENUM_SIMPLECONTEXT_ADD_RESULT_PARAMETER_IS_NULL = ERROR_CODE_BASE + 2;
	/**
	 * 上下文对象为空
	 */
	 public final static int ENUM_SIMPLECONTEXT_ADD_RESULT_CONTEXT_IS_NULL = ERROR_CODE_BASE + 3;
	/**
	 * 找不到指定object
	 * @see #deleteObjectContext(Object)
	 */
	 public final static int ENUM_SIMPLECONTEXT_ADD_RESULT_CONTEXT_NOT_EXIST = ERROR_CODE_BASE + 4;
		
	/*管理器操作锁*/
	private Lock lock;
	/*上下文中的服务ID*/
	private AtomicInteger iServiceId ;
	/*上下文基准值*/
	private AtomicInteger iContextId;
	/*上下文对象*/
	private CSmartMap<Object,CObjectContext> objectContextMap;
	/*上下文*/
	private CSmartMap<Integer,CSimpleContext> contextMap;	  
	/*上下文管理事件接口*/
	private ISimpleContextEvent contextEvent;


	
	
	{
		// The instance initializer runs before the constructor body, so the lock and both counters
		// exist before the maps are built.
		lock = new ReentrantLock();  
		iServiceId=new AtomicInteger(0);
		iContextId = new AtomicInteger(0);
	}
}
