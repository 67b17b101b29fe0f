/*
 * Keeps named counters for the whole process through one shared instance. Callers set a key parser
 * and an event handler, call start, then count with increment, decrease and set, and read with
 * get. The key parser turns each name plus its parameters into one key. That key indexes the
 * counting items in counterItemMap, the registered ICounter objects in counterList, and the
 * disabled keys in closeCounterItemSet. Counting calls create a missing item on first use and
 * change it while holding the item map's lock, while get falls back to an external counter chosen
 * through the event handler. The service status gates counting and reading, but not registration,
 * removal or status changes.
 */
package com.welrarix.base.util.counter;

import com.welrarix.base.util.CServiceStatusManager;
import com.welrarix.base.util.CServiceStatusManagerBean;
import com.welrarix.base.util.collection.CSecurityLock;
import com.welrarix.base.util.collection.CSmartMap;
import com.welrarix.base.util.collection.CSmartSet;
import com.welrarix.base.util.errorcode.IErrorCode;
import com.welrarix.common.ReturnValue;

import java.util.HashMap;
import java.util.HashSet;

/**
 * 一个计数器管理类，以单例模式使用
 */
public class CCounterManager implements ICounterManager, IErrorCode {	
	
	
	/**
	 * Created lazily by getInstance and null until the first call.
	 */
	private static CCounterManager counterManager = null;
	
	
	/**
	 * Private, so only getInstance builds the object. Each collection is given HashMap or HashSet
	 * as its backing type and CSecurityLock as its lock type. An exception here is printed and not
	 * rethrown, so getInstance still returns an object, and any field not yet assigned stays null.
	 */
	private CCounterManager() {
		try {
			counterList = new CSmartMap<String, ICounter>(HashMap.class, CSecurityLock.class);
			counterItemMap = new CSmartMap<String, CCounterItemBase>(HashMap.class, CSecurityLock.class);
			closeCounterItemSet = new CSmartSet<String>(HashSet.class, CSecurityLock.class);
			pServiceStatusManager = new CServiceStatusManager();
		
		} catch (Exception e) {
			e.printStackTrace();
		}		
		
		
	}


	/**
	 * synchronized so that two threads calling at once cannot both see null and build two
	 * managers; every later call returns the same object.
	 */
	public static synchronized CCounterManager getInstance() {

		if (counterManager == null) {
			counterManager = new CCounterManager();
		}
		
		return counterManager;

	}
	
	
	/**
	 * 按键保存已添加的计数器。
	 */
	private CSmartMap<String, ICounter> counterList;

	/**
	 * Counting items by parsed key. The counting methods lock this map and work on its container
	 * directly, so the check for a missing item and its insertion happen as one step.
	 */
	private CSmartMap<String, CCounterItemBase> counterItemMap;
	
	/**
	 * Parsed keys whose counting is disabled. A key that is not in this set counts as open,
	 * whether or not an item exists for it.
	 */
	private CSmartSet<String> closeCounterItemSet;

	/** 必须设置，用于生成计数项及计数器的键 */
	private ICounterKey keyParse;
	
	/**
	 * Must be set before start, which refuses a null handler. get uses it to map an item name to a
	 * registered counter when no local item exists.
	 */
	private ICounterManagerEvent event;

	/**
	 * Tracks the service state; only the started state lets counting and reading through.
	 */
	private CServiceStatusManager pServiceStatusManager;
	
	
	
	
	
