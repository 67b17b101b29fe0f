/*
 * Tests several utility classes: daily log files, in-memory zip, message marshalling, shared
 * instances, service status transitions, an event thread and error-code lookup. Each test drives
 * the public calls and checks the returned codes or data. Tests that write files use a
 * TemporaryFolder, which JUnit removes after each test.
 */
package com.welrarix.base.util;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.welrarix.base.util.counter.CCounterManager;
import com.welrarix.base.util.errorcode.CErrorCodeManager;
import com.welrarix.common.ReturnValue;

public class UtilTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void logWritesTheDailyFile() throws Exception {
		CLog log = new CLog("app", "_a", "txt");
		String dir = new File(tmp.getRoot(), "logs").getPath();
		assertEquals(CLog.ENUM_LOG_ADD_RESULT_SUCCESS, log.openLogFile(dir));
		// Opening a log that is already open returns FILE_IS_OPEN instead of opening it again.
		assertEquals(CLog.ENUM_LOG_ADD_RESULT_FILE_IS_OPEN, log.openLogFile(dir));
		assertEquals(CLog.ENUM_LOG_ADD_RESULT_SUCCESS, log.write("hello", true, true));
		assertEquals(CLog.ENUM_LOG_ADD_RESULT_SUCCESS, log.closeLogFile());
		// Once the log is closed, a write is refused with FILE_IS_CLOSED, so "late" must not reach
		// the file.
		assertEquals(CLog.ENUM_LOG_ADD_RESULT_FILE_IS_CLOSED, log.write("late", false, true));
		// The expected name is prefix, today's yyyyMMdd, postfix, a dot and the extension; for
		// example, app, _a and txt give appYYYYMMDD_a.txt.
		File file = new File(dir, "app" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "_a.txt");
		String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		// The regex fixes the line format: an HH:mm:ss time, one space, the text and CRLF. It
		// would fail if "late" had been appended.
		assertTrue(text, text.matches("\\d\\d:\\d\\d:\\d\\d hello\r\n"));
		// A directory that is only blank is treated the same as null.
		assertEquals(CLog.ENUM_LOG_ADD_RESULT_PARAMETER_IS_NULL, new CLog().openLogFile(" "));

