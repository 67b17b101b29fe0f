/*
 * Wraps a Queue so that each operation runs between lock() and unlock() of a pluggable ILock, and
 * the chosen ILock decides whether that excludes other threads. The two-class constructor creates
 * both objects through their no-argument constructors. The empty constructor leaves both null, so
 * setContainer and setLock must be called before any other method.
 */
package com.welrarix.base.util.collection;

import java.util.Queue;

public class CSmartQueue<E> {
	private ILock lock;
	private Queue<E> container;

	public CSmartQueue() {
	}

	public CSmartQueue(Class<? extends Queue> _Container, Class<? extends ILock> _CriticalSection) throws Exception {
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
				// Reports false when the queue was already empty, so the result tells whether
				// anything was removed.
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
	 * 添加一个元素到队列中
	 * 
	 * @param o 添加的元素
	 * @return 是否添加成功
	 */
	public boolean push(E o) {
		this.lock();
		// offer returns false instead of throwing when a bounded queue is full, and push passes
		// that result back.
		boolean b = this.container.offer(o);
		this.unlock();
		return b;
	}

	/**
	 * 获取队列头，但不删除，如果队列为空，则返回null
	 * 
	 * @return 队列头
	 */
	public E top() {
		this.lock();
		E o = this.container.peek();
		this.unlock();
		return o;
	}

	/**
	 * 获取队列头，并删除，如果队列为空，则返回null
	 * 
	 * @return 队列头
	 */
	public E pop() {
		this.lock();
		E o = this.container.poll();
		this.unlock();
		return o;
	}

	/**
	 * 本容器的数据容器
	 * 
	 * @return Queue接口实例
	 */
	public Queue<E> getContainer() {
		return this.container;
	}

	public void setContainer(Queue<E> container) {
		this.container = container;
	}

	public ILock getLock() {
		return this.lock;
	}

	public void setLock(ILock lock) {
		this.lock = lock;
	}

}
