/*
 * Tests a non-blocking TCP layer that splits incoming bytes into packages, passes each one to a
 * listener, sends replies and reports errors. setUp starts the layer, opens a loopback connection,
 * registers the client end with the layer and keeps the server end as a peer that writes and reads
 * raw bytes. tearDown stops the layer and closes both sockets. Each package carries its total
 * length, header included, as a leading big-endian int.
 */
package com.welrarix.base.communication.communication;

import static org.junit.Assert.*;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class CTCPCommunicationTest {

	/** Packages are an int total length followed by the body. */
	static class Event implements ITCPCommunicationEvent {
		final BlockingQueue<byte[]> packages = new LinkedBlockingQueue<byte[]>();
		final BlockingQueue<Integer> errors = new LinkedBlockingQueue<Integer>();

		public int OnTCPCommunicationDecisionPackageSize(int serviceId, SocketChannel socketChannel, int iLength, ByteBuffer dataBuffer) {
			// Returns -1 while fewer than 4 bytes have arrived and otherwise returns the header
			// value; errorPaths sends a header of 0 to cause a logic error.
			return iLength < 4 ? -1 : dataBuffer.getInt(0);
		}

		public void OnTCPCommunicationReceiveDataPackage(int serviceId, SocketChannel socketChannel, int dataLength, ByteBuffer dataBuffer) {
			// A copy of the backing array is stored, and the comparisons assume it holds exactly
			// one package.
			packages.add(dataBuffer.array().clone());
			// A body ending in boom makes the listener throw after the package has been recorded.
			if (new String(dataBuffer.array()).endsWith("boom"))
				throw new IllegalStateException("listener failed");
		}

		public void OnTCPCommunicationHandleError(int serviceId, SocketChannel socketChannel, int iErrorType, String strErrorInfo) {
			errors.add(iErrorType);
		}

		public void OnTCPCommunicationHandleBeforeDeleted(int serviceId, SocketChannel socketChannel) {
		}

		public void OnTCPCommunicationInnerError(int serviceId, int iErrorType, String strErrorInfo) {
		}
	}

	private final Event event = new Event();
	private final CTCPCommunication communication = new CTCPCommunication();
	private ServerSocket server;
	private Socket peer;
	private SocketChannel channel;

	@Before
	public void setUp() throws Exception {
		// The last argument is the 16-byte read buffer that the first package outgrows.
		assertEquals(0, communication.start(7, event, 1, 2, 1, 2, 16));
		// Port 0 picks a free port, and the socket is bound to loopback only.
		server = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress());
		channel = SocketChannel.open(new InetSocketAddress(server.getInetAddress(), server.getLocalPort()));
		channel.configureBlocking(false);
		peer = server.accept();
		assertEquals(0, communication.addSocketChannel(channel, "127.0.0.1"));
	}

	@After
	public void tearDown() throws Exception {
		communication.stop();
		peer.close();
		server.close();
	}

	private static byte[] pack(String body) {
		byte[] b = body.getBytes();
		// For example, the body "second" (6 bytes) gets the header 10, followed by the body.
		return ByteBuffer.allocate(4 + b.length).putInt(4 + b.length).put(b).array();
	}

	@Test
	public void deliversWholePackagesSentInPiecesAndSends() throws Exception {
		byte[] first = pack("the first package, longer than the 16-byte read buffer");
		byte[] second = pack("second");
		byte[] all = new byte[first.length + second.length];
		System.arraycopy(first, 0, all, 0, first.length);
		System.arraycopy(second, 0, all, first.length, second.length);
		OutputStream out = peer.getOutputStream();
		// The cuts fall inside the first header (2), inside the first body (9), one byte into the
		// second package, and at the end, so the layer has to reassemble packages across reads.
		int[] cuts = { 2, 9, first.length + 1, all.length };
		int from = 0;
		for (int cut : cuts) {
			out.write(all, from, cut - from);
			out.flush();
			from = cut;
			// The pause makes it likely that each piece arrives as a separate read.
			Thread.sleep(30);
		}
		assertArrayEquals(first, event.packages.poll(5, TimeUnit.SECONDS));
		assertArrayEquals(second, event.packages.poll(5, TimeUnit.SECONDS));
		// No extra package may be delivered.
		assertNull(event.packages.poll(100, TimeUnit.MILLISECONDS));

		byte[] reply = pack("reply");
		assertEquals(0, communication.requestSend(channel, ByteBuffer.wrap(reply), reply.length));
		byte[] got = new byte[reply.length];
		new DataInputStream(peer.getInputStream()).readFully(got);
		assertArrayEquals(reply, got);
	}

	@Test
	public void aListenerThatThrowsLosesNoFollowingPackage() throws Exception {
		byte[] boom = pack("boom"), after = pack("after");
		// Both packages go out in one write; the second must still be delivered after the listener
		// throws on the first.
		peer.getOutputStream().write(ByteBuffer.allocate(boom.length + after.length).put(boom).put(after).array());
		assertArrayEquals(boom, event.packages.poll(5, TimeUnit.SECONDS));
		assertArrayEquals(after, event.packages.poll(5, TimeUnit.SECONDS));
		assertNull(event.packages.poll(100, TimeUnit.MILLISECONDS));
	}

	@Test
	public void inactiveHandleFindsAChannelThatReceivedNothing() throws Exception {
		// Waits more than a second with no data, after which the channel is reported for a last
		// argument of 0 but not for 60.
		Thread.sleep(1100);
		assertTrue(communication.getInactiveHandle(0, 0).contains(channel));
		assertTrue(communication.getInactiveHandle(0, 60).isEmpty());
	}

	@Test
	public void errorPaths() throws Exception {
		SocketChannel unknown = SocketChannel.open();
		// A channel that was never added is reported as deleted.
		assertEquals(CTCPCommunicationErrorInfo.CTCPCOMMUNICATION_SOCKETCHANNEL_DELETED,
				communication.requestSend(unknown, ByteBuffer.allocate(4), 4));
		unknown.close();
		// Starting a layer that is already started fails with a status error.
		assertEquals(CTCPCommunicationErrorInfo.CTCPCOMMUNICATION_SETSTATUS_ERROR, communication.start(7, event, 1, 2, 1, 2, 16));
		// a package whose size is decided as 0 is a logic error
		peer.getOutputStream().write(new byte[] { 0, 0, 0, 0 });
		assertEquals(Integer.valueOf(CTCPCommunicationErrorInfo.CSOCKETHANDLE_DATA_LOGIC_ERROR), event.errors.poll(5, TimeUnit.SECONDS));
		// The second delete reports the channel as already gone.
		assertEquals(0, communication.delSocketChannel(channel));
		assertEquals(CTCPCommunicationErrorInfo.CTCPCOMMUNICATION_SOCKETCHANNEL_DELETED, communication.delSocketChannel(channel));
		communication.stop();
		// After stop, adding a channel fails with a server status error.
		assertEquals(CTCPCommunicationErrorInfo.CTCPCOMMUNICATION_SERVER_STATUS_ERROR, communication.addSocketChannel(channel, "127.0.0.1"));
	}
}
