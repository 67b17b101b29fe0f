/*
 * Tests a manager that lets one thread block on a context id until another thread posts a result
 * for it, and checks that stop releases a blocked waiter.
 */
package com.welrarix.base.util.syncmanager;

import static org.junit.Assert.*;

import org.junit.Test;

public class CSynchronousContextManagerTest {

	@Test
	public void waiterGetsTheResultFromAnotherThread() throws Exception {
		final CSynchronousContextManager manager = new CSynchronousContextManager();
		manager.start();
		// The id is taken before the worker starts, so both sides use the same context.
		final int id = manager.getContextId();
		new Thread() {
			public void run() {
				try {
					// The delay makes it likely the waiter is already blocked when the result
					// arrives.
					Thread.sleep(50);
				} catch (InterruptedException e) {
				}
				manager.setResult(id, "done");
			}
		}.start();
		CSynchronousContextRet ret = manager.synchronous(id);
		assertEquals(CSynchronousContextErrorInfo.DISPOSE_SUCCEED, ret.getIState());
		assertEquals("done", ret.getObjResult());
		// A consumed context is removed, so waiting on the same id again reports
		// NOT_FOUND_CONTEXTID.
		assertEquals(CSynchronousContextErrorInfo.NOT_FOUND_CONTEXTID, manager.synchronous(id).getIState());
	}

	@Test
	public void stopReleasesEveryWaiter() throws Exception {
		final CSynchronousContextManager manager = new CSynchronousContextManager();
		final int id = manager.getContextId();
		final CSynchronousContextRet[] ret = new CSynchronousContextRet[1];
		Thread waiter = new Thread() {
			public void run() {
				ret[0] = manager.synchronous(id);
			}
		};
		waiter.start();
		// Gives the waiter time to block before stop is called.
		Thread.sleep(50);
		assertEquals(CSynchronousContextErrorInfo.DISPOSE_SUCCEED, manager.stop());
		waiter.join(5000);
		assertFalse(waiter.isAlive());
		// The released waiter gets a state other than success, and stop leaves no contexts in the
		// list.
		assertNotEquals(CSynchronousContextErrorInfo.DISPOSE_SUCCEED, ret[0].getIState());
		assertEquals(0, manager.getListNum());
	}
}
