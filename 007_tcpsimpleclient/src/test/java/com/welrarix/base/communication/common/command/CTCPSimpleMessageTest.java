/*
 * Round-trip tests of the message classes: each test fills a message, marshals it through the
 * bytes helper, checks the 12-byte header and the total length, then unmarshals into a fresh
 * instance and compares the fields. The last test feeds cut, over-long and huge-count inputs and
 * expects a non-zero return with an error text.
 */
package com.welrarix.base.communication.common.command;

import static org.junit.Assert.*;

import java.nio.ByteBuffer;

import org.junit.Test;

import com.welrarix.base.communication.tcpsimpleclient.protocol.CTCPSimpleMessageShortCommand;
import com.welrarix.base.util.CMemoryZip;

public class CTCPSimpleMessageTest {

	/**
	 * Marshals and copies exactly nLengthOfBuffer bytes. It requires a zero return and a buffer
	 * left at position 0 with its limit equal to the length, and it reads through a duplicate so
	 * the message's own buffer position does not move.
	 */
	private static byte[] bytes(CTCPSimpleMessage msg) {
		assertEquals(0, msg.marshalMessage());
		assertEquals(0, msg.buffer.position());
		assertEquals(msg.nLengthOfBuffer, msg.buffer.limit());
		byte[] b = new byte[msg.nLengthOfBuffer];
		msg.buffer.duplicate().get(b);
		return b;
	}

	/**
	 * Reads the first three ints in ByteBuffer's default big-endian order: the total length, which
	 * must equal the array length, then the command id and the sequence id.
	 */
	private static void assertHeader(byte[] b, int commandId, int sequenceId) {
		ByteBuffer header = ByteBuffer.wrap(b);
		assertEquals(b.length, header.getInt());
		assertEquals(commandId, header.getInt());
		assertEquals(sequenceId, header.getInt());
	}

	@Test
	public void loginAndLoginRetRoundTrip() {
		CTCPSimpleMessageLogin login = new CTCPSimpleMessageLogin();
		byte[] auth = new byte[16];
		// A non-zero last byte shows that all 16 authenticator bytes travel, not just a prefix.
		auth[15] = 9;
		login.messageLoginProperty.setIClientId(7);
		login.messageLoginProperty.setByAuthenticationClient(auth);
		login.messageLoginProperty.setITimeStamp(1231235959);
		login.messageHeader.setISequenceId(3);
		byte[] b = bytes(login);
		// 36 bytes: 12 header, 4 client id, 16 authenticator, 4 timestamp.
		assertEquals(12 + 4 + 16 + 4, b.length);
		assertHeader(b, 1, 3);
		CTCPSimpleMessageLogin back = new CTCPSimpleMessageLogin();
		assertEquals(0, back.unmarshalMessage(b.length, ByteBuffer.wrap(b)));
		assertEquals(7, back.messageLoginProperty.getIClientId());
		assertArrayEquals(auth, back.messageLoginProperty.getByAuthenticationClient());
		assertEquals(1231235959, back.messageLoginProperty.getITimeStamp());

		CTCPSimpleMessageLoginRet ret = new CTCPSimpleMessageLoginRet();
		ret.messageLoginRetProperty.setIResult(5);
		ret.messageLoginRetProperty.setStrErrorInfo("密码错误");
		ret.messageLoginRetProperty.setIMaxConnections(2);
		b = bytes(ret);
		// 0x80000001 is the login id with the top bit set; the sequence id is 0 because it was
		// never set on the reply.
		assertHeader(b, 0x80000001, 0);
		CTCPSimpleMessageLoginRet retBack = new CTCPSimpleMessageLoginRet();
		assertEquals(0, retBack.unmarshalMessage(b.length, ByteBuffer.wrap(b)));
		assertEquals(5, retBack.messageLoginRetProperty.getIResult());
		assertEquals("密码错误", retBack.messageLoginRetProperty.getStrErrorInfo());
		assertEquals(2, retBack.messageLoginRetProperty.iMaxConnections);
	}

