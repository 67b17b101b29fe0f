package com.welrarix.base.util.collection;

/**
 * 不安全锁，主要用于支持<CSmartList>、<CSmartMap>类
 * 不支持并发多线程操作，多线程存取作，请特别小心使用，
 * 或者强烈建议使用其线程安全版本的锁：
 * <CSecurityLock>
 * 
 */
public class CUnSecurityLock implements ILock {

	/**
	 * This is a no-op, so the wrapped container gets no mutual exclusion. Use it only from one
	 * thread.
	 */
	@Override
	public void lock() {
		// 什么都不做

	}

	@Override
	public void unlock() {
		// 什么都不做

	}

}
