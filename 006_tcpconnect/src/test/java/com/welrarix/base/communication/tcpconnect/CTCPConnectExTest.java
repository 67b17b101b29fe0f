/*
 * Runs CTCPConnectEx against two loopback ports: one with a listening ServerSocket, and one freed
 * right after binding so that nothing listens there. The callbacks put either the request
 * (success) or the Integer error code (failure) into a blocking queue, which each test polls for
 * up to five seconds. tearDown stops the connecter after each test.
 */
package com.welrarix.base.communication.tcpconnect;

import static org.junit.Assert.*;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

public class CTCPConnectExTest {

	private final BlockingQueue<Object> results = new LinkedBlockingQueue<Object>();
	private final CTCPConnectEx connecter = new CTCPConnectEx();

	private final ITCPConnectExEvent event = new ITCPConnectExEvent() {
		public void OnTCPConnecterExSuccessfulConnect(CTCPConnectExRequest pRequest) {
			results.add(pRequest);
		}

		public void OnTCPConnecterExFailConnect(CTCPConnectExRequest pRequest, int lErrorCode, String strErrorInfo) {
			results.add(lErrorCode);
		}

		public void OnTCPConnecterInnerError(int iServiceId, int lErrorCode, String strErrorInfo) {
		}
	};

	@After
	public void tearDown() {
		connecter.stop();
	}

	private static CTCPConnectExRequest request(int port) {
		CTCPConnectExRequest request = new CTCPConnectExRequest();
		request.setServerIP("127.0.0.1");
		request.setPort(port);
		request.setContextID(9L);
		return request;
	}

	@Test
	public void connectsAndReportsTheChannel() throws Exception {
		assertEquals(0, connecter.start(event));
		// Port 0 asks the system for a free port; a backlog of 1 holds the single connection, and
		// connect completes without it being accepted.
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		try {
			// 0 only means the request was taken; the outcome arrives later through a callback.
			assertEquals(0, connecter.ConnectServer(request(server.getLocalPort())));
			Object result = results.poll(5, TimeUnit.SECONDS);
			assertTrue(String.valueOf(result), result instanceof CTCPConnectExRequest);
			CTCPConnectExRequest done = (CTCPConnectExRequest) result;
			assertTrue(done.getSChannel().isConnected());
			assertEquals(9L, done.getContextID());
			done.getSChannel().close();
		} finally {
			server.close();
		}
		assertEquals(1, connecter.getSucceedNum());
	}

	@Test
	public void reportsAFailedConnectAndRefusesBadRequests() throws Exception {
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		int port = closed.getLocalPort();
		closed.close();
		// Before start, requests are refused with a status error.
		assertEquals(CTCPConnectExErrorInfo.TCPCONNECTEX_SERVER_STATUS_ERROR, connecter.ConnectServer(request(port)));
		assertEquals(0, connecter.start(event));
		assertEquals(CTCPConnectExErrorInfo.TCPCONNECTEX_SETSTATUS_ERROR, connecter.start(event));
		// The connect to the closed port is taken as a request and later reported as a link error
		// through the failure callback, while port 0 and an empty server IP are rejected at once.
		assertEquals(0, connecter.ConnectServer(request(port)));
		assertEquals(CTCPConnectExErrorInfo.TCPPROCESSEX_LINK_ERROR, results.poll(5, TimeUnit.SECONDS));
		assertEquals(CTCPConnectExErrorInfo.TCPCONNECTEX_CONNECTEXREQUEST_SERROR, connecter.ConnectServer(request(0)));
		CTCPConnectExRequest empty = request(port);
		empty.setServerIP("");
		assertEquals(CTCPConnectExErrorInfo.TCPCONNECTEX_CONNECTEXREQUEST_SERROR, connecter.ConnectServer(empty));
	}
}
