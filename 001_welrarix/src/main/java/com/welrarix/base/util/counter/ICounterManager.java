/*
 * Contract of the counter manager: configure the event handler and key parser, start the service,
 * register counters and counting items, then count and read by item name plus parameters. The key
 * parser reduces every name-and-parameters pair to one key, which is used for counting, status and
 * removal.
 */
package com.welrarix.base.util.counter;

import com.welrarix.common.ReturnValue;

public interface ICounterManager
{
	/**
	 * 服务接口
	 */
	
	public ReturnValue start();
	public ReturnValue stop();
	/**
	 * The implementation shown refuses to start while either the event handler or the key parser
	 * is null.
	 */
	public void setCounterManagerEvent(ICounterManagerEvent event);
	public void setCounterKeyParse(ICounterKey keyParse);

	//添加计数器实现计数
	public ReturnValue addCounter(String modelName, ICounter counter, String... para);
	
	//添加计数项
	public ReturnValue addCounterItem(CCounterItem item);
	
	//设置计数项状态
	public ReturnValue setStatus(String itemName, boolean isOpen, String... para);
	
	//获取计数项状态
	public boolean getStatus(String itemName, String... para);
	
	public ReturnValue removeCounter(String modelname, String... para);
	
	public ReturnValue removeCounterItem(String itemName, String... para);
	
	//获取多个计数值
	public ReturnValue get(int size, String itemName, String...para);
	
	//计数器+1
	public ReturnValue increment(String itemName, String... para);
	
	//计数器+N
	public ReturnValue increment(String itemName, int weight, String... para);
	
	//计数器-1
	public ReturnValue decrease(String itemName, String... para);
	
	//计数器-N
	public ReturnValue decrease(String itemName, int weight, String... para);
	
	//计数器设置
	public ReturnValue set(String itemName, int value, String... para);
	
	//获取计数器值
	public ReturnValue get(String itemName, String...para);
	
}
