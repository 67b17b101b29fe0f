/*
 * Runs the dispatcher loop: run calls the owner's listenEvent again and again until stopRequest
 * sets the flag. It exposes its lock so that addSocketChannel can keep the loop out of select
 * while registering.
 */
package com.welrarix.base.communication.communication;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 功能：TCP异步通讯套接字任务分发线程<br>
 * 说明：负责发送任务到任务处理线程池
 */
public class CTCPCommunicationTaskDistribute extends Thread
{
	private ReentrantLock lock = new ReentrantLock();
	private CTCPCommunication communication;
	/**
	 * Atomic so that this thread's loop sees the flag set by the stopping thread without extra
	 * locking.
	 */
	private AtomicBoolean stopRequested = new AtomicBoolean(false);

	public CTCPCommunicationTaskDistribute(CTCPCommunication communication)
	{
		this.communication = communication;
	}

	private boolean getStopRequest()
	{
		return stopRequested.get();
	}

	public void stopRequest()
	{
		stopRequested.set(true);
	}

	public void lock()
	{
		this.lock.lock();
	}

	public void unlock()
	{
		this.lock.unlock();
	}

	@Override
	public void run()
	{
		while (!getStopRequest())
		{
			// 检测并分发套接字上的事件
			if (communication != null)
			{
				communication.listenEvent();
			}
		}
	}
}