	@Test
	public void commandWithAZippedBufferAndResultWithChineseErrorRoundTrip() {
		// A repeating 0,1,2 pattern gives a payload whose exact bytes can be compared after
		// unzipping.
		byte[] payload = new byte[400];
		for (int i = 0; i < payload.length; i++)
			payload[i] = (byte) (i % 3);
		ByteBuffer zipped = CMemoryZip.zip(ByteBuffer.wrap(payload), 1).getData();
		CTCPSimpleMessageCommand command = new CTCPSimpleMessageCommand(17);
		command.messageHeader.setISequenceId(4);
		command.messageCommandProperty.setProxyClientId(8);
		command.messageCommandProperty.setSecondsOfTimeout((short) 30);
		command.messageCommandProperty.setZipFlag((byte) 1);
		command.messageCommandProperty.setBufferCommand(zipped);
		byte[] b = bytes(command);
		// The 12-byte header, then fixed fields of 4, 2, 1 and 4 bytes (the widths of an int, the
		// short timeout, the byte zip flag and an int), then the zipped bytes up to their limit.
		assertEquals(12 + 4 + 2 + 1 + 4 + zipped.limit(), b.length);
		assertHeader(b, 17, 4);
		CTCPSimpleMessageCommand back = new CTCPSimpleMessageCommand();
		assertEquals(0, back.unmarshalMessage(b.length, ByteBuffer.wrap(b)));
		assertEquals(17, back.messageHeader.getICommandId());
		assertEquals(8, back.messageCommandProperty.getProxyClientId());
		assertEquals(30, back.messageCommandProperty.getSecondsOfTimeout());
		assertEquals(1, back.messageCommandProperty.getZipFlag());
		// The zip flag only marks the data and the buffer comes back still zipped, so the test
		// unzips it and compares the result with the original payload.
		ByteBuffer unzipped = CMemoryZip.unZip(back.messageCommandProperty.getBufferCommand()).getData();
		assertArrayEquals(payload, unzipped.array());

		// The result constructor takes the request's command id and sequence id; the header then
		// carries 17 | 0x80000000 = 0x80000011 and sequence 4.
		CTCPSimpleMessageCommandResult result = new CTCPSimpleMessageCommandResult(17, 4);
		result.messageCommandResultProperty.setResult(823);
		result.messageCommandResultProperty.setErrorInfo("解压缩数据失败");
		b = bytes(result);
		assertHeader(b, 0x80000011, 4);
		CTCPSimpleMessageCommandResult resultBack = new CTCPSimpleMessageCommandResult();
		assertEquals(0, resultBack.unmarshalMessage(b.length, ByteBuffer.wrap(b)));
		assertEquals(823, resultBack.messageCommandResultProperty.getResult());
		assertEquals("解压缩数据失败", resultBack.messageCommandResultProperty.getErrorInfo());
		// No result buffer was set before marshalling, yet unmarshalling gives a zero-length
		// buffer, not null.
		assertEquals(0, resultBack.messageCommandResultProperty.getCommandResultBuffer().array().length);
	}

	@Test
	public void shortCommandWithTheDefaultAuthenticatorRoundTrips() {
		// No client id or authenticator is set on the short command, and only the fields set here
		// are compared after the round trip.
		CTCPSimpleMessageShortCommand command = new CTCPSimpleMessageShortCommand(17);
		command.commandProperty.setTimeStamp(1231235959);
		command.commandProperty.setProxyClientId(8);
		command.commandProperty.setSecondsOfTimeout((short) 30);
		command.commandProperty.setBufferCommand(ByteBuffer.wrap(new byte[] { 5, 6 }));
		byte[] b = bytes(command);
		CTCPSimpleMessageShortCommand back = new CTCPSimpleMessageShortCommand(0);
		assertEquals(0, back.unmarshalMessage(b.length, ByteBuffer.wrap(b)));
		assertEquals(1231235959, back.commandProperty.getTimeStamp());
		assertEquals(8, back.commandProperty.getProxyClientId());
		assertEquals(30, back.commandProperty.getSecondsOfTimeout());
		assertArrayEquals(new byte[] { 5, 6 }, back.commandProperty.getBufferCommand().array());
	}

