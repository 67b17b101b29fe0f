/*
 * Wraps one CSocketHandle as a task that the send pool runs; its run() passes pending output to
 * the handle's send().
 */
package com.welrarix.base.communication.communication;

/**
 * 功能：TCP异步通讯套接字处理管理中的发送处理运行类<br>
 * 说明：封装了当TCP异步通讯套接字发送数据包时需要完成的内部操作
 */
public class CTCPCommunicationSendThread extends Thread
{
	private CSocketHandle socketHandle;

	public CTCPCommunicationSendThread(CSocketHandle socketHandle)
	{
		this.socketHandle = socketHandle;
	}

	@Override
	public void run()
	{
		// 输出可写队列
		socketHandle.send();
	}
}
