/*
 * Hands one server reply to the client's DisposeServerCommandResult on a separate thread, using
 * the buffer and channel captured by the constructor. Nothing runs until start() is called, and
 * each instance handles one message.
 */
package com.welrarix.base.communication.tcpsimpleclient;

import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

public class CTCPSimpleClientDisposeCommandResultThread extends Thread
{
	private CTCPSimpleClient simpleClient;

	private ByteBuffer messageBuffer;

	private SocketChannel socketChannel;

	/**
	 * implementation of CTCPSimpleClientDisposeCommandResultThread constructor method
	 * 
	 */
	public CTCPSimpleClientDisposeCommandResultThread(CTCPSimpleClient simpleClient,
		ByteBuffer messageBuffer, SocketChannel socketChannel)
	{
		// Only references are stored, so run sees the same buffer object and whatever position or
		// contents it has when the thread executes.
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
		// Calling run() directly instead of start() would do this work on the caller's thread.
		this.simpleClient.DisposeServerCommandResult(this.messageBuffer, this.socketChannel);
	}
}
