/*
 * Tests common helpers: Base64 encoding and decoding, an INI-style configuration file, and
 * listing, detecting the encoding of, reading and moving files.
 */
package com.welrarix.common;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CommonTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void base64RoundTripAndBadInput() {
		byte[] data = "消息服务平台API测试短信-3 ABCDEFG123".getBytes(StandardCharsets.UTF_8);
		String encoded = BASE64.Encoder(data);
		assertFalse(encoded.contains("\n"));
		assertArrayEquals(data, BASE64.Decoder(encoded));
		// line breaks inside the text are skipped, as the old decoder did
		assertArrayEquals(data, BASE64.Decoder(encoded.substring(0, 8) + "\r\n" + encoded.substring(8)));
		// A data character after '=' is invalid; decoding returns an empty array instead of
		// throwing, and null input does the same.
		assertEquals(0, BASE64.Decoder("QUJD=A").length);
		assertEquals(0, BASE64.Decoder(null).length);
	}

	@Test
	public void configurationFileSetThenGet() throws Exception {
		String path = new File(tmp.getRoot(), "conf/a.ini").getPath();
		ConfigurationFile conf = new ConfigurationFile(path);
		assertTrue(conf.setProfileString("Server", "IP", "127.0.0.1"));
		assertTrue(conf.setProfileString("Server", "Port", "9000"));
		assertTrue(conf.setProfileString("Other", "Port", "1"));
		// Setting an existing key replaces its value, and the same key under another section stays
		// separate.
		assertTrue(conf.setProfileString("Server", "Port", "9001"));
		// Key lookup ignores case: IP was set and ip is read.
		assertEquals("127.0.0.1", conf.getProfileString("Server", "ip", "x"));
		assertEquals(9001, conf.getProfileInt("Server", "Port", 0));
		assertEquals(1, conf.getProfileInt("Other", "Port", 0));
		assertEquals(7, conf.getProfileInt("Server", "Missing", 7));
		// A missing file gives back the default.
		assertEquals("d", new ConfigurationFile(path + ".none").getProfileString("Server", "IP", "d"));

		// non-ASCII values survive a rewrite, and reads leave no file open
		assertTrue(conf.setProfileString("Server", "Name", "服务器"));
		assertTrue(conf.setProfileString("Server", "IP", "::1"));
		// Counts this process's open descriptors through /proc, which is Linux-only; the count
		// after 20 reads must be the same.
		int open = new File("/proc/self/fd").list().length;
		for (int i = 0; i < 20; i++)
			assertEquals("服务器", conf.getProfileString("Server", "Name", "x"));
		assertEquals(open, new File("/proc/self/fd").list().length);
	}

	@Test
	public void fileListMoveEncodeAndRead() throws Exception {
		File dir = tmp.newFolder("list");
		Files.write(new File(dir, "a.txt").toPath(), "一\r\n二".getBytes(StandardCharsets.UTF_8));
		Files.write(new File(dir, "b.TXT").toPath(), new byte[] { 1 });
		Files.write(new File(dir, "c.log").toPath(), new byte[] { 1 });
		FileSystem fs = new FileSystem();
		// The extension match ignores case, so a.txt and b.TXT are listed and c.log is not.
		fs.refreshFileList(dir.getPath(), "txt");
		assertEquals(2, fs.getFilelist().size());

		String text = "中文内容，用于探测编码。这是一段比较长的中文文字，编码为UTF-8。";
		File utf8 = new File(dir, "u.txt");
		Files.write(utf8.toPath(), ("\uFEFF" + text + "\n" + text).getBytes(StandardCharsets.UTF_8));
		assertEquals("UTF-8", FileSystem.getFileEncode(utf8.getPath()).toUpperCase());
		// The UTF-8 byte order mark is dropped, and every line, the last one included, comes back
		// ending in "\n".
		assertEquals(text + "\n" + text + "\n", FileSystem.readToFileContent(utf8.getPath()).toString());
		// CRLF line ends come back as "\n".
		assertEquals("一\n二\n", FileSystem.readToFileContent(new File(dir, "a.txt").getPath(), "UTF-8").toString());

		File target = tmp.newFolder("moved");
		FileSystem.moveFile(new File(dir, "a.txt").getPath(), target.getPath(), "n.txt");
		assertFalse(new File(dir, "a.txt").exists());
		assertTrue(new File(target, "n.txt").isFile());
	}

	@Test
	public void moveFileToAnotherFileSystemKeepsTheFile() throws Exception {
		File shm = new File("/dev/shm");
		// Runs only where /dev/shm is a writable directory, which is usually a separate file
		// system from the temporary folder.
		Assume.assumeTrue(shm.isDirectory() && shm.canWrite());
		File src = tmp.newFile("m.txt");
		Files.write(src.toPath(), "data".getBytes(StandardCharsets.UTF_8));
		File target = new File(shm, "welrarix-test-" + System.nanoTime());
		try {
			// An empty new name keeps the source's name, m.txt.
			FileSystem.moveFile(src.getPath(), target.getPath(), "");
			assertFalse(src.exists());
			assertEquals("data", new String(Files.readAllBytes(new File(target, "m.txt").toPath()), StandardCharsets.UTF_8));
		} finally {
			new File(target, "m.txt").delete();
			target.delete();
		}
	}
}
