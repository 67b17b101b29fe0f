package com.welrarix.base.util.collection;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Wraps a Map and takes the ILock around each operation. The no-arg constructor leaves lock and
 * container null until the setters are called.
 */
public class CSmartMap<K, V> {
	private ILock lock;
	private Map<K, V> container;

	public CSmartMap() {
	}

	public CSmartMap(Class<? extends Map> _Container, Class<? extends ILock> _CriticalSection) throws Exception {
		this.lock = _CriticalSection.newInstance();
		this.container = _Container.newInstance();
	}

	public void lock() {
		this.lock.lock();
	}

	public void unlock() {
		this.lock.unlock();
	}

	/**
	 * 得到当前集合元素的数量
	 * 
	 * @return 当前集合元素的数量
	 */
	public int size() {
		this.lock();
		int size = this.container.size();
		this.unlock();
		return size;
	}

	/**
	 * 添加一个元素到Map集合中，如果key值已存在，则返回false，需要防止重复放入使用
	 * 
	 * @param key 键
	 * @param value 值
	 * @return 是否成功
	 * @throws Exception 处理异常
	 */
	public boolean findAndPut(K key, V value) throws Exception {
		try {
			this.lock();
			// The check and the put happen under one lock hold. With a mutually exclusive lock,
			// two callers with the same key cannot both get true.
			if(this.container.containsKey(key)) {
				return false;
			}
			this.container.put(key, value);
		}
		catch(Exception e) {
			throw e;
		}
		finally {
			this.unlock();
		}
		return true;
	}

	/**
	 * 添加一个元素到Map集合中
	 * 
	 * @param key 键
	 * @param value 值
	 * @return 是否成功
	 * @throws Exception 处理异常
	 */
	public boolean put(K key, V value) throws Exception {
		try {
			this.lock();
			// A put on an existing key replaces its value and still returns true.
			this.container.put(key, value);
		}
		catch(Exception e) {
			throw e;
		}
		finally {
			this.unlock();
		}
		return true;
	}

	/**
	 * 通过指定的Key获取Map集合中的元素
	 * 
	 * @param key 关键字
	 * @return 元素
	 * @throws Exception 处理异常
	 */
	public V get(K key) throws Exception {
		try {
			this.lock();
			// Null means either the key is absent or it maps to null.
			return this.container.get(key);
		}
		catch(Exception e) {
			throw e;
		}
		finally {
			this.unlock();
		}
	}

	/**
	 * 判断是否包含指定的key值
	 * 
	 * @param key 关键字
	 * @return 是否包含
	 * @throws Exception 处理异常
	 */
	public boolean containsKey(K key) throws Exception {
		try {
			this.lock();
			return this.container.containsKey(key);
		}
		catch(Exception e) {
			throw e;
		}
		finally {
			this.unlock();
		}
	}

	/**
	 * 删除指定的key值所对应的元素
	 * 
	 * @param key 关键字
	 * @return 被删除的元素
	 * @throws Exception 处理异常
	 */
	public V remove(K key) throws Exception {
		try {
			this.lock();
			return this.container.remove(key);
		}
		catch(Exception e) {
			throw e;
		}
		finally {
			this.unlock();
		}
	}

	/**
	 * 删除所有元素
	 * 
	 * @return 是否删除成功
	 * @throws Exception 处理异常
	 */
	public boolean removeAll() throws Exception {
		boolean bRet = false;
		try {
			this.lock();
			// 进行元素清空操作
			if(this.container.size() > 0) {
				this.container.clear();
				bRet = true;
			}
		}
		catch(Exception e) {
			throw e;
		}
		finally {
			this.unlock();
		}
		return bRet;
	}

	/**
	 * 将本集合中的所有元素拷贝到指定集合map中，本集合元素不变
	 * 
	 * @param map 拷贝后的集合
	 * @throws Exception 处理异常
	 */
	public void copy(CSmartMap<K, V> map) throws Exception {
		try {
			this.lock();
			this._copy(map);
		}
		catch(Exception e) {
			throw e;
		}
		finally {
			this.unlock();
		}
	}

	/**
	 * 获取集合中的第一个元素，不删除
	 * 
	 * @return 第一个元素，集合为空时返回null
	 * @throws Exception 处理异常
	 */
	public V getFirst() throws Exception {
		try {
			this.lock();
			if(this.container.size() <= 0) {
				return null;
			}
			// 得到迭代器的首个元素
			Iterator<K> it = this.container.keySet().iterator();
			V obj = null;
			if(it.hasNext()) {
				K key = it.next();
				obj = this.container.get(key);
			}
			return obj;
		}
		catch(Exception e) {
			throw e;
		}
		finally {
			this.unlock();
		}
	}

	/**
	 * 删除集合中的第一个元素
	 * 
	 * @return 删除的元素
	 * @throws Exception 处理异常
	 */
	public V removeFirst() throws Exception {
		V o = null;
		try {
			this.lock();
			// 得到迭代器的首个元素
			Iterator<K> it = this.container.keySet().iterator();
			if(it.hasNext()) {
				K key = it.next();
				o = this.container.remove(key);
			}
		}
		catch(Exception e) {
			throw e;
		}
		finally {
			this.unlock();
		}
		return o;
	}

	/**
	 * 将本key集合拷贝到指定key集合中
	 * 
	 * @param set 拷贝后的集合
	 * @throws Exception 处理异常
	 */
	public void copyKey(Set<K> set) throws Exception {
		try {
			this.lock();
			Iterator<K> it = this.container.keySet().iterator();
			// 拷贝数据到set
			while(it.hasNext()) {
				K key = it.next();
				// The target set is written without any locking of its own.
				set.add(key);
			}
		}
		catch(Exception e) {
			throw e;
		}
		finally {
			this.unlock();
		}
	}

	/**
	 * 本集合的数据容器
	 * 
	 * @return Map接口实例
	 */
	public Map<K, V> getContainer() {
		// Returns the live map. Changes made through it bypass the lock.
		return this.container;
	}

	public void setContainer(Map<K, V> container) {
		this.container = container;
	}

	public ILock getLock() {
		return this.lock;
	}

	public void setLock(ILock lock) {
		this.lock = lock;
	}

	/*
	 * 具体的元素拷贝转移过程
	 */
	private void _copy(CSmartMap<K, V> map) throws Exception {
		try {
			// 得到map的数据容器
			Map<K, V> innerMap = map.getContainer();
			// 拷贝数据到innerMap
			Iterator<java.util.Map.Entry<K, V>> iter = this.container.entrySet().iterator();
			while(iter.hasNext()) {
				Map.Entry<K, V> entry = iter.next();
				K key = entry.getKey();
				V value = entry.getValue();
				innerMap.put(key, value);
			}
		}
		catch(Exception e) {
			throw e;
		}
	}
}