		// a file that cannot be opened leaves the log closed, and another directory can be tried
		File blocked = new File(tmp.getRoot(), "blocked");
		// A directory with the log file's own name sits where the file would go, so the file
		// cannot be created there.
		assertTrue(new File(blocked, file.getName()).mkdirs());
		CLog retry = new CLog("app", "_a", "txt");
		assertEquals(CLog.ENUM_LOG_ADD_RESULT_FILE_PATH_NOT_EXIST, retry.openLogFile(blocked.getPath()));
		// The failed open must leave the log closed, so the next openLogFile on another directory
		// can succeed.
		assertFalse(retry.isLogFileOpen());
		assertEquals(CLog.ENUM_LOG_ADD_RESULT_SUCCESS, retry.openLogFile(new File(tmp.getRoot(), "other").getPath()));
		assertEquals(CLog.ENUM_LOG_ADD_RESULT_SUCCESS, retry.write("again", false, true));
		assertEquals(CLog.ENUM_LOG_ADD_RESULT_SUCCESS, retry.closeLogFile());
	}

	@Test
	public void memoryZipRoundTripAndBadInput() {
		byte[] data = new byte[5000];
		for (int i = 0; i < data.length; i++)
			data[i] = (byte) (i % 7);
		// Values repeat 0 to 6, and the check on the shrunk length below depends on data that
		// compresses well.
		CMemoryZipBean zipped = CMemoryZip.zip(ByteBuffer.wrap(data), 12);
		assertTrue(zipped.isFlag());
		assertTrue(zipped.getLength() < data.length);
		CMemoryZipBean unzipped = CMemoryZip.unZip(zipped.getData());
		assertTrue(unzipped.isFlag());
		// Exactly getLength() bytes are copied from the buffer's current position.
		byte[] back = new byte[unzipped.getLength()];
		unzipped.getData().get(back);
		assertArrayEquals(data, back);

		// Four arbitrary bytes are not a valid compressed stream, so unZip must report failure
		// with a description instead of throwing.
		CMemoryZipBean bad = CMemoryZip.unZip(ByteBuffer.wrap(new byte[] { 1, 2, 3, 4 }));
		assertFalse(bad.isFlag());
		assertTrue(bad.getErrorDescription().length() > 0);
	}

	static class Fields extends CMessageConvertBase {
		String text;
		float value;
		byte[] bytes;

		public int format(int emAction) throws Exception {
			// Unmarshalling reads the fields in the same order the other actions write them, and
			// changing the order on one side would misalign every field.
			if (emAction == MESSAGE_CONVERT_ACTION_UNMARSHAL) {
				text = MESSAGE_ASCII_STRING_EXPORT();
				value = MESSAGE_FLOAT_EXPORT();
				bytes = MESSAGE_DYNAMIC_VECTOR_ALLOC_MEMORY_EXPORT();
			} else {
				MESSAGE_ASCII_STRING_ENTRY(text, emAction);
				MESSAGE_FLOAT_ENTRY(value, emAction);
				MESSAGE_DYNAMIC_VECTOR_ALLOC_MEMORY_ENTRY(bytes, emAction);
			}
			return 0;
		}
	}

	@Test
	public void messageConvertRoundTripAndHugeLengths() throws Exception {
		Fields out = new Fields();
		// The text holds a non-ASCII character, stored as a surrogate pair, between a and b.
		out.text = "a\uD83D\uDE00b";
		out.value = 1.5f;
		out.bytes = new byte[] { 1, 2 };
		// The buffer size is computed before marshalMessage writes into the buffer.
		out.calcMarshalBufferSize();
		assertEquals(0, out.marshalMessage());
		byte[] b = out.buffer.array();
		// 4 for the string length, 3 ASCII bytes (the pair becomes one '?'), 4 for the float, 4
		// for the vector length and 2 vector bytes make 17.
		assertEquals(4 + 3 + 4 + 4 + 2, b.length);
		Fields in = new Fields();
		assertEquals(0, in.unmarshalMessage(b.length, ByteBuffer.wrap(b)));
		assertEquals("a?b", in.text);
		assertEquals(1.5f, in.value, 0f);
		assertArrayEquals(out.bytes, in.bytes);

		// Offsets 0 and 11 are the string length and the vector length; setting either one to
		// 0x7FFFFFFF must make unmarshalMessage throw and leave an error text with the shown
		// prefix.
		for (int at : new int[] { 0, 4 + 3 + 4 }) {
			byte[] huge = b.clone();
			ByteBuffer.wrap(huge).putInt(at, 0x7FFFFFFF);
			Fields refused = new Fields();
			try {
				refused.unmarshalMessage(huge.length, ByteBuffer.wrap(huge));
				fail();
			} catch (Exception e) {
				assertTrue(refused.getSError().startsWith("散集出现错误"));
			}
		}
	}

	@Test
	public void sharedInstanceAddAndGet() {
		// The shared-instance store is static, so the clearShareList at the end keeps "k" out of
		// other tests.
		CSharedInstanceManage.addShareInstance("k", "v");
		assertTrue(CSharedInstanceManage.isExistsForKey("k"));
		assertEquals("v", CSharedInstanceManage.getShareInstance("k", String.class));
		CSharedInstanceManage.clearShareList();
		assertFalse(CSharedInstanceManage.isExistsForKey("k"));
	}

	@Test
	public void serviceStatusRefusesAWrongTransition() {
		CServiceStatusManager status = new CServiceStatusManager();
		// A new manager cannot go straight to STARTED; it has to pass through STARTING, and asking
		// for STARTING twice is refused.
		assertFalse(status.setSetServiceStatus(CServiceStatusManager.ENUM_MY_SERVICE_STATUS_STARTED).getFlag());
		assertTrue(status.setSetServiceStatus(CServiceStatusManager.ENUM_MY_SERVICE_STATUS_STARTING).getFlag());
		assertFalse(status.setSetServiceStatus(CServiceStatusManager.ENUM_MY_SERVICE_STATUS_STARTING).getFlag());
		assertTrue(status.setSetServiceStatus(CServiceStatusManager.ENUM_MY_SERVICE_STATUS_STARTED).getFlag());
		// The status is now STARTED (2), so check-and-set from 0 fails, and the returned bean
		// still reports the current status, 2.
		assertFalse(status.checkAndSetServiceStatus(0, 3).getFlag());
		assertEquals(2, status.checkAndSetServiceStatus(0, 3).getServiceStatus());
		assertTrue(status.checkServiceStatus(2).getFlag());
	}

	/**
	 * The timeout catches a safeStop that never returns.
	 */
	@Test(timeout = 20000)
	public void threadExFiresItsEventAndStops() throws Exception {
		// A count of 2 proves that the event fires repeatedly and not only once.
		final CountDownLatch fired = new CountDownLatch(2);
		CThreadEx thread = new CThreadEx(new IThreadExEvent() {
			public void OnThreadExError(int nError, String strMsg) {
			}

			public void OnThreadExEvent() {
				fired.countDown();
			}
		});
		thread.start(0, 10);
		assertTrue(fired.await(5, TimeUnit.SECONDS));
		// After safeStop returns, the thread must no longer be alive.
		thread.safeStop();
		assertFalse(thread.isAlive());

		// an event that throws still lets safeStop return
		final CountDownLatch thrown = new CountDownLatch(1);
		CThreadEx failing = new CThreadEx(new IThreadExEvent() {
			public void OnThreadExError(int nError, String strMsg) {
			}

			public void OnThreadExEvent() {
				thrown.countDown();
				// The exception leaves the event handler; the test only requires safeStop to still
				// end the thread.
				throw new IllegalStateException("event failed");
			}
		});
		failing.start(0, 10);
		assertTrue(thrown.await(5, TimeUnit.SECONDS));
		failing.safeStop();
		assertFalse(failing.isAlive());
	}

	@Test
	public void errorCodeManagerLooksUpDescriptions() {
		CErrorCodeManager manager = new CErrorCodeManager();
		// An empty manager does not know the code, so iResult is 1.
		assertEquals(1, manager.getErrorDescription(52308).iResult);
		// Registering the counter manager adds its codes, after which its service-not-started code
		// resolves to text.
		manager.addErrorCode(CCounterManager.getInstance());
		ReturnValue rv = manager.getErrorDescription(CCounterManager.EMUN_CCOUNTERMANAGER_ERRORCODE_SERVICE_ISNOT_START);
		assertTrue(rv.isOK());
		assertEquals("服务未启动", rv.strErrorInfo);
		// 99 is not among the registered codes, so the lookup fails.
		assertFalse(manager.getErrorDescription(99).isOK());
	}
}
