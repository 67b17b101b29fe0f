/*
 * Checks that map, list and set wrappers guarded by CSecurityLock stay consistent while two
 * threads write the same 2000 keys at once.
 */
package com.welrarix.base.util.collection;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.junit.Test;

public class CSmartCollectionTest {

	@Test
	public void securityLockedCollectionsFromTwoThreads() throws Exception {
		final CSmartMap<Integer, Integer> map = new CSmartMap<Integer, Integer>(HashMap.class, CSecurityLock.class);
		final CSmartList<Integer> list = new CSmartList<Integer>(ArrayList.class, CSecurityLock.class);
		final CSmartSet<Integer> set = new CSmartSet<Integer>(HashSet.class, CSecurityLock.class);
		// A one-element array lets the anonymous threads update the count; it only changes while
		// the map lock is held.
		final int[] firstPuts = new int[1];
		Thread[] threads = new Thread[2];
		for (int t = 0; t < threads.length; t++) {
			threads[t] = new Thread() {
				public void run() {
					try {
						for (int i = 0; i < 2000; i++) {
							// taken twice by one thread, as TestSmartMap does
							map.lock();
							map.lock();
							// findAndPut is true only when the key was absent, so exactly one of
							// the two threads succeeds for each key, which gives 2000.
							if (map.findAndPut(i, i)) {
								firstPuts[0]++;
							}
							map.unlock();
							map.unlock();
							// The list and set are used without taking a lock by hand; the list
							// keeps both threads' copies (4000) and the set keeps 2000.
							list.add(i);
							set.add(i);
						}
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				}
			};
			threads[t].start();
		}
		for (Thread thread : threads)
			thread.join();
		assertEquals(2000, map.size());
		assertEquals(2000, firstPuts[0]);
		assertEquals(4000, list.size());
		assertEquals(2000, set.size());
	}
}