	@Test
	public void xmlCommandReplyAndManageReplyRoundTrip() {
		CTCPSimpleMessageXMLCommand xml = new CTCPSimpleMessageXMLCommand();
		xml.messageXMLCommandProperty.setStrCommandType("query");
		xml.messageXMLCommandProperty.setStrCommand("<a>值</a>");
		byte[] b = bytes(xml);
		// 46 bytes: after the 12-byte header, each UCS-2 string is a 4-byte prefix followed by two
		// bytes per character, so "query" takes 4 + 5·2 and "<a>值</a>" (8 characters) takes 4 +
		// 8·2.
		assertEquals(12 + 4 + 5 * 2 + 4 + 8 * 2, b.length);
		assertHeader(b, 6, 0);
		CTCPSimpleMessageXMLCommand xmlBack = new CTCPSimpleMessageXMLCommand();
		assertEquals(0, xmlBack.unmarshalMessage(b.length, ByteBuffer.wrap(b)));
		assertEquals("query", xmlBack.messageXMLCommandProperty.getStrCommandType());
		assertEquals("<a>值</a>", xmlBack.messageXMLCommandProperty.getStrCommand());

		CTCPSimpleMessageXMLCommandRet xmlRet = new CTCPSimpleMessageXMLCommandRet();
		xmlRet.messageXMLCommandRetProperty.setIResult(1);
		xmlRet.messageXMLCommandRetProperty.setErrorInfo("错误");
		xmlRet.messageXMLCommandRetProperty.setStrResult("<ok/>");
		b = bytes(xmlRet);
		assertHeader(b, 0x80000006, 0);
		CTCPSimpleMessageXMLCommandRet xmlRetBack = new CTCPSimpleMessageXMLCommandRet();
		assertEquals(0, xmlRetBack.unmarshalMessage(b.length, ByteBuffer.wrap(b)));
		assertEquals(1, xmlRetBack.messageXMLCommandRetProperty.getIResult());
		assertEquals("错误", xmlRetBack.messageXMLCommandRetProperty.getErrorInfo());
		assertEquals("<ok/>", xmlRetBack.messageXMLCommandRetProperty.getStrResult());

		// Only the additional information is set; the result defaults to 0 and the error text to
		// empty, and both must survive the trip.
		CTCPSimpleMessageManageRet manageRet = new CTCPSimpleMessageManageRet();
		manageRet.pMessageManageRetProperty.setAdditionalInformation("connections=1");
		b = bytes(manageRet);
		assertHeader(b, 0x80000004, 0);
		CTCPSimpleMessageManageRet manageRetBack = new CTCPSimpleMessageManageRet();
		assertEquals(0, manageRetBack.unmarshalMessage(b.length, ByteBuffer.wrap(b)));
		assertEquals(0, manageRetBack.pMessageManageRetProperty.getResult());
		assertEquals("connections=1", manageRetBack.pMessageManageRetProperty.getAdditionalInformation());
		// A manage request, with no body of its own, still marshals to a consistent header with id
		// 4 and sequence 0.
		assertHeader(bytes(new CTCPSimpleMessageManage()), 4, 0);
	}

	@Test
	public void truncatedOrOverlongMessagesAreRefused() {
		CTCPSimpleMessageLoginRet ret = new CTCPSimpleMessageLoginRet();
		ret.messageLoginRetProperty.setStrErrorInfo("text");
		byte[] b = bytes(ret);
		CTCPSimpleMessageLoginRet truncated = new CTCPSimpleMessageLoginRet();
		// Dropping the last two bytes cuts the final 4-byte max-connections field in half;
		// unmarshal must return non-zero and leave a non-empty error text.
		assertNotEquals(0, truncated.unmarshalMessage(b.length - 2, ByteBuffer.wrap(b, 0, b.length - 2).slice()));
		assertNotEquals("", truncated.getSError());

		// The length field at offset 0 now claims 10 more bytes than are passed in, so the
		// declared length no longer matches the data.
		ByteBuffer.wrap(b).putInt(0, b.length + 10);
		assertNotEquals(0, new CTCPSimpleMessageLoginRet().unmarshalMessage(b.length, ByteBuffer.wrap(b)));
		// the header alone still reads
		assertNotEquals(0, new CTCPSimpleMessage().unmarshalMessage(b.length, ByteBuffer.wrap(b)));

		// lengths near the int maximum are refused before anything is allocated
		b = bytes(ret);
		// Offset 16 lies past the 12-byte header and the 4-byte result, so this overwrites the
		// prefix of the error string.
		ByteBuffer.wrap(b).putInt(16, 0x3FFFFFFF);
		CTCPSimpleMessageLoginRet hugeString = new CTCPSimpleMessageLoginRet();
		assertNotEquals(0, hugeString.unmarshalMessage(b.length, ByteBuffer.wrap(b)));
		assertTrue(hugeString.getSError().startsWith("散集出现错误"));
		b = bytes(new CTCPSimpleMessageCommandResult(17, 4));
		// With no result bytes, the last four bytes are the final int field of the result message;
		// setting them to Integer.MAX_VALUE tests the buffer path the same way as the string test
		// above.
		ByteBuffer.wrap(b).putInt(b.length - 4, 0x7FFFFFFF);
		CTCPSimpleMessageCommandResult hugeBuffer = new CTCPSimpleMessageCommandResult();
		assertNotEquals(0, hugeBuffer.unmarshalMessage(b.length, ByteBuffer.wrap(b)));
		assertTrue(hugeBuffer.getSError().startsWith("散集出现错误"));
	}
}
