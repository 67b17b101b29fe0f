/*
 * Runs the client's DisposeServerCommand once on its own thread for one message from the server,
 * using the buffer and channel given to the constructor. The work starts only when start() is
 * called.
 */
package com.welrarix.base.communication.tcpsimpleclient;

import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

public class CTCPSimpleClientDisposeCommandThread extends Thread
{
	private CTCPSimpleClient simpleClient;

	private ByteBuffer messageBuffer;

	private SocketChannel socketChannel;

	/**
	 * implementation of CTCPSimpleClientDisposeCommandThread constructor method
	 * 
	 */
	public CTCPSimpleClientDisposeCommandThread(CTCPSimpleClient simpleClient,
		ByteBuffer messageBuffer, SocketChannel socketChannel)
	{
		// Only references are kept, so the buffer that run passes on is the creator's own object,
		// not a snapshot.
		this.simpleClient = simpleClient;
		this.messageBuffer = messageBuffer;
		this.socketChannel = socketChannel;
	}

	/**
	 * implementation of run() method - process thread
	 * 
	 */
	public void run()
	{
		// Returns as soon as DisposeServerCommand returns, which ends this thread.
		this.simpleClient.DisposeServerCommand(this.messageBuffer, this.socketChannel);
	}
}
