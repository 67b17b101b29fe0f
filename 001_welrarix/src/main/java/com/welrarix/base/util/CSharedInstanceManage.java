/*
 * Offers a process-wide map from String keys to any object through static methods. Every method
 * first calls getInstance, which makes the one shared instance on first use with a double check
 * around a static lock. Entries live in a CSmartMap built from HashMap and CSecurityLock.
 * Exceptions from the map are caught: reads then return null or false, and adds do nothing.
 */
package com.welrarix.base.util;

import com.welrarix.base.util.collection.CSecurityLock;
import com.welrarix.base.util.collection.CSmartMap;

import java.util.HashMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 共享实例类
 *
 */
public class CSharedInstanceManage{

	/**
	 * 类实例
	 */
	private static volatile CSharedInstanceManage g_SharedInstanceManage = null;
	
	/**
	 * 底层存储列表,线程安全的MAP队列
	 */
	private CSmartMap<String, Object> g_SharedInstanceList;
	
	/**
	 * This lock only guards creating the instance; map calls do not use it.
	 */
	private static ReentrantLock lock	= new ReentrantLock();
	
	/**
	 * 私有构造方法
	 */
	private CSharedInstanceManage()
	{
		try {

			g_SharedInstanceList	=	new CSmartMap<String, Object>(HashMap.class,CSecurityLock.class);
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * 得到类实例
	 * @return 类实例
	 */
	private static CSharedInstanceManage getInstance()
	{
		// The first check skips the lock once the instance exists. The second check, on the
		// volatile field, stops two threads from both creating one.
		if(g_SharedInstanceManage == null)
		{
			lock.lock();
			
			if(g_SharedInstanceManage == null)
			{
				g_SharedInstanceManage = new CSharedInstanceManage();
			}
			
			lock.unlock();
		}

		return	g_SharedInstanceManage;
	}
	
	/**
	 * 函数名: isExistsForKey(String _strKey)
	 * 功能描述：是否存在对应的键
	 * 参数描述：_strKey，键值
	 * 返回值 true，存在，false，不存在。
	 */
	public static boolean isExistsForKey(String _strKey)
	{
		getInstance();
		
		Object object = getShareInstance(_strKey);
		
		// An absent key, and a read that threw, both give false.
		if(object == null)	return false;
		
		return true;
	}
	
	/**
	 * 添加共享队列
	 * @param _strKey	键名
	 * @param _obj	共享队列中的对象
	 */
	public static void addShareInstance(String _strKey,Object _obj)
	{
		getInstance();
		
		try {
			
			
			// The caller gets no sign of whether the put worked.
			g_SharedInstanceManage.g_SharedInstanceList.put(_strKey,_obj);

		} catch (Exception e) {
		}
	}
	
	/**
	 * 得到键值对象
	 * @param _strKey	对象键值
	 * @return	键值对象
	 */
	public static Object getShareInstance(String _strKey)
	{
		getInstance();
		
		Object object	=	null;
		
		try {
			
			
			object	= g_SharedInstanceManage.g_SharedInstanceList.get(_strKey);
			
		} catch (Exception e) {
			
		}

		return object;
	}

	/**
	 * 得到键值对象
	 * @param _strKey	对象键值
	 * @param _o	对象
	 * @return	键值对象
	 */
	@SuppressWarnings("unchecked")
	public static <T> T getShareInstance(String _strKey, Class<T> _o)
	{
		getInstance();
		
		T object = null;
		
		try {
			// The cast is erased at runtime and _o is unused, so a wrong type fails with
			// ClassCastException where the caller uses the result, not here.
			object	= (T)g_SharedInstanceManage.g_SharedInstanceList.get(_strKey);
		} catch (Exception e) {
			
		}

		return object;
	}
	
	/**
	 * 清空所有共享队列
	 */
	public static void clearShareList()
	{
		getInstance();
		
		try {
			
			g_SharedInstanceManage.g_SharedInstanceList.removeAll();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	

	
	/**
	 * Stores a string under "aaaa" and reads it back as a String.
	 */
	public static void main(String[] args) {
		
		
		addShareInstance("aaaa", "aaaaa");
		
		getShareInstance("aaaa", String.class);
		
 		 System.out.println();
	}
}