	/**
	 * Stores pCounter under the parsed key, replacing any counter already there. It needs no
	 * started service, and a failure in put is swallowed, so the result is 0 whenever a key parser
	 * is set.
	 */
	public ReturnValue addCounter(String modelName, ICounter pCounter, String...para) {

		if(keyParse == null){
			return ReturnValue.getInstance(EMUN_CCOUNTERMANAGER_ERRORCODE_KEYPARSE_ISNULL, "计数器管理类的键解析器为null");
		}

		String key = keyParse.getCounterKey(modelName,  para);

		try {
			counterList.put(key, pCounter);

		} catch (Exception e) {
			
		}

		return ReturnValue.getInstance(0);
	}
	
	
	/**
	 * Registers a counting item or updates its settings. A new item takes its unit and save size
	 * from item and is started at once. An existing item keeps its count and only has its unit and
	 * save size overwritten. The status set is not checked here, so this can create and start an
	 * item under a disabled key.
	 */
	public ReturnValue addCounterItem(CCounterItem item) {

		if(keyParse == null){
			return ReturnValue.getInstance(EMUN_CCOUNTERMANAGER_ERRORCODE_KEYPARSE_ISNULL, "计数器管理类的键解析器为null");
		}
		
		
		String key = keyParse.getCounterKey(item.getName(), item.getPara());
		

		try {
			// Held across the lookup and the insert so that a concurrent counting call cannot
			// create a second item for the same key. It is released in finally even when an
			// exception is swallowed.
			counterItemMap.lock();
			
			CCounterItemBase itembase = counterItemMap.getContainer().get(key);
			
			if(itembase == null)
			{
				//不存在
				itembase = new CCounterItemBase();
				itembase.itemName = key;
				itembase.unit = item.getUnit();
				itembase.saveSize = item.getSaveSize();
				counterItemMap.getContainer().put(key, itembase);
				itembase.start();
				
			}
			else 
			{
				itembase.unit = item.getUnit();
				itembase.saveSize = item.getSaveSize();
			}
			
		} catch (Exception e) {
			
		} finally {
			counterItemMap.unlock();
		}
		
		
		return ReturnValue.getInstance(0);
	}

	
	
	/**
	 * Drops the counter under the parsed key; removing an absent key still returns 0.
	 */
	public ReturnValue removeCounter(String modelname, String... para){
		
		if(keyParse == null){
			return ReturnValue.getInstance(EMUN_CCOUNTERMANAGER_ERRORCODE_KEYPARSE_ISNULL, "计数器管理类的键解析器为null");
		}

		String key = keyParse.getCounterKey(modelname,  para);

		try {
			counterList.remove(key);

		} catch (Exception e) {
		
		}

		return ReturnValue.getInstance(0);
		
	}
	
	/**
	 * Removes the item under the parsed key but leaves closeCounterItemSet as it is, so a disabled
	 * status for this key stays in force for any item created later.
	 */
	public ReturnValue removeCounterItem(String itemName, String... para){
		
		if(keyParse == null){
			return ReturnValue.getInstance(EMUN_CCOUNTERMANAGER_ERRORCODE_KEYPARSE_ISNULL, "计数器管理类的键解析器为null");
		}

		String key = keyParse.getCounterKey(itemName,  para);
		
		try {
			counterItemMap.remove(key);
			
		} catch (Exception e) {

		}

		return ReturnValue.getInstance(0);
		
	}


