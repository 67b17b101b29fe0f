/*
 * Guards a Set with a pluggable ILock. Most operations take the lock first and release it in a
 * finally block, while size releases it directly. copy and getFirstAndDelete hold this set's lock
 * across several container calls so that they act as one step. copy writes straight into the
 * target's container without taking the target's lock.
 */
package com.welrarix.base.util.collection;

import java.util.Iterator;
import java.util.Set;

public class CSmartSet<E> {
	private ILock lock;
	private Set<E> container;

	public CSmartSet() {
	}

	/**
	 * Both classes are created through their no-argument constructors. The container type, such as
	 * HashSet or TreeSet, decides the iteration order and whether a null element is accepted.
	 */
	public CSmartSet(Class<? extends Set> _Container, Class<? extends ILock> _CriticalSection) throws Exception {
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
	 * 添加一个元素到Set集合中
	 * 
	 * @param key
	 *            键
	 * @return 是否成功
	 * @throws Exception 处理异常
	 */
	public boolean add(E key) throws Exception {
		try {
			this.lock();
			// Returns false for a duplicate element and leaves the set unchanged.
			return this.container.add(key);
		}
		catch(Exception e) {
			throw e;
		}
		finally {
			this.unlock();
		}
	}

	/**
	 * 得到当前集合元素的数量
	 * 
	 * @return 当前集合元素的数量
	 */
	public int size() throws Exception {
		this.lock();
		int size = this.container.size();
		this.unlock();
		return size;
	}

	/**
	 * 判断是否包含指定的key值
	 * 
	 * @param key
	 *            关键字
	 * @return 是否包含
	 * @throws Exception 处理异常
	 */
	public boolean contains(E key) throws Exception {
		try {
			this.lock();
			return this.container.contains(key);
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
	 * @param key
	 *            关键字
	 * @return 是否删除成功
	 * @throws Exception 处理异常
	 */
	public boolean remove(E key) throws Exception {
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
	 * 将本集合中的所有元素拷贝到指定集合set中
	 * 
	 * @param set 拷贝后的集合
	 * @throws Exception 处理异常
	 */
	public void copy(CSmartSet<E> set) throws Exception {
		try {
			this.lock();
			this._copy(set);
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
	public E getFirstAndDelete() throws Exception {
		try {
			this.lock();
			// 进行删除第一个元素操作
			if(this.container.size() <= 0) {
				// An empty set gives null, which a caller can't tell apart from a stored null
				// element removed below.
				return null;
			}
			// 得到迭代器的首个元素
			Iterator<E> it = this.container.iterator();
			E obj = null;
			if(it.hasNext()) {
				// The first element is whichever one the container's iterator yields first:
				// insertion order for LinkedHashSet, the smallest for TreeSet, and unspecified for
				// HashSet. Removing by value works because the iterator is not used again after
				// the removal.
				obj = it.next();
				this.container.remove(obj);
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
	 * 本集合的数据容器
	 * 
	 * @return Set接口实例
	 */
	public Set<E> getContainer() {
		return this.container;
	}

	public void setContainer(Set<E> container) {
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
	private void _copy(CSmartSet<E> set) throws Exception {
		try {
			// 得到set的数据容器
			Set<E> innerSet = set.getContainer();
			// 拷贝数据到innerSet
			Iterator<E> it = this.container.iterator();
			// The target's add skips elements it already holds, so after the copy the target
			// contains the union of both sets.
			while(it.hasNext()) {
				E key = it.next();
				innerSet.add(key);
			}
		}
		catch(Exception e) {
			throw e;
		}
	}
}
