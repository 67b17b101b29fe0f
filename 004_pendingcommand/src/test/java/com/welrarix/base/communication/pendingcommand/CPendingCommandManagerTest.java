/*
 * Checks CPendingCommandManager's ordering and timeout handling, using a minimal command type
 * whose timeout is fixed at construction.
 */
package com.welrarix.base.communication.pendingcommand;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

public class CPendingCommandManagerTest {

	static class Command extends CPendingCommandBasic {
		final long timeout;

		Command(long timeout) {
			this.timeout = timeout;
		}

		protected long getTimeout() {
			return timeout;
		}
	}

	@Test
	public void givesCommandsBackInOrderAndReturnsTimedOutOnes() {
		CPendingCommandManager manager = new CPendingCommandManager();
		// Only b has timeout 0, so only b is returned by the timeout check, which leaves two
		// commands; a then comes back first, in insertion order.
		Command a = new Command(60), b = new Command(0), c = new Command(60);
		assertEquals(0, manager.insertPendingCommand(a));
		manager.insertPendingCommand(b);
		manager.insertPendingCommand(c);
		Vector timedOut = manager.getTimeoutPendingCommand();
		assertEquals(1, timedOut.size());
		assertSame(b, timedOut.get(0));
		assertEquals(2, manager.getNumberOfPendingCommand());
		assertSame(a, manager.getAvailablePendingCommand());
		assertSame(c, ((CPendingCommandProperty) manager.getAllPendingCommand().get(0)).getPendingCommand());
		// After a is taken, the full list starts with c, yet a further request for an available
		// command returns null.
		assertNull(manager.getAvailablePendingCommand());
	}
}
