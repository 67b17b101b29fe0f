package com.welrarix.base.util.collection;

import java.util.Iterator;
import java.util.List;

/**
 * Wraps a List and takes the ILock around each operation. The no-arg constructor leaves lock and
 * container null, so setLock and setContainer must be called before any other method.
 */
public class CSmartList<E> {
	private ILock lock;
	private List<E> container;

	public CSmartList() {
	}

	/**
	 * Both classes need a public no-arg constructor. Reflection exceptions propagate to the
	 * caller.
	 */
	public CSmartList(Class<? extends List> _Container, Class<? extends ILock> _CriticalSection) throws Exception {
		this.lock = _CriticalSection.newInstance();
		this.container = _Container.newInstance();
	}

	/**
	 * Public so callers can hold the lock across several calls. Nested lock calls need an ILock
	 * that lets the owning thread reacquire.
	 */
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
	 * 获取指定索引位置的元素
	 * 
	 * @param index 索引
	 * @return 指定索引位置的元素
	 * @throws IndexOutOfBoundsException
	 *             存在索引越界异常
	 */
	public E get(int index) throws IndexOutOfBoundsException {
		try {
			this.lock();
			return this.container.get(index);
		}
		catch(IndexOutOfBoundsException e) {
			throw e;
		}
		finally {
			this.unlock();
		}
	}

	/**
	 * 获取集合的第一个元素
	 * 
	 * @return 第一个元素，集合为空时返回null
	 */
	public E getFirst() {
		try {
			this.lock();
			// An empty list yields null, which looks the same as a stored null element.
			if(this.container.size() <= 0) {
				return null;
			}
			return this.container.get(0);
		}
		finally {
			this.unlock();
		}
	}

	/**
	 * 获取集合的最后一个元素
	 * 
	 * @return 最后一个元素，集合为空时返回null
	 */
	public E getLast() {
		try {
			this.lock();
			int size = this.container.size();
			if(size <= 0) {
				return null;
			}
			// For example, with size 3 this returns the element at index 2.
			return this.container.get(size - 1);
		}
		finally {
			this.unlock();
		}
	}

	/**
	 * 添加一个元素到集合中
	 * 
	 * @param o 添加的元素
	 * @return 是否添加成功
	 * @throws Exception 处理异常
	 */
	public boolean add(E o) throws Exception {
		try {
			this.lock();
			this.container.add(o);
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
	 * 添加一个元素到集合的前头
	 * 
	 * @param o 添加的元素
	 * @return 是否添加成功
	 * @throws Exception 处理异常
	 */
	public boolean addFirst(E o) throws Exception {
		try {
			this.lock();
			this.container.add(0, o);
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
	 * 添加一个元素到集合的后头
	 * 
	 * @param o 添加的元素
	 * @throws Exception 处理异常
	 */
	public boolean addLast(E o) throws Exception {
		boolean bRet = false;
		try {
			this.lock();
			int size = this.container.size();
			// Inserting at index size appends, exactly like add(o).
			this.container.add(size, o);
			bRet = true;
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
	 * 删除集合中指定位置的元素
	 * 
	 * @param index 指定位置的索引
	 * @return 删除的元素
	 * @throws Exception 处理异常
	 */
	public E remove(int index) throws Exception {
		try {
			this.lock();
			return this.container.remove(index);
		}
		catch(Exception e) {
			throw e;
		}
		finally {
			this.unlock();
		}
	}

	/**
	 * 删除集合中的所有元素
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
	 * 删除集合中的第一个元素
	 * 
	 * @return 删除的元素
	 * @throws Exception 处理异常
	 */
	public E removeFirst() throws Exception {
		try {
			this.lock();
			// 进行删除第一个元素操作
			if(this.container.size() <= 0) {
				// Returns null when empty, whereas remove(int) throws IndexOutOfBoundsException.
				return null;
			}
			return this.container.remove(0);
		}
		catch(Exception e) {
			throw e;
		}
		finally {
			this.unlock();
		}
	}

	/**
	 * 删除集合中的最后一个元素
	 * 
	 * @return 删除的元素
	 * @throws Exception 处理异常
	 */
	public E removeLast() throws Exception {
		try {
			this.lock();
			// 进行删除最后一个元素操作
			int size = this.container.size();
			if(size <= 0) {
				return null;
			}
			return this.container.remove(size - 1);
		}
		catch(Exception e) {
			throw e;
		}
		finally {
			this.unlock();
		}
	}

	/**
	 * 将本集合中的所有元素拷贝到指定集合中，本集合元素不变
	 * 
	 * @param list 拷贝后的集合
	 * @throws Exception 处理异常
	 */
	public void copy(CSmartList<E> list) throws Exception {
		try {
			this.lock();
			// Only this list's lock is held. The target's container is written without taking the
			// target's lock.
			this._copy(list);
		}
		catch(Exception e) {
			throw e;
		}
		finally {
			this.unlock();
		}
	}

	/**
	 * 将本集合中的所有元素拷贝到指定的集合list中，并删除本集合中的元素
	 * 
	 * @param list 拷贝后的集合
	 * @throws Exception 处理异常
	 */
	public void copyAndDeleteAll(CSmartList<E> list) throws Exception {
		try {
			this.lock();
			// 拷贝数据到list
			this._copy(list);
			// 删除本集合中的元素
			this.container.clear();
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
	 * @return List接口实例
	 */
	public List<E> getContainer() {
		// Returns the live list. Changes made through it bypass the lock.
		return this.container;
	}

	public void setContainer(List<E> container) {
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
	private void _copy(CSmartList<E> list) throws Exception {
		try {
			// 得到list的数据容器
			List<E> innerList = list.getContainer();
			// 拷贝数据到innerList
			Iterator<E> iter = this.container.iterator();
			// Appends after the target's existing elements and does not skip duplicates.
			while(iter.hasNext()) {
				E o = iter.next();
				innerList.add(o);
			}
		}
		catch(Exception e) {
			throw e;
		}
	}
}