	/**
	 * 计数增加1
	 * 
	 * @param itemName
	 *            计数项名称
	 * @param para
	 *            关键参数，与计数项名称一起生成计数项的键
	 * @return 错误编号
	 */
	public ReturnValue increment(String itemName, String... para) {

		// Checked first. Before start, and while start is still in the starting state, every
		// counting call returns SERVICE_ISNOT_START without building a key.
		if(!_isServiceStarted()){
			return ReturnValue.getInstance(EMUN_CCOUNTERMANAGER_ERRORCODE_SERVICE_ISNOT_START, "服务未启动");
		}
		
		if(keyParse == null){
			return ReturnValue.getInstance(EMUN_CCOUNTERMANAGER_ERRORCODE_KEYPARSE_ISNULL, "计数器管理类的键解析器为null");
		}
		
		// The disabled check uses the parsed key, so disabling one parameter combination leaves
		// other combinations of the same name counting. A disabled key is never created by this
		// method.
		String key = keyParse.getCounterKey(itemName,  para);
		
		//判断该计数是否被屏蔽
		if(!_getStatus(key)){
			return ReturnValue.getInstance(EMUN_CCOUNTERMANAGER_ERRORCODE_ITEM_STATUS_ISCLOSE, "该计数选项的状态为禁用");
		}

		try {
			counterItemMap.lock();
			CCounterItemBase itembase = counterItemMap.getContainer().get(key);
			
			if(itembase == null)
			{
				//不存在
				itembase = new CCounterItemBase();
				itembase.itemName = key;
				
				// Defaults are looked up under the plain itemName, not under the parsed key. An
				// item therefore inherits unit and save size only from an entry stored under
				// exactly that string; otherwise it starts with unit 0 and save size 1.
				CCounterItemBase superItemBase = counterItemMap.getContainer().get(itemName);
				
				if(superItemBase == null){
					itembase.unit = 0;
					itembase.saveSize = 1;
				}
				else{
					itembase.unit = superItemBase.unit;
					itembase.saveSize = superItemBase.saveSize;
				}

				counterItemMap.getContainer().put(key, itembase);
				// The new item is stored and started before the first increment is applied, all
				// still under the lock.
				itembase.start();
				itembase.increment();
			}
			else 
			{
				itembase.increment();
			}
			
		} catch (Exception e) {
			
		} finally {
			counterItemMap.unlock();
		}
		
		// 0 is returned even when an exception was swallowed inside the locked block, so a success
		// code does not prove that the count changed.
		return ReturnValue.getInstance(0);
	}

	
	/**
	 * 增加指定计数值
	 * @param itemName 计数项名称
	 * @param weight 权重
	 * @param para 关键参数，与计数项名称一起生成计数项的键
	 * @return 错误编号
	 */
	public ReturnValue increment(String itemName, int weight, String... para ) {


		// Follows the same path as the single-step increment but passes weight to the item. weight
		// is not checked here, so its allowed range is whatever the item accepts.
		if(!_isServiceStarted()){
			return ReturnValue.getInstance(EMUN_CCOUNTERMANAGER_ERRORCODE_SERVICE_ISNOT_START, "服务未启动");
		}

		if(keyParse == null){
			return ReturnValue.getInstance(EMUN_CCOUNTERMANAGER_ERRORCODE_KEYPARSE_ISNULL, "计数器管理类的键解析器为null");
		}

		String key = keyParse.getCounterKey(itemName, para);

		//判断该计数是否被屏蔽
		if(!_getStatus(key)){
			return ReturnValue.getInstance(EMUN_CCOUNTERMANAGER_ERRORCODE_ITEM_STATUS_ISCLOSE, "该计数选项的状态为禁用");
		}


		try {
			counterItemMap.lock();
			
			CCounterItemBase itembase = counterItemMap.getContainer().get(key);
			
			if(itembase == null)
			{
				//不存在
				itembase = new CCounterItemBase();
				itembase.itemName = key;
				
				// Same plain-name lookup for the inherited unit and save size as in the
				// single-step increment.
				CCounterItemBase superItemBase = counterItemMap.getContainer().get(itemName);
				
				if(superItemBase == null){
					itembase.unit = 0;
					itembase.saveSize = 1;
				}
				else{
					itembase.unit = superItemBase.unit;
					itembase.saveSize = superItemBase.saveSize;
				}

				counterItemMap.getContainer().put(key, itembase);
				itembase.start();

				itembase.increment(weight);
				
			}
			else 
			{
				itembase.increment(weight);
			}
			
		} catch (Exception e) {
			
		} finally {
			counterItemMap.unlock();
		}
		

		return ReturnValue.getInstance(0);
	}
	
	
	
