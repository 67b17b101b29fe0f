/*
 * Makes ILock calls thread-safe by passing each one to a single ReentrantLock, so one thread may
 * lock repeatedly but must unlock as often.
 */
package com.welrarix.base.util.collection;

import java.util.concurrent.locks.ReentrantLock;

/**
 * 安全锁，<CUnSecurityLock>的线程安全版本，支持多线程并发操作；
 * 同一线程可重复加锁，加锁几次就须解锁几次
 */
public class CSecurityLock implements ILock {

	private ReentrantLock lock = new ReentrantLock();

	@Override
	public void lock() {
		lock.lock();
	}

	@Override
	public void unlock() {
		lock.unlock();
	}

}
