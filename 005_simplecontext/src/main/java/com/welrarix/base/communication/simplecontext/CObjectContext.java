/*
 * Holds one map from context ID to CSimpleContext for a single request object.
 * CSimpleContextManager creates it, fills it and empties it, always under the manager's own lock.
 */
package com.welrarix.base.communication.simplecontext;

import com.welrarix.base.util.collection.CSecurityLock;
import com.welrarix.base.util.collection.CSmartMap;

import java.util.HashMap;

public class CObjectContext
{
	/**
	 * 构造函数
	 */
		public CObjectContext()
	{
		try
		{
		contextMap = new CSmartMap<Integer,CSimpleContext>(HashMap.class, CSecurityLock.class);
		}
		catch (Exception exception)
		{
			
		}
	}

	/**
	 * @return 获取上下文列表
	 */
	public CSmartMap<Integer,CSimpleContext> getContextMap()
	{
		return contextMap;
	}
	
	/**
	 * 上下文列表
	 */
	private CSmartMap<Integer,CSimpleContext> contextMap;
}