	/**
	 * 计数减小1
	 * 
	 * @param itemName
	 *            计数项名称
	 * @param para
	 *            关键参数，与计数项名称一起生成计数项的键
	 * @return 错误编号
	 */
	public ReturnValue decrease(String itemName, String... para) {
		
		// Mirrors increment step for step, including lazy creation with inherited or default
		// settings; only the final call on the item differs.
		if(!_isServiceStarted()){
			return ReturnValue.getInstance(EMUN_CCOUNTERMANAGER_ERRORCODE_SERVICE_ISNOT_START, "服务未启动");
		}

		if(keyParse == null){
			return ReturnValue.getInstance(EMUN_CCOUNTERMANAGER_ERRORCODE_KEYPARSE_ISNULL, "计数器管理类的键解析器为null");
		}

		String key = keyParse.getCounterKey(itemName,  para);

		//判断该计数是否被屏蔽
		if(!_getStatus(key)){
			return ReturnValue.getInstance(EMUN_CCOUNTERMANAGER_ERRORCODE_ITEM_STATUS_ISCLOSE, "该计数选项的状态为禁用");
		}

		try {
			counterItemMap.lock();
			CCounterItemBase itembase = counterItemMap.getContainer().get(key);
			
			if(itembase == null)
			{
				//不存在
				itembase = new CCounterItemBase();
				itembase.itemName = key;
				
				CCounterItemBase superItemBase = counterItemMap.getContainer().get(itemName);
				
				if(superItemBase == null){
					itembase.unit = 0;
					itembase.saveSize = 1;
				}
				else{
					itembase.unit = superItemBase.unit;
					itembase.saveSize = superItemBase.saveSize;
				}
				
				counterItemMap.getContainer().put(key, itembase);
				itembase.start();

				itembase.decrease();
			}
			else 
			{
				itembase.decrease();
			}
			
		} catch (Exception e) {
			
		} finally {
			counterItemMap.unlock();
		}
		
		return ReturnValue.getInstance(0);
	}

	
	/**
	 * 减少指定计数值
	 * @param itemName 计数项名称
	 * @param weight 权重
	 * @param para 关键参数，与计数项名称一起生成计数项的键
	 * @return 错误编号
	 */
	public ReturnValue decrease(String itemName,int weight, String... para ) {

		// Weighted form of decrease; weight is handed to the item unchanged.
		if(!_isServiceStarted()){
			return ReturnValue.getInstance(EMUN_CCOUNTERMANAGER_ERRORCODE_SERVICE_ISNOT_START, "服务未启动");
		}
		
		if(keyParse == null){
			return ReturnValue.getInstance(EMUN_CCOUNTERMANAGER_ERRORCODE_KEYPARSE_ISNULL, "计数器管理类的键解析器为null");
		}
		
		String key = keyParse.getCounterKey(itemName, para);

		//判断该计数是否被屏蔽
		if(!_getStatus(key)){
			return ReturnValue.getInstance(EMUN_CCOUNTERMANAGER_ERRORCODE_ITEM_STATUS_ISCLOSE, "该计数选项的状态为禁用");
		}
		
		try {
			counterItemMap.lock();
			CCounterItemBase itembase = counterItemMap.getContainer().get(key);
			
			if(itembase == null)
			{
				//不存在
				itembase = new CCounterItemBase();
				itembase.itemName = key;
				
				CCounterItemBase superItemBase = counterItemMap.getContainer().get(itemName);
				
				if(superItemBase == null){
					itembase.unit = 0;
					itembase.saveSize = 1;
				}
				else{
					itembase.unit = superItemBase.unit;
					itembase.saveSize = superItemBase.saveSize;
				}
				
				counterItemMap.getContainer().put(key, itembase);
				itembase.start();

				itembase.decrease(weight);
				
			}
			else 
			{
				itembase.decrease(weight);
			}
			
		} catch (Exception e) {
			
		} finally {
			counterItemMap.unlock();
		}
		

		return ReturnValue.getInstance(0);
	}

	
	
	

	/**
	 * 设置计数器具体值
	 * 
	 * @param itemName
	 *            计数项名称
	 * @param value
	 *            计数值
	 * @param para
	 *            关键参数，与计数项名称一起生成计数项的键
	 * @return 错误编号
	 */
	public ReturnValue set(String itemName, int value, String... para) {

		
		// Like increment, but ends with set(value) on the item. A missing item is created and
		// started first, then set.
		if(!_isServiceStarted()){
			return ReturnValue.getInstance(EMUN_CCOUNTERMANAGER_ERRORCODE_SERVICE_ISNOT_START, "服务未启动");
		}
		
		if(keyParse == null){
			return ReturnValue.getInstance(EMUN_CCOUNTERMANAGER_ERRORCODE_KEYPARSE_ISNULL, "计数器管理类的键解析器为null");
		}
		
		String key = keyParse.getCounterKey(itemName, para);

		//判断该计数是否被屏蔽
		if(!_getStatus(key)){
			return ReturnValue.getInstance(EMUN_CCOUNTERMANAGER_ERRORCODE_ITEM_STATUS_ISCLOSE, "该计数选项的状态为禁用");
		}

		try {
			counterItemMap.lock();
			
			CCounterItemBase itembase = counterItemMap.getContainer().get(key);
			
			if(itembase == null)
			{
				//不存在
				itembase = new CCounterItemBase();
				itembase.itemName = key;
				
				CCounterItemBase superItemBase = counterItemMap.getContainer().get(itemName);
				
				if(superItemBase == null){
					itembase.unit = 0;
					itembase.saveSize = 1;
				}
				else{
					itembase.unit = superItemBase.unit;
					itembase.saveSize = superItemBase.saveSize;
				}
				
				counterItemMap.getContainer().put(key, itembase);
				itembase.start();

				itembase.set(value);
				
			}
			else 
			{
				itembase.set(value);
			}
			
		} catch (Exception e) {
			
		} finally {
			counterItemMap.unlock();
		}
		

		return ReturnValue.getInstance(0);
	}

	
	
	

