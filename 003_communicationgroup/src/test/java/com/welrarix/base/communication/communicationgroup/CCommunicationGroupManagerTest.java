/*
 * Drives CCommunicationGroupManager through its public calls with a recording listener and checks
 * both return codes and the exact order of events. Every test sets up through startWithTwoHandles:
 * service ID 5, group 1 with room for two handles, and two plain Objects as sockets. Commands are
 * then added, answered, failed, timed out or dropped, and later calls address a handle by its
 * socket's hashCode.
 */
package com.welrarix.base.communication.communicationgroup;

import static com.welrarix.base.communication.communicationgroup.CCommunicationGroupManager.*;
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class CCommunicationGroupManagerTest {

	/** Records every event as a line of text; results and errors keep their command items. */
	static class Event implements ICommunicationGroupEvent {
		final List<String> log = new ArrayList<String>();
		/**
		 * Payload arrays are kept by reference so assertSame can prove the manager passes the
		 * caller's array through.
		 */
		final List<byte[]> results = new ArrayList<byte[]>();
		final List<Integer> errorCodes = new ArrayList<Integer>();
		/**
		 * Sequence numbers of reported errors, in report order, checked when every command of a
		 * handle is failed.
		 */
		final List<Integer> errorSequences = new ArrayList<Integer>();

		public void OnCommunicationCommandEmpty(int serviceId, Object socketHashCode, int handleStatus) {
			log.add("empty");
		}

		public void OnCommunicationCommandError(int serviceId, Object socketHashCode, int sequence, int errorType, int errorCode,
				String errorInfo, CCommunicationCommandItem _Command) {
			log.add("error " + errorType + " " + _Command.getCommandId());
			errorCodes.add(errorCode);
			errorSequences.add(sequence);
		}

		public void OnCommunicationCommandResult(int serviceId, Object socketHashCode, int sequence, CCommunicationCommandItem _Command,
				byte[] arrary) {
			log.add("result " + sequence + " " + _Command.getCommandId());
			results.add(arrary);
		}

		public void OnCommunicationCommandTimeout(int serviceId, Object socketHashCode, int sequence, CCommunicationCommandItem _Command) {
			log.add("timeout " + _Command.getCommandId());
		}

		public void OnCommunicationGroupDeleted(int serviceId, CCommunicationGroupItem group) {
			log.add("deleted " + group.getGroupId());
		}

		public void OnCommunicationGroupEmpty(int serviceId, CCommunicationGroupItem group) {
			log.add("group empty");
		}

		public void OnCommunicationGroupNotEmpty(int serviceId, CCommunicationGroupItem group) {
			log.add("group not empty");
		}

		public void OnCommunicationGroupNumberOfHandlesChanged(int serviceId, CCommunicationGroupItem group, int numberOfHandles) {
			log.add("handles " + numberOfHandles);
		}
	}

	private final Event event = new Event();
	private final CCommunicationGroupManager manager = new CCommunicationGroupManager();
	/**
	 * Two distinct Objects serve as sockets; later calls pass their hashCode values, so the tests
	 * rely on those values differing.
	 */
	private final Object socketA = new Object(), socketB = new Object();

	/**
	 * Every step must return 0: starting, adding group 1 with a limit of 2, then adding socketA
	 * and socketB with 1 as the third argument.
	 */
	private void startWithTwoHandles() {
		assertEquals(0, manager.start(5, event));
		assertEquals(0, manager.addGroup(1, 2, "g"));
		assertEquals(0, manager.addSocketHandle(1, socketA, 1));
		assertEquals(0, manager.addSocketHandle(1, socketB, 1));
	}

	/**
	 * Builds a command for group 1 and adds it with 10 as the first argument, which, unlike the 1
	 * used in refusesWhatCannotBeAdded, lets all three commands of a test in.
	 */
	private CComandAddResultBean add(int commandId, int seconds) {
		CCommunicationCommandItem item = new CCommunicationCommandItem();
		item.setGroupId(1);
		item.setCommandId(commandId);
		item.setSecondsOfTimeout(seconds);
		return manager.addCommand(10, item);
	}

	@Test
	public void commandsGoToTheLightestHandleAndGetResults() {
		startWithTwoHandles();
		// The first handle fires the not-empty event before the count change; the second only
		// changes the count.
		assertEquals("[group not empty, handles 1, handles 2]", event.log.toString());
		// Commands are spread by load: 17 and 18 land on different handles and 19 goes back to
		// 17's handle, so the sequence numbers run 1, 1, 2 because each handle numbers its own
		// commands.
		CComandAddResultBean first = add(17, 60), second = add(18, 60), third = add(19, 60);
		assertEquals(0, first.getAddResult());
		assertNotSame(first.getSocket(), second.getSocket());
		assertEquals(1, first.getSequenceId());
		assertEquals(1, second.getSequenceId());
		assertEquals(2, third.getSequenceId());
		assertEquals(3, manager.getCommandNumberByGroupId(1).getCommandNumber());

		event.log.clear();
		byte[] bytes = { 1, 2, 3 };
		// Answering sequence 1 on 18's handle reports the result, then the empty event, because
		// that handle has nothing else waiting.
		assertEquals(0, manager.setCommandResult(second.getSocket().hashCode(), 1, bytes));
		assertEquals("[result 1 18, empty]", event.log.toString());
		assertSame(bytes, event.results.get(0));
		// The command was removed when it was answered, so the same answer again is refused.
		assertNotEquals(0, manager.setCommandResult(second.getSocket().hashCode(), 1, bytes));
	}

	@Test
	public void checkTimeoutFiresForACommandWhoseSecondsHavePassed() throws Exception {
		startWithTwoHandles();
		// 17 expires after one second on socketA; 18, with 60 seconds, sits on socketB. After the
		// 2.1 s sleep the check reports the emptied handle before the timeout itself.
		add(17, 1);
		add(18, 60);
		Thread.sleep(2100);
		event.log.clear();
		assertEquals(0, manager.checkTimeout());
		assertEquals("[empty, timeout 17]", event.log.toString());
	}

	@Test
	public void failedAndDroppedCommandsReportNonZeroCodes() {
		startWithTwoHandles();
		CComandAddResultBean first = add(17, 60), second = add(18, 60), third = add(19, 60);
		event.log.clear();
		// true with a sequence fails just that command: error type 3 carries the caller's code 77,
		// and no empty event follows because 19 still waits on the same handle.
		assertEquals(0, manager.setCommandFail(first.getSocket().hashCode(), true, first.getSequenceId(), 77, "failed"));
		assertEquals("[error 3 17]", event.log.toString());
		assertEquals(Integer.valueOf(77), event.errorCodes.get(0));

		event.log.clear();
		// Deleting 18's handle lowers the count to 1 and fails its command with type 0 and the
		// HANDLE_INVALID code; no empty event is logged for it.
		assertEquals(0, manager.deleteSocketHandle(second.getSocket().hashCode()));
		assertEquals("[handles 1, error 0 18]", event.log.toString());
		assertEquals(Integer.valueOf(ENUM_COMMUNICATION_COMMAND_ADD_RESULT_HANDLE_INVALID), event.errorCodes.get(1));

		event.log.clear();
		// The test checks only that these events occur during stop, not their order: 19 is failed
		// with type 2 for the deleted group, again with HANDLE_INVALID.
		assertEquals(0, manager.stop());
		assertTrue(event.log.toString(), event.log.containsAll(java.util.Arrays.asList("handles 0", "group empty", "deleted 1", "error 2 19")));
		assertEquals(Integer.valueOf(ENUM_COMMUNICATION_COMMAND_ADD_RESULT_HANDLE_INVALID), event.errorCodes.get(2));
		assertNotEquals(third.getSocket(), second.getSocket());
	}

	@Test
	public void failingEveryCommandOfAHandleReportsEachSequence() {
		startWithTwoHandles();
		CComandAddResultBean first = add(17, 60);
		add(18, 60);
		CComandAddResultBean third = add(19, 60);
		assertSame(first.getSocket(), third.getSocket());
		event.log.clear();
		// false with 0 as the sequence fails every command on the handle; errors arrive in
		// sequence order 1 then 2, followed by the empty event.
		assertEquals(0, manager.setCommandFail(first.getSocket().hashCode(), false, 0, 77, "failed"));
		assertEquals("[error 3 17, error 3 19, empty]", event.log.toString());
		assertEquals(java.util.Arrays.asList(1, 2), event.errorSequences);
	}

	@Test
	public void refusesWhatCannotBeAdded() {
		// Before start, adding a group and adding a command are both refused, each with its own
		// code.
		assertEquals(ENUM_COMMUNICATION_COMMAND_ADD_RESULT_INVALIDARG, manager.addGroup(1, 2, "g"));
		assertEquals(ENUM_COMMUNICATION_COMMAND_ADD_RESULT_SERVICE_NOT_START, add(17, 60).getAddResult());
		startWithTwoHandles();
		// Group 1 already holds its two handles; a duplicate socket, an unknown group and a null
		// socket then each get their own code.
		assertEquals(ENUM_COMMUNICATION_COMMAND_ADD_RESULT_HANDLE_IS_MAX_CONNECTIONS, manager.addSocketHandle(1, new Object(), 1));
		assertEquals(ENUM_COMMUNICATION_COMMAND_ADD_RESULT_HANDLE_IS_IN_GROUP, manager.addSocketHandle(1, socketA, 1));
		assertEquals(ENUM_COMMUNICATION_COMMAND_ADD_RESULT_GROUP_NOT_EXIST, manager.addSocketHandle(9, new Object(), 1));
		assertEquals(ENUM_COMMUNICATION_COMMAND_ADD_RESULT_HANDLE_IS_NULL, manager.addSocketHandle(1, null, 1));

		CCommunicationCommandItem item = new CCommunicationCommandItem();
		item.setGroupId(9);
		assertNotEquals(0, manager.addCommand(10, item).getAddResult());
		item.setGroupId(1);
		item.setSecondsOfTimeout(60);
		// The same item object is reused; with 1 as the first argument two adds succeed and the
		// third reports every handle full.
		assertEquals(0, manager.addCommand(1, item).getAddResult());
		assertEquals(0, manager.addCommand(1, item).getAddResult());
		assertEquals(ENUM_COMMUNICATION_COMMAND_ADD_RESULT_ALL_HANDLE_FULL_BRUTHEN, manager.addCommand(1, item).getAddResult());
		// A second start on a running manager is refused.
		assertEquals(ENUM_COMMUNICATION_COMMAND_ADD_RESULT_INVALIDARG, manager.start(5, event));
	}
}
