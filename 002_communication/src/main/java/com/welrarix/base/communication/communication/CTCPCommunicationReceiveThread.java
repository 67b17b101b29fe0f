/*
 * Wraps one CSocketHandle as a task that the receive pool runs; its run() passes all reading to
 * the handle's receive().
 */
package com.welrarix.base.communication.communication;

/**
 * 功能：TCP异步通讯套接字处理管理中的接收处理运行类<br>
 * 说明：封装了当TCP异步通讯套接字接收到可读数据包时需要完成的内部操作
 */
public class CTCPCommunicationReceiveThread extends Thread
{
	CSocketHandle socketHandle;

	public CTCPCommunicationReceiveThread(CSocketHandle socketHandle)
	{
		this.socketHandle = socketHandle;
	}

	@Override
	public void run()
	{
		socketHandle.receive();
	}
}
