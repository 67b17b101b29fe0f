/*
 * Checks that a smart log started on a directory writes a line to a single file, also writes the
 * stop message as a line, and drops writes made after stop.
 */
package com.welrarix.base.util.smartlog;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CSmartLogTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void startWriteStopWritesTheLine() throws Exception {
		File dir = new File(tmp.getRoot(), "log");
		// The config path is inside the temporary folder and the file is not created by the test.
		CSmartLog log = new CSmartLog(new File(tmp.getRoot(), "LogConfig.ini").getPath());
		assertTrue(log.start(dir.getPath()));
		log.writeLog(ISmartLogContentCustomer.ENUM_SMART_LOG_CONTENT_TYPE_NORMAL,
				ISmartLogContentCustomer.ENUM_SMART_LOG_WRITE_TYPE_FILE, "first line");
		log.stop("stopped");
		log.writeLog(ISmartLogContentCustomer.ENUM_SMART_LOG_CONTENT_TYPE_NORMAL,
				ISmartLogContentCustomer.ENUM_SMART_LOG_WRITE_TYPE_FILE, "after stop");
		File[] files = dir.listFiles();
		// Exactly one log file is expected in the directory.
		assertEquals(1, files.length);
		String text = new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
		// Each line ends with CRLF, and the text passed to stop appears as a line of its own.
		assertTrue(text, text.contains("first line\r\n") && text.contains("stopped\r\n"));
		assertFalse(text.contains("after stop"));
	}
}