	/**
	 * 获取计数器具体值
	 * 
	 * @param itemName
	 *            计数项名称
	 * @param para
	 *            关键参数，与计数项名称一起生成计数项的键
	 * @return 错误编号及计数结果
	 */
	public ReturnValue get(String itemName, String...para) {

		// Reads one value. Unlike the counting calls, it creates nothing, and a missing local item
		// falls through to an external counter.
		if(!_isServiceStarted()){
			return ReturnValue.getInstance(EMUN_CCOUNTERMANAGER_ERRORCODE_SERVICE_ISNOT_START, "服务未启动");
		}
		
		if(keyParse == null){
			return ReturnValue.getInstance(EMUN_CCOUNTERMANAGER_ERRORCODE_KEYPARSE_ISNULL, "计数器管理类的键解析器为null");
		}
		
		String key = keyParse.getCounterKey(itemName, para);
		
		//判断该计数是否被屏蔽
		if(!_getStatus(key)){
			return ReturnValue.getInstance(EMUN_CCOUNTERMANAGER_ERRORCODE_ITEM_STATUS_ISCLOSE, "该计数选项的状态为禁用");
		}

		try {
			// Read through the map's own get, not under lock and getContainer as in the counting
			// methods.
			CCounterItemBase itembase = counterItemMap.get(key);
			
			if(itembase != null)
			{
				ReturnValue rv = itembase.get();
				if(rv.isOK()){
					CCountResult r = new CCountResult();
					r.dataType = "int";
					// The item's result is cast to Integer. An item whose get returns any other
					// type ends in the catch and yields GET_EXCEPTION.
					r.iResult = (Integer)rv.objResult;
					rv = ReturnValue.getInstance(r,0);
				}
				
				// A failed item result is returned as the item produced it, with its own code.
				return rv;
			}
			else 
			{
				
				// The handler is asked with the plain itemName, and the counter is then fetched by
				// relation.modelName as given. addCounter stored counters under parsed keys, so a
				// counter is found only when these strings agree.
				CCounterRelation relation = event.onCounterManagerEvent_getCounterRelation(itemName);
				
				if(relation == null){
					return ReturnValue.getInstance(EMUN_CCOUNTERMANAGER_ERRORCODE_GET_COUNTERRELATION_FAILED, "获取计数采集点的对应关系失败");
				}
				
				ICounter p = counterList.get(relation.modelName);
				
				if(p != null){
					// Size 1 is passed, so the single-value form asks the counter for one value.
					CCountResult r = p.getCount(1, relation.typeName, para);
					
					// A result with a null or empty data type counts as failure. Its description
					// goes inside the brackets of the message, or an empty string when r itself is
					// null.
					if(r == null || r.dataType == null || r.dataType.equals("")){
						return ReturnValue.getInstance(EMUN_CCOUNTERMANAGER_ERRORCODE_GET_FAILED, "获取失败[" + (r == null ? "" : r.resultDescription) + "]");
					}
					
					return ReturnValue.getInstance(r,0);
				}
				else{
					return ReturnValue.getInstance(EMUN_CCOUNTERMANAGER_ERRORCODE_ITEM_NOT_FOUND, "没有该计数选项");
				}
			}
		} catch (Exception e) {
			// Any exception, such as a null event handler or a failed cast, becomes GET_EXCEPTION.
			return ReturnValue.getInstance(EMUN_CCOUNTERMANAGER_ERRORCODE_GET_EXCEPTION, "获取异常");
		}
		
	}

	
	
	

