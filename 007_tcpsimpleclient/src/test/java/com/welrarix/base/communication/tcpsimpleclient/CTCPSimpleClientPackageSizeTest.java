/*
 * Checks the client's package-size decision on raw bytes. A client is started against a port whose
 * socket was just closed, with an event handler that returns null for every callback, and
 * OnTCPCommunicationDecisionPackageSize is then called directly. With 3 bytes it must return a
 * negative value; with a 12-byte header whose first int is 40, it returns 40. The finally block
 * stops the client even when an assertion fails.
 */
package com.welrarix.base.communication.tcpsimpleclient;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.nio.ByteBuffer;

import org.junit.Test;

public class CTCPSimpleClientPackageSizeTest {

	@Test
	public void packageSizeWaitsForFourBytesThenReadsTheLength() throws Exception {
		ITCPSimpleClientEvent event = (ITCPSimpleClientEvent) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { ITCPSimpleClientEvent.class }, (proxy, method, args) -> null);
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		CTCPSimpleClientStartParameter parameter = new CTCPSimpleClientStartParameter();
		parameter.setSimpleClientEvent(event);
		parameter.setServerIP("127.0.0.1");
		parameter.setPort(closed.getLocalPort());
		parameter.setMaxConnections(1);
		parameter.setMaxPackageSize(1024);
		parameter.setNumberOfCommunicationMinThreads(1);
		parameter.setNumberOfCommunicationMaxThreads(2);
		CTCPSimpleClient client = new CTCPSimpleClient();
		assertEquals(0, client.start(parameter));
		try {
			ByteBuffer three = ByteBuffer.allocate(3).put(new byte[] { 0, 0, 0 });
			assertTrue(client.OnTCPCommunicationDecisionPackageSize(1, null, 3, three) < 0);
			ByteBuffer header = ByteBuffer.allocate(12).putInt(40).putInt(3).putInt(0);
			assertEquals(40, client.OnTCPCommunicationDecisionPackageSize(1, null, 12, header));
		} finally {
			assertEquals(0, client.Stop());
		}
	}
}
