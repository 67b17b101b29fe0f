/*
 * Tests the singleton counter manager: starting it with a key builder and an event handler,
 * registering items, incrementing and reading counts, moving counts into history, and refusing
 * calls when it is stopped, an item is closed or a name is unknown. The instance is shared, so
 * tearDown stops it after every test and each test starts it again.
 */
package com.welrarix.base.util.counter;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

import com.welrarix.common.ReturnValue;

public class CCounterManagerTest {

	private final CCounterManager manager = CCounterManager.getInstance();

	@After
	public void tearDown() {
		manager.stop();
	}

	private void startManager() {
		manager.setCounterKeyParse(new ICounterKey() {
			public String getCounterKey(String modelName, String... para) {
				// Joins the model name and the parameters with '|'; for example, calls with a
				// gives calls|a, and with no parameters the result is the bare name.
				return para.length == 0 ? modelName : modelName + "|" + String.join("|", para);
			}
		});
		manager.setCounterManagerEvent(new ICounterManagerEvent() {
			public CCounterRelation onCounterManagerEvent_getCounterRelation(String strTag) {
				// No relation is ever supplied, which is what makes get on an unregistered name
				// fail.
				return null;
			}

			public void onCounterManagerEvent_Start() {
			}
		});
		assertTrue(manager.start().isOK());
	}

	@Test
	public void incrementThenGet() {
		startManager();
		CCounterItem item = new CCounterItem();
		item.setName("calls");
		item.setPara("a");
		item.setSaveSize(3);
		assertTrue(manager.addCounterItem(item).isOK());
		manager.increment("calls", "a");
		manager.increment("calls", 4, "a");
		ReturnValue rv = manager.get("calls", "a");
		assertTrue(rv.isOK());
		// 1 from the first increment plus 4 from the second gives 5.
		assertEquals(5, ((CCountResult) rv.objResult).iResult);
		CCounterItem plain = new CCounterItem();
		plain.setName("plain");
		plain.setSaveSize(3);
		assertTrue(manager.addCounterItem(plain).isOK());
		assertTrue(manager.increment("plain").isOK());
		assertEquals(1, ((CCountResult) manager.get("plain").objResult).iResult);
	}

	@Test
	public void aCountMovesIntoHistoryWhenItsUnitEnds() throws Exception {
		startManager();
		CCounterItem item = new CCounterItem();
		item.setName("perSecond");
		item.setUnit(1);
		item.setSaveSize(1);
		assertTrue(manager.addCounterItem(item).isOK());
		// Sleeps until the next whole second so that the increment lands at the start of a
		// one-second unit.
		Thread.sleep(1000 - System.currentTimeMillis() % 1000);
		assertTrue(manager.increment("perSecond", 3).isOK());
		// Then sleeps about 50 ms past the end of that second, so get(2, ...) returns the new
		// unit's 0 followed by the previous unit's 3.
		Thread.sleep(1050 - System.currentTimeMillis() % 1000);
		assertArrayEquals(new int[] { 0, 3 }, ((CCountResult) manager.get(2, "perSecond").objResult).iarrResult);
	}

	@Test
	public void refusesWhenStoppedClosedOrUnknown() {
		// Before start, increment is refused with the service-not-started code.
		assertEquals(CCounterManager.EMUN_CCOUNTERMANAGER_ERRORCODE_SERVICE_ISNOT_START, manager.increment("x").iResult);
		startManager();
		manager.setStatus("closed", false);
		assertEquals(CCounterManager.EMUN_CCOUNTERMANAGER_ERRORCODE_ITEM_STATUS_ISCLOSE, manager.increment("closed").iResult);
		manager.setStatus("closed", true);
		assertTrue(manager.increment("closed").isOK());
		// "unknown" has no item and the event returns no relation, so get fails with
		// GET_COUNTERRELATION_FAILED.
		assertEquals(CCounterManager.EMUN_CCOUNTERMANAGER_ERRORCODE_GET_COUNTERRELATION_FAILED, manager.get("unknown").iResult);
	}
}
