/*
 * Exercises CSimpleContextManager's add, lookup, delete, owner-wide delete and timeout check,
 * using contexts built by one helper that always sets command ID 42.
 */
package com.welrarix.base.communication.simplecontext;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class CSimpleContextManagerTest {

	private static CSimpleContext context(Object owner, int seconds) {
		CSimpleContext context = new CSimpleContext();
		context.setObject(owner);
		context.setSecondsOfTimeout(seconds);
		context.setCommandId(42);
		return context;
	}

	@Test
	public void addFindDeleteAndTimeout() throws Exception {
		final List<CSimpleContext> timedOut = new ArrayList<CSimpleContext>();
		CSimpleContextManager manager = new CSimpleContextManager();
		// The listener checks that the service ID given to start, 3, comes back with each timeout,
		// and it records the expired contexts.
		manager.start(3, new ISimpleContextEvent() {
			public void OnSimpleContextTimeout(int iContextFromServiceId, CSimpleContext context) {
				assertEquals(3, iContextFromServiceId);
				timedOut.add(context);
			}
		});
		CAddContextResult kept = manager.addContext(context("owner", 60));
		assertEquals(0, kept.getResult());
		assertEquals(42, manager.getContextById(kept.getContextId()).getContext().getCommandId());
		// A context can be deleted once; a second delete of the same ID is refused as an invalid
		// argument.
		assertEquals(0, manager.deleteContextById(kept.getContextId()).getResult());
		assertEquals(CSimpleContextManager.ENUM_SIMPLECONTEXT_ADD_RESULT_INVALIDARG, manager.deleteContextById(kept.getContextId()).getResult());

		// late expires after one second while its sibling lives 60 seconds, so after the 2.1 s
		// sleep exactly one timeout fires and the expired context can no longer be found.
		CAddContextResult late = manager.addContext(context("owner", 1));
		manager.addContext(context("owner", 60));
		// refused without an owner, so it is not kept and never times out
		CAddContextResult ownerless = manager.addContext(context(null, 1));
		assertEquals(CSimpleContextManager.ENUM_SIMPLECONTEXT_ADD_RESULT_PARAMETER_IS_NULL, ownerless.getResult());
		assertNotEquals(0, manager.getContextById(ownerless.getContextId()).getResult());
		Thread.sleep(2100);
		manager.checkTimeout();
		assertEquals(1, timedOut.size());
		assertEquals(late.getContextId(), timedOut.get(0).getContextId());
		assertNotEquals(0, manager.getContextById(late.getContextId()).getResult());
	}

	@Test
	public void deleteObjectContextDropsEveryContextOfTheObject() {
		CSimpleContextManager manager = new CSimpleContextManager();
		// start is never called here, yet adding and deleting are expected to work. The owners are
		// equal string literals, which Java interns, so the test holds whether owners are matched
		// by identity or by equals.
		int a = manager.addContext(context("socket", 60)).getContextId();
		int b = manager.addContext(context("socket", 60)).getContextId();
		int other = manager.addContext(context("other", 60)).getContextId();
		assertEquals(0, manager.deleteObjectContext("socket"));
		assertNotEquals(0, manager.getContextById(a).getResult());
		assertNotEquals(0, manager.getContextById(b).getResult());
		assertEquals(0, manager.getContextById(other).getResult());
		// Once every context of the owner is gone, a repeat delete reports that none exists.
		assertEquals(CSimpleContextManager.ENUM_SIMPLECONTEXT_ADD_RESULT_CONTEXT_NOT_EXIST, manager.deleteObjectContext("socket"));
		assertEquals(CSimpleContextManager.ENUM_SIMPLECONTEXT_ADD_RESULT_PARAMETER_IS_NULL, manager.addContext(null).getResult());
	}
}