	/**
	 * 获取数组计数器具体值
	 * 
	 * @param size
	 *            获取的计数个数
	 * @param itemName
	 *            计数项名称
	 * @param para
	 *            关键参数，与计数项名称一起生成计数项的键
	 * @return 错误编号及计数结果
	 */
	public ReturnValue get(int size, String itemName, String...para) {
		// Same flow as the single-value get, except that size is passed to the item or counter.
		// The local result is cast to int[] and tagged "int[]".
		if(!_isServiceStarted()){
			return ReturnValue.getInstance(EMUN_CCOUNTERMANAGER_ERRORCODE_SERVICE_ISNOT_START, "服务未启动");
		}
		if(keyParse == null){
			return ReturnValue.getInstance(EMUN_CCOUNTERMANAGER_ERRORCODE_KEYPARSE_ISNULL, "计数器管理类的键解析器为null");
		}
		String key = keyParse.getCounterKey(itemName, para);
		
		//判断该计数是否被屏蔽
		if(!_getStatus(key)){
			return ReturnValue.getInstance(EMUN_CCOUNTERMANAGER_ERRORCODE_ITEM_STATUS_ISCLOSE, "该计数选项的状态为禁用");
		}

		try {
			CCounterItemBase itembase = counterItemMap.get(key);
			
			if(itembase != null)
			{
				ReturnValue rv = itembase.get(size);
				if(rv.isOK()){
					CCountResult r = new CCountResult();
					r.dataType = "int[]";
					r.iarrResult = (int[])rv.objResult;
					rv = ReturnValue.getInstance(r,0);
				}
				return rv;
			}
			else 
			{
				
				
				CCounterRelation relation = event.onCounterManagerEvent_getCounterRelation(itemName);
				
				if(relation == null){
					return ReturnValue.getInstance(EMUN_CCOUNTERMANAGER_ERRORCODE_GET_COUNTERRELATION_FAILED, "获取计数采集点的对应关系失败");
				}
				
				ICounter p = counterList.get(relation.modelName);
				
				if(p != null){
					CCountResult r = p.getCount(size,  relation.typeName, para);
					
					if(r == null || r.dataType == null || r.dataType.equals("")){
						return ReturnValue.getInstance(EMUN_CCOUNTERMANAGER_ERRORCODE_GET_FAILED, "获取失败[" + (r == null ? "" : r.resultDescription) + "]");
					}
					
					return ReturnValue.getInstance(r,0);
				}
				else{
					return ReturnValue.getInstance(EMUN_CCOUNTERMANAGER_ERRORCODE_ITEM_NOT_FOUND, "没有该计数选项");
				}
			}
			
		} catch (Exception e) {
			return ReturnValue.getInstance(EMUN_CCOUNTERMANAGER_ERRORCODE_GET_EXCEPTION, "获取异常");
		}
		
		
	}

	/**
	 * Works with or without a started service and with or without an existing item. Closing adds
	 * the key to closeCounterItemSet and stops the item; opening removes the key and starts the
	 * item again. Closing a key before its item exists keeps the counting calls from ever creating
	 * it.
	 */
	public ReturnValue setStatus(String itemName, boolean isOpen, String... para) {

		if(keyParse == null){
			return ReturnValue.getInstance(EMUN_CCOUNTERMANAGER_ERRORCODE_KEYPARSE_ISNULL, "计数器管理类的键解析器为null");
		}
		
		
		try {
			
			String key = keyParse.getCounterKey(itemName, para);
			
			if(!isOpen){
				closeCounterItemSet.add(key);
				
				CCounterItemBase itembase = counterItemMap.get(key);
				if(itembase != null){
					itembase.stop();
				}
			}
			else {
				closeCounterItemSet.remove(key);
				
				CCounterItemBase itembase = counterItemMap.get(key);
				if(itembase != null){
					itembase.start();
				}
			}
			
		} catch (Exception e) {
		}
		
		return ReturnValue.getInstance(0);
	}
	
