/*
 * Starts two threads that share one CSmartMap. Each thread takes the map's lock twice, prints
 * start and end messages with its thread name, and then releases the lock twice.
 */
package com.welrarix.base.util.collection;

import java.util.HashMap;

public class TestSmartMap extends Thread {
	private CSmartMap<HashMap, CSecurityLock> map = null;

	public TestSmartMap(CSmartMap map) {
		this.map = map;
	}

	public void run() {
		this.map.lock();
		// This second call returns only if the lock lets the same thread acquire it again.
		this.map.lock();
		try {
			System.out.println("开始" + Thread.currentThread().getName());
			System.out.println("结束" + Thread.currentThread().getName());
		}
		catch(Exception e) {

		}
		this.map.unlock();
		this.map.unlock();
	}

	public static void main(String[] args) throws Exception {

		CSmartMap<HashMap, CSecurityLock> map = new CSmartMap(HashMap.class, CSecurityLock.class);
		TestSmartMap testSmartMap1 = new TestSmartMap(map);
		testSmartMap1.start();

		TestSmartMap testSmartMap2 = new TestSmartMap(map);
		testSmartMap2.start();
	}
}
