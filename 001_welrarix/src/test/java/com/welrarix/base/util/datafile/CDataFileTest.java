/*
 * Tests a data file writer that builds file names from a path, prefix, postfix and extension, and
 * starts a new file once the record limit is reached.
 */
package com.welrarix.base.util.datafile;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CDataFileTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void writesRecordsAndRollsOverAtMaxRecords() throws Exception {
		CDataFile dataFile = new CDataFile();
		dataFile.put_FullFilePath(new File(tmp.getRoot(), "data").getPath());
		dataFile.put_FileNamePrefix("p_");
		dataFile.put_FileNamePostfix("_s");
		dataFile.put_FileExtensionName("txt");
		// With a limit of 2 records, the third write, here the binary one, has to go to a new
		// file.
		dataFile.put_NumberOfMaxRecord(2);
		assertTrue(dataFile.writeString("一", "UTF-8").isOK());
		String first = dataFile.get_DataFileName();
		assertTrue(dataFile.writeString("二", "UTF-8").isOK());
		assertTrue(dataFile.writeBinary("3".getBytes()).isOK());
		dataFile.close();
		assertNotEquals(first, dataFile.get_DataFileName());
		// Records are written back to back with no separator, so the first file holds exactly 一二.
		assertEquals("一二", new String(Files.readAllBytes(new File(first).toPath()), StandardCharsets.UTF_8));
		// The name is the prefix, a 14-digit timestamp, the postfix, a _1 sequence suffix and the
		// extension.
		assertTrue(new File(first).getName().matches("p_\\d{14}_s_1\\.txt"));
	}

	@Test
	public void refusesAnEmptyPathAndAnUnknownCharset() {
		CDataFile dataFile = new CDataFile();
		// With no path set, writeString fails with INVALIDPARAMETER.
		assertEquals(CDataFileBase.ENUM_LOG_ADD_RESULT_INVALIDPARAMETER, dataFile.writeString("x").iResult);
		dataFile.put_FullFilePath(tmp.getRoot().getPath());
		// Once a path is set, an unknown charset name yields UNSUPPORTED_ENCODING_ERROR.
		assertEquals(CDataFileBase.ENUM_LOG_ADD_RESULT_UNSUPPORTED_ENCODING_ERROR, dataFile.writeString("x", "no-such").iResult);
	}
}
