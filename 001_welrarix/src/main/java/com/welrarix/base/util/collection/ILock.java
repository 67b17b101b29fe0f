/*
 * Lock contract that the smart collections call around each container access.
 */
package com.welrarix.base.util.collection;

/**
 * 锁机制接口
 * 
 */
public interface ILock {

	public void lock();

	public void unlock();
}