	/**
	 * Reports false, as if the key were disabled, when no key parser is set.
	 */
	public boolean getStatus(String itemName, String... para){
		

		if(keyParse == null){
			return false;
		}

		
		String key = keyParse.getCounterKey(itemName, para);
		
		return _getStatus(key);
	}
	
	/**
	 * true means open. An exception from the set is also treated as open, so counting goes ahead.
	 */
	private boolean _getStatus(String key){
		
		try {
			
			
			if(!closeCounterItemSet.contains(key)){
				return true;
			}
			else {
				return false;
			}
		} catch (Exception e) {
			return true;
		}

	}
	
	


	
	/**
	 * Only the started state counts; every other status returns false.
	 */
	private boolean _isServiceStarted(){
		
		int status = pServiceStatusManager.getServiceStatus();
		
		// 已启动
		if(status == CServiceStatusManager.ENUM_MY_SERVICE_STATUS_STARTED )
		{
			return true;
		}
		else
		{
			return false;
		}
		
	}

	// ///////////////////服务端接口
	/**
	 * 启动服务
	 * 
	 * @return 错误编号
	 */
	public ReturnValue start() {

		// Both dependencies are checked before the status is touched, so a refused start leaves
		// the status unchanged.
		if(event == null)
			return ReturnValue.getInstance(EMUN_CCOUNTERMANAGER_ERRORCODE_EVENT_ISNULL, "计数器管理类的事件为null");
		
		if(keyParse == null){
			return ReturnValue.getInstance(EMUN_CCOUNTERMANAGER_ERRORCODE_KEYPARSE_ISNULL, "计数器管理类的键解析器为null");
		}

		// The status goes to starting before the handler's start callback and to started only
		// after it returns. Counting calls made from inside the callback are therefore refused.
		CServiceStatusManagerBean servicebean = pServiceStatusManager.setSetServiceStatus(CServiceStatusManager.ENUM_MY_SERVICE_STATUS_STARTING);
		if (!servicebean.getFlag()) {
			return ReturnValue.getInstance(EMUN_CCOUNTERMANAGER_ERRORCODE_SET_SERVICESTATUS_FAILED, "设置服务状态失败");
		}
		
		event.onCounterManagerEvent_Start();
		
		servicebean = pServiceStatusManager.setSetServiceStatus(CServiceStatusManager.ENUM_MY_SERVICE_STATUS_STARTED);
		if (!servicebean.getFlag()) {
			// If the started state cannot be set, the status is forced to stopped rather than left
			// in starting.
			_stop();
			return ReturnValue.getInstance(EMUN_CCOUNTERMANAGER_ERRORCODE_SET_SERVICESTATUS_FAILED, "设置服务状态失败");
		}
		
		return ReturnValue.getInstance(0);
	}

	/**
	 * 关闭服务
	 * 
	 * @return 错误编号
	 */
	public ReturnValue stop() {

		// Moves to stopping, then _stop sets stopped. If the stopping change is refused, the
		// status is left as it was and an error is returned.
		CServiceStatusManagerBean statusmanager = pServiceStatusManager.setSetServiceStatus(CServiceStatusManager.ENUM_MY_SERVICE_STATUS_STOPPING);

		if (!statusmanager.getFlag()) {
			return ReturnValue.getInstance(EMUN_CCOUNTERMANAGER_ERRORCODE_SET_SERVICESTATUS_FAILED, "设置服务状态失败");
		}
		
		_stop();

		return ReturnValue.getInstance(0);
	}

	private ReturnValue _stop(){
		
		// The result of setting stopped is ignored, so this always reports 0.
		pServiceStatusManager.setSetServiceStatus(CServiceStatusManager.ENUM_MY_SERVICE_STATUS_STOPPED);

		return ReturnValue.getInstance(0);
	}
	
	public void setCounterManagerEvent(ICounterManagerEvent event){
		this.event = event;
	}
	
	public void setCounterKeyParse(ICounterKey keyParse){
		this.keyParse = keyParse;
	}

	/**
	 * Maps each manager code to its text and returns it with code 0; for example, 52309 gives 0
	 * with the key-parser-null message. An unknown code comes back as a ReturnValue holding that
	 * code.
	 */
	public ReturnValue getErrorDescription(int eErrorCode) {

		switch (eErrorCode) {
		case EMUN_CCOUNTERMANAGER_ERRORCODE_ITEM_STATUS_ISCLOSE:
			return ReturnValue.getInstance(0, "该计数选项的状态为禁用");
		case EMUN_CCOUNTERMANAGER_ERRORCODE_ITEM_NOT_FOUND:
			return ReturnValue.getInstance(0, "没有该计数选项");
		case EMUN_CCOUNTERMANAGER_ERRORCODE_GET_EXCEPTION:
			return ReturnValue.getInstance(0, "获取异常");
		case EMUN_CCOUNTERMANAGER_ERRORCODE_GET_FAILED:
			return ReturnValue.getInstance(0, "获取失败");
		case EMUN_CCOUNTERMANAGER_ERRORCODE_GET_COUNTERRELATION_FAILED:
			return ReturnValue.getInstance(0, "获取计数采集点的对应关系失败");	
		case EMUN_CCOUNTERMANAGER_ERRORCODE_SET_SERVICESTATUS_FAILED:
			return ReturnValue.getInstance(0, "设置服务状态失败");	
		case EMUN_CCOUNTERMANAGER_ERRORCODE_EVENT_ISNULL:
			return ReturnValue.getInstance(0, "计数器管理类的事件为null");	
		case EMUN_CCOUNTERMANAGER_ERRORCODE_SERVICE_ISNOT_START:
			return ReturnValue.getInstance(0, "服务未启动");	
		case EMUN_CCOUNTERMANAGER_ERRORCODE_KEYPARSE_ISNULL:
			return ReturnValue.getInstance(0, "计数器管理类的键解析器为null");	
		default:
			return ReturnValue.getInstance(eErrorCode);

		}

	}
	
	/**
	 * Manager codes are the base plus 1 to 9, so they run from 52301 (item disabled) to 52309 (key
	 * parser null).
	 */
	public static final int EMUN_CCOUNTERMANAGER_ERRORCODE_BASE = 52300;

	public static final int EMUN_CCOUNTERMANAGER_ERRORCODE_ITEM_STATUS_ISCLOSE = EMUN_CCOUNTERMANAGER_ERRORCODE_BASE + 1;

	public static final int EMUN_CCOUNTERMANAGER_ERRORCODE_ITEM_NOT_FOUND = EMUN_CCOUNTERMANAGER_ERRORCODE_BASE + 2;
	
	public static final int EMUN_CCOUNTERMANAGER_ERRORCODE_GET_EXCEPTION = EMUN_CCOUNTERMANAGER_ERRORCODE_BASE + 3;
	
	public static final int EMUN_CCOUNTERMANAGER_ERRORCODE_GET_FAILED = EMUN_CCOUNTERMANAGER_ERRORCODE_BASE + 4;
	
	public static final int EMUN_CCOUNTERMANAGER_ERRORCODE_GET_COUNTERRELATION_FAILED = EMUN_CCOUNTERMANAGER_ERRORCODE_BASE + 5;
	
	public static final int EMUN_CCOUNTERMANAGER_ERRORCODE_SET_SERVICESTATUS_FAILED = EMUN_CCOUNTERMANAGER_ERRORCODE_BASE + 6;
	
	public static final int EMUN_CCOUNTERMANAGER_ERRORCODE_EVENT_ISNULL = EMUN_CCOUNTERMANAGER_ERRORCODE_BASE + 7;
	
	public static final int EMUN_CCOUNTERMANAGER_ERRORCODE_SERVICE_ISNOT_START = EMUN_CCOUNTERMANAGER_ERRORCODE_BASE + 8;

	public static final int EMUN_CCOUNTERMANAGER_ERRORCODE_KEYPARSE_ISNULL = EMUN_CCOUNTERMANAGER_ERRORCODE_BASE + 9;

}
