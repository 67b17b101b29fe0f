/*
 * Runs an NIO selector loop over TCP channels that the caller has already connected. Each read or
 * write that becomes ready goes to a worker pool, and data and errors are reported through an
 * ITCPCommunicationEvent. start builds the selector, two pools and a dispatcher thread whose loop
 * calls listenEvent again and again. addSocketChannel wraps a channel in a CSocketHandle, keeps it
 * in a table keyed by channel and registers it for reads; requestSend writes at once or queues the
 * data and asks for write readiness. stop tears these down in the reverse order, and
 * addSocketChannel, delSocketChannel and requestSend all return 403 unless the status is STARTED.
 */
package com.welrarix.base.communication.communication;

import com.welrarix.base.util.CServiceStatusManager;
import com.welrarix.base.util.CServiceStatusManagerBean;
import com.welrarix.base.util.counter.CCountResult;
import com.welrarix.base.util.counter.ICounter;

import java.io.IOException;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 功能：使用NIO机制实现异步TCP通讯功能
 * <p>
 * 内部处理发送和接收线程和事件的分发接口，提供外部实现的接收消息处理，和异步发送数据请求和异步返回状态查询。简易的统计功能<br>
 * 下面列出异步通讯类中常用的周期性方法：<br>
 * 
 * 
 * <pre>
 * CTCPCommunication tcpCommunication = new CTCPCommunication(); // 创建TCP通讯操控对象 
 * tcpCommunication.addSocketChannel(socketChannel,strToIp); // 串接一个已经连接的套接字 
 * tcpCommunication.requestSend(socketChannel,data,dataLength); // 向套接字发送数据
 * tcpCommunication.delSocketChannel(socketChannel); // 断开一个异步TCP套接字的通讯
 * tcpCommunication.stop(); // 停止服务性TCP异步套接字通讯服务  
 * </pre>
 * 
 * </p>
 */
public class CTCPCommunication implements ICounter
{
	/**
	 * Shared by the dispatcher, which blocks on it in select, and by every handle, which receives
	 * it when it is built.
	 */
	private Selector selector; // JDK 提供的事件触发器
	/**
	 * Passed unchanged to each new CSocketHandle; start stores whatever it is given, including
	 * null.
	 */
	private ITCPCommunicationEvent implCommunicationEvent;
	/**
	 * Runs the send tasks that listenEvent creates on write readiness; it is created in start and
	 * shut down in _stop.
	 */
	private ThreadPoolExecutor sendThreadPool; // 套接字通讯服务端发送线程池
	private ThreadPoolExecutor receiveThreadPool; // 套接字通讯服务端接收线程池
	/**
	 * Its own lock also serves as the handshake that keeps the dispatcher out of select while
	 * addSocketChannel registers a channel.
	 */
	private CTCPCommunicationTaskDistribute taskDistributeThread; // 通讯类任务分发线程
	private CServiceStatusManager serviceStatus = new CServiceStatusManager(); // 服务状态管理
	/**
	 * Maps each SocketChannel to its CSocketHandle. Every access in this class happens while
	 * holding lock, and listenEvent uses it to route each selected key to its handle.
	 */
	private Hashtable socketChannelsList = new Hashtable();
	private ReentrantLock lock = new ReentrantLock();
	/**
	 * Read only when a handle is created, so a new value set by start affects only channels added
	 * afterwards.
	 */
	private int iReceiveRequestBufferSize = 128; // 默认接收数据缓存容量
	private int serviceId = 0; // 此服务ID
	private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * Item names accepted by getCount; they are compared after trimming, so " 1 " also selects the
	 * send pool size.
	 */
	public static final String ENUM_TCP_COMMUNICATION_SEND_THREADPOOL_CURRENT_SIZE = "1";// 当前发送线程数
	public static final String ENUM_TCP_COMMUNICATION_RECEIVE_THREADPOOL_CURRENT_SIZE = "2";// 当前接收线程数

	/**
	 * 功能:开始提供TCP异步套接字通讯服务
	 * 
	 * @param serviceId
	 *            服务ID,如果使用同一个事件处理对象，则此参数可以设置成同一个
	 * @param implCommunicationEvent
	 *            通讯事件回调接口实现
	 * @param sendPoolMin
	 *            发送线程池最小值
	 * @param sendPoolMax
	 *            发送线程池最大值
	 * @param receivePoolMin
	 *            接收线程池最小值
	 * @param receivePoolMax
	 *            接收线程池最大值
	 * @param iReceiveRequestBufferSize
	 *            通讯过程中接收数据缓存容量
	 * @return 创建结果 0： 服务创建成功 401:通讯类当前状态不允许开始操作 402:创建通讯类选择器失败
	 *         407:创建通讯类线程池失败 408:创建通讯类任务分发线程失败
	 */
	public int start(int serviceId, ITCPCommunicationEvent implCommunicationEvent, int sendPoolMin, int sendPoolMax, int receivePoolMin,
			int receivePoolMax, int iReceiveRequestBufferSize)
	{
		// The status manager decides whether the move to STARTING is allowed; a refused move
		// returns 401 before any field is changed.
		CServiceStatusManagerBean statusmanager = serviceStatus.setSetServiceStatus(CServiceStatusManager.ENUM_MY_SERVICE_STATUS_STARTING);
		if (!statusmanager.getFlag())
			return CTCPCommunicationErrorInfo.CTCPCOMMUNICATION_SETSTATUS_ERROR;

		// 创建选择器，此工具可以处理多路复用
		try
		{
			// Opened first because the dispatcher started below calls select on it right away.
			this.selector = Selector.open();
		} catch (IOException e)
		{
			_stop();// 异常后需要关闭全部打开的连接
			return CTCPCommunicationErrorInfo.CTCPCOMMUNICATION_CREAT_SELECTOR_ERROR;
		}

		// Set only after the selector opens; each later CSocketHandle takes these three values
		// from the fields.
		this.implCommunicationEvent = implCommunicationEvent;
		this.serviceId = serviceId;
		this.iReceiveRequestBufferSize = iReceiveRequestBufferSize;

		// 创建接收｜发送线程池
		try
		{
			// Threads above the core size are kept alive for 100 seconds. The constructor throws
			// IllegalArgumentException when min is negative, max is zero or less, or max is below
			// min, which ends in 407. Once the core threads are busy, tasks wait in the unbounded
			// queue; CallerRunsPolicy makes the submitting thread run any task the pool rejects.
			this.sendThreadPool = new ThreadPoolExecutor(sendPoolMin, sendPoolMax, 100, TimeUnit.SECONDS, new LinkedBlockingQueue(),
					new ThreadPoolExecutor.CallerRunsPolicy());
		} catch (Exception e)
		{
			_stop();// 异常后需要关闭全部打开的连接
			return CTCPCommunicationErrorInfo.CTCPCOMMUNICATION_CREAT_THREADPOOL_ERROR;
		}
		try
		{
			// Built with the same settings as the send pool, so the same argument rules apply.
			this.receiveThreadPool = new ThreadPoolExecutor(receivePoolMin, receivePoolMax, 100, TimeUnit.SECONDS, new LinkedBlockingQueue(),
					new ThreadPoolExecutor.CallerRunsPolicy());
		} catch (Exception e)
		{
			_stop();// 异常后需要关闭全部打开的连接
			return CTCPCommunicationErrorInfo.CTCPCOMMUNICATION_CREAT_THREADPOOL_ERROR;
		}

		// 创建任务分发线程
		try
		{
			// Started last, after the selector and both pools exist, because its loop dispatches
			// into them as soon as it runs.
			taskDistributeThread = new CTCPCommunicationTaskDistribute(this);
			taskDistributeThread.start();
		} catch (Exception e)
		{
			_stop();// 异常后需要关闭全部打开的连接
			return CTCPCommunicationErrorInfo.CTCPCOMMUNICATION_START_TASK_DISTRIBUTE_ERROR;
		}

		// Set only after every step has succeeded; until then addSocketChannel, delSocketChannel
		// and requestSend return 403.
		serviceStatus.setSetServiceStatus(CServiceStatusManager.ENUM_MY_SERVICE_STATUS_STARTED);
		return CTCPCommunicationErrorInfo.CTCPCOMMUNICATION_SERVER_SUCCEED;
	}

	/**
	 * 功能：停止提供TCP异步套接字通讯服务
	 * 
	 * @return 停止结果 0： 服务停止成功 401:通讯类当前状态不允许停止操作
	 */
	public int stop()
	{
		// A refused move returns 401 and leaves everything running; otherwise _stop does the
		// teardown.
		CServiceStatusManagerBean statusmanager = serviceStatus.setSetServiceStatus(CServiceStatusManager.ENUM_MY_SERVICE_STATUS_STOPPING);
		if (!statusmanager.getFlag())
			return CTCPCommunicationErrorInfo.CTCPCOMMUNICATION_SETSTATUS_ERROR;
		_stop();
		return CTCPCommunicationErrorInfo.CTCPCOMMUNICATION_SERVER_SUCCEED;
	}

	/**
	 * Tears down in a fixed order: the dispatcher first so that no new tasks reach the pools, then
	 * the receive and send pools, then every handle, then the selector, and finally sets STOPPED.
	 * Each stage has its own try, so when a part was never created, as after an early failure in
	 * start, only that stage throws and the rest still run.
	 */
	private void _stop()
	{
		// 停止处理任务线程
		try
		{
			// 逐步停止各个线程
			taskDistributeThread.stopRequest();
			this.selector.wakeup(); // 唤醒任务分发线程，使其退出select
			// Polls every 200 ms until the dispatcher's run loop has seen the stop flag and
			// returned; an interrupt is printed and the wait goes on.
			while (taskDistributeThread.isAlive())
			{
				try
				{
					Thread.sleep(200);
				} catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
		} catch (Exception e)
		{
		}
		// 关闭接受线程池
		try
		{
			// shutdown refuses new tasks but lets queued ones run, and isShutdown reports true as
			// soon as shutdown has returned.
			receiveThreadPool.shutdown();
			while (!receiveThreadPool.isShutdown())
			{
				try
				{
					Thread.sleep(200);
				} catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
		} catch (Exception e)
		{

		}
		// 关闭发送线程池
		try
		{
			// Closed after the receive pool, with the same shutdown behaviour.
			sendThreadPool.shutdown();
			while (!sendThreadPool.isShutdown())
			{
				try
				{
					Thread.sleep(200);
				} catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
		} catch (Exception e)
		{
		}
		// 清空并释放全部通道对象
		try
		{
			releaseAllSocketChannel();
		} catch (Exception e)
		{

		}
		// 关闭选择器
		try
		{
			// Closing a selector deregisters every channel still registered with it; at this point
			// the dispatcher has already left select.
			this.selector.close();
		} catch (Exception e)
		{

		}
		// Also reached from the failure paths in start, so a failed start ends in STOPPED rather
		// than STARTING.
		serviceStatus.setSetServiceStatus(CServiceStatusManager.ENUM_MY_SERVICE_STATUS_STOPPED);
	}

	/**
	 * Works from a snapshot, so the table lock is not held while handles release, and the table is
	 * already empty for any lookup made in the meantime.
	 */
	private void releaseAllSocketChannel()
	{
		Hashtable temp = clearSocketChannelsList();
		// 得到全部的Channel对象关闭Channel
		Enumeration e = temp.elements();
		while (e.hasMoreElements())
		{
			CSocketHandle csockethandle = (CSocketHandle) e.nextElement();
			csockethandle.releaseSocketChannel();
		}
	}

	/**
	 * The clone and the clear happen under one lock so that no add or delete can slip between
	 * them; the clone is a shallow copy holding the same handle objects.
	 */
	private Hashtable clearSocketChannelsList()
	{
		Hashtable temp;
		lock.lock();
		temp = (Hashtable) this.socketChannelsList.clone();
		this.socketChannelsList.clear();
		lock.unlock();
		return temp;
	}

	/**
	 * 功能:串接一个已经连接好的套接字,将其加入异步通讯服务队列
	 * 
	 * @param socketChannel
	 *            已连接好的远程套接字通道
	 * @param toIp
	 *            套接字的目的IP
	 * @return 加入结果： 0 通讯建立成功 403:通讯类服务状态判断失败 404:新建套接字通讯对象到集合失败 405
	 *         :新建套接字通讯对象不存在错误 406 :通讯类套接字通讯对象注册事件失败
	 */
	public int addSocketChannel(SocketChannel socketChannel, String toIp)
	{
		// 检查服务当前状态
		if (!(serviceStatus.getServiceStatus() == CServiceStatusManager.ENUM_MY_SERVICE_STATUS_STARTED))
			return CTCPCommunicationErrorInfo.CTCPCOMMUNICATION_SERVER_STATUS_ERROR;

		// 设置通讯套接字基本状态
		CSocketHandle newSocketHandle = new CSocketHandle(serviceId, socketChannel, implCommunicationEvent, selector, iReceiveRequestBufferSize);

		// 创建新的套接字通讯对象
		lock.lock();
		// The table lock is held until every return below, so lookups in listenEvent, requestSend
		// and the other methods wait until the channel is both stored and registered.
		try
		{
			// put replaces any handle already stored for the same channel, so the table holds at
			// most one handle per channel.
			this.socketChannelsList.put(socketChannel, newSocketHandle);
		} catch (Exception e)
		{
			lock.unlock();
			return CTCPCommunicationErrorInfo.CTCPCOMMUNICATION_SOCKETCHANNELSLIST_INSERT_ERROR;
		}

		// 将套接字通讯对象注册到通讯选择器
		try
		{
			CSocketHandle tempSocketHandle = (CSocketHandle) this.socketChannelsList.get(socketChannel);
			// 实际情况下tempSocketHandle必定不为空，除非某个地方调用 this.socketChannelsList.remove(socketChannel);
			if (tempSocketHandle == null)
			{
				lock.unlock();
				return CTCPCommunicationErrorInfo.CTCPCOMMUNICATION_SOCKETCHANNEL_DELETED;
			}
			// The handle stays locked until its selection key is stored, so any code that locks
			// the handle sees it with a key.
			tempSocketHandle.lock();

			// 激活任务分发线程，使其退出select操作，放弃selector锁
			taskDistributeThread.lock();
			// The dispatcher lock is taken before the wakeup so that, once select returns, the
			// dispatcher blocks at its lock handshake instead of entering select again. Without
			// this, register could keep blocking while a select is in progress on the same
			// selector.
			this.selector.wakeup();

			SelectionKey key = null;
			try
			{
				// Registers for reads only, and write interest is requested later through
				// registerWriteEvent. The channel must be in non-blocking mode or register throws
				// IllegalBlockingModeException, which returns 406.
				key = tempSocketHandle.getSocketChannel().register(selector, SelectionKey.OP_READ);
			} catch (Exception e)
			{
				taskDistributeThread.unlock();
				// Rethrown after the dispatcher lock is released so that the outer handler can
				// remove the table entry and return 406.
				throw e;
			}

			taskDistributeThread.unlock();

			tempSocketHandle.setKey(key);
			tempSocketHandle.unlock();
		} catch (Exception e)
		{
			this.socketChannelsList.remove(socketChannel);// 注册失败时移除刚加入的数据
			lock.unlock();
			return CTCPCommunicationErrorInfo.CTCPCOMMUNICATION_REGISTER_EVENT_ERROR;
		}

		lock.unlock();
		return CTCPCommunicationErrorInfo.CTCPCOMMUNICATION_SERVER_SUCCEED;
	}

	/**
	 * 功能：停止一个套接字通道实体对象
	 * 
	 * @param socketChannel
	 *            已连接好的远程套接字通道
	 * @return 停止结果 0 操作成功 403:通讯类服务状态判断失败 405:套接字通讯对象不存在错误
	 */
	public int delSocketChannel(SocketChannel socketChannel)
	{
		// 检查服务当前状态
		if (!(serviceStatus.getServiceStatus() == CServiceStatusManager.ENUM_MY_SERVICE_STATUS_STARTED))
			return CTCPCommunicationErrorInfo.CTCPCOMMUNICATION_SERVER_STATUS_ERROR;

		// 设置要释放的通讯套接字基本状态
		lock.lock();
		// Once the entry is removed, a concurrent listenEvent finds no handle and skips the
		// channel's keys; the release runs after unlocking.
		CSocketHandle tempSocketHandle = (CSocketHandle) this.socketChannelsList.remove(socketChannel);
		lock.unlock();
		// A channel that was never added, or was already removed, returns 405, so deleting the
		// same channel twice returns 405 the second time.
		if (tempSocketHandle == null)
			return CTCPCommunicationErrorInfo.CTCPCOMMUNICATION_SOCKETCHANNEL_DELETED;
		tempSocketHandle.releaseSocketChannel();
		return CTCPCommunicationErrorInfo.CTCPCOMMUNICATION_SERVER_SUCCEED;
	}

	/**
	 * 功能：向指定套接字发送数据<br>
	 * 说明：可直接发送时立即发送，否则将数据加入挂起队列，通过写事件继续发送
	 * 
	 * @param socketChannel
	 *            将要发送数据的套接字
	 * @param inputBuffer
	 *            发送数据缓存对象
	 * @param dataLength
	 *            发送数据长度
	 * @return 发送接结果 0: 发送数据成功 403:通讯类服务状态判断失败 405:套接字通讯对象不存在错误
	 *         406:注册套接字发送事件失败 409:发送时出现异常 413:套接字通道已关闭
	 */
	public int requestSend(SocketChannel socketChannel, java.nio.ByteBuffer inputBuffer, int dataLength)
	{
		// 检查服务当前状态
		if (!(serviceStatus.getServiceStatus() == CServiceStatusManager.ENUM_MY_SERVICE_STATUS_STARTED))
			return CTCPCommunicationErrorInfo.CTCPCOMMUNICATION_SERVER_STATUS_ERROR;

		// 根据通道得到套接字通道对象
		lock.lock();
		CSocketHandle tempSocketHandle = (CSocketHandle) this.socketChannelsList.get(socketChannel);
		lock.unlock();
		if (tempSocketHandle == null)
			return CTCPCommunicationErrorInfo.CTCPCOMMUNICATION_SOCKETCHANNEL_DELETED;

		// 拷贝数据到发送缓存中
		java.nio.ByteBuffer tempBuffer = java.nio.ByteBuffer.allocate(dataLength);
		// Copies the remaining bytes of inputBuffer into a new buffer of dataLength bytes.
		// dataLength must therefore be at least inputBuffer.remaining(), or put throws
		// BufferOverflowException.
		tempBuffer.put(inputBuffer);
		tempBuffer.flip();
		// After put, the position of inputBuffer sits at its limit, and flip sets the limit to
		// that position and the position to 0. Example: a 50-byte buffer read from 0 ends with
		// position 50, and after flip it reads bytes 0 to 50 again.
		inputBuffer.flip();

		// 加入输出队列
		tempSocketHandle.lock();
		// 没有正在发送且没有挂起数据时直接发送，否则放入挂起队列由写事件发送，以保证数据顺序
		if (!tempSocketHandle.isSendIng() && tempSocketHandle.getPendingSendDataListLength() == 0)
		{
			boolean result = true;
			try
			{
				// finishSend writes whatever the channel accepts now, and the code below treats
				// true as meaning every byte was written.
				result = tempSocketHandle.finishSend(tempBuffer);
			} catch (ClosedChannelException e1)
			{
				// 先解锁再通知错误
				tempSocketHandle.unSynchronousSetErrorType(CTCPCommunicationErrorInfo.CSOCKETHANDLE_SOCKETCHANNEL_COLSE);
				tempSocketHandle.unlock();
				tempSocketHandle.OnSocketHandleError();
				return CTCPCommunicationErrorInfo.CSOCKETHANDLE_SOCKETCHANNEL_COLSE;
			} catch (Exception e2)
			{
				// 先解锁再通知错误
				tempSocketHandle.unSynchronousSetErrorType(CTCPCommunicationErrorInfo.CSOCKETHANDLE_REMOTE_HOST_COLSE);
				tempSocketHandle.unlock();
				tempSocketHandle.OnSocketHandleError();
				return CTCPCommunicationErrorInfo.CSOCKETHANDLE_REMOTE_HOST_COLSE;
			}
			// 判断数据是否已完全发送完毕
			if (result)
			{
				tempSocketHandle.unlock();
				return CTCPCommunicationErrorInfo.CTCPCOMMUNICATION_SERVER_SUCCEED;
			}
			// 把未发送完的数据放到挂起列表中
			tempBuffer.compact();
			tempBuffer.flip();
			tempSocketHandle.insertPendingSendDataList(tempBuffer);
		} else
		{
			// Queued behind the pending data even if the channel could take it now, so the bytes
			// leave in the order in which requestSend was called for this channel.
			tempSocketHandle.insertPendingSendDataList(tempBuffer);
		}
		// 放入写事件等待队列。
		boolean result = tempSocketHandle.registerWriteEvent();

		// When write interest cannot be registered, the queued data stays in the handle, the error
		// callback runs after unlocking, and the call returns 406.
		if (!result)
		{
			tempSocketHandle.unlock();
			tempSocketHandle.OnSocketHandleError();
			return CTCPCommunicationErrorInfo.CTCPCOMMUNICATION_REGISTER_EVENT_ERROR;
		} else
		{
			tempSocketHandle.unlock();
		}

		return CTCPCommunicationErrorInfo.CTCPCOMMUNICATION_SERVER_SUCCEED;
	}

	/**
	 * 功能：任务分发通用异步调度线程执行方法<br>
	 * 说明：内部调用，外部请绕行
	 */
	void listenEvent()
	{
		// Every exception, including one from a closed selector, is swallowed; the dispatcher's
		// loop calls again until its stop flag is set.
		try
		{
			// 阻塞直到有事件或被唤醒
			if (this.selector.select() > 0)
			{
				Set selected = this.selector.selectedKeys();
				Iterator<SelectionKey> iterator = selected.iterator();
				while (iterator.hasNext())
				{
					SelectionKey key = iterator.next();
					// Removed now because the selector never removes keys from the selected set
					// itself and would report this key again on the next select.
					iterator.remove();
					SocketChannel tempSocketChannel = (SocketChannel) key.channel();
					lock.lock();
					CSocketHandle tempSocketHandle = (CSocketHandle) this.socketChannelsList.get(tempSocketChannel);
					lock.unlock();
					// A key whose channel was deleted or released in the meantime is skipped.
					if (tempSocketHandle == null)
					{
						continue;
					}

					tempSocketHandle.keyLock();

					// 接收：处理期间只保留写事件
					if ((key.readyOps() & SelectionKey.OP_READ) == SelectionKey.OP_READ)
					{
						CTCPCommunicationReceiveThread receiveThreadTask = new CTCPCommunicationReceiveThread(tempSocketHandle);
						this.receiveThreadPool.execute(receiveThreadTask);
						// Clears OP_READ so that the selector stops reporting readability while
						// the pool task reads, and keeps OP_WRITE only if it was set. Example:
						// interest READ|WRITE, 1|4 = 5, becomes 4.
						key.interestOps(key.interestOps() & SelectionKey.OP_WRITE);
					}
					// 发送：处理期间只保留读事件
					else if ((key.readyOps() & SelectionKey.OP_WRITE) == SelectionKey.OP_WRITE)
					{
						// Reached only when the key is not also readable. When both are ready,
						// this round sends only the read, and the write interest left in place is
						// reported by a later select.
						CTCPCommunicationSendThread sendThreadTask = new CTCPCommunicationSendThread(tempSocketHandle);
						this.sendThreadPool.execute(sendThreadTask);
						key.interestOps(key.interestOps() & SelectionKey.OP_READ);
					}
					tempSocketHandle.keyUnlock();
				}
			}
			// 等待正在注册通道的线程完成注册
			taskDistributeThread.lock();
			// Blocks here while addSocketChannel holds this lock around register, so the next
			// select starts only after the new channel is registered.
			taskDistributeThread.unlock();
		} catch (Exception e)
		{
		}
	}

	// ################################ 异步通讯类统计、配置和查询方法##############################

	/**
	 * 功能：获取套接字通道的接收，发送统计信息
	 * 
	 * @param socketChannel
	 *            套接字通道对象
	 * @return 统计信息，套接字未添加时返回null
	 */
	public CSocketHandleStatistic getSocketChannelStatistic(SocketChannel socketChannel)
	{
		lock.lock();
		CSocketHandle tempSocketHandle = (CSocketHandle) this.socketChannelsList.get(socketChannel);
		lock.unlock();
		if (tempSocketHandle == null)
			return null;
		// Returns the handle's statistic object as the handle supplies it, read after the table
		// lock has been released.
		return tempSocketHandle.getSocketHandleStatistic();
	}

	/**
	 * 功能：查询当前正在处理套接字的数量
	 * 
	 * @return 当前管理套接字数量
	 */
	public int getSocketChannelsCounts()
	{
		int iCounts = 0;
		lock.lock();
		try
		{
			iCounts = this.socketChannelsList.size();
		} catch (Exception e)
		{
		}
		lock.unlock();
		return iCounts;
	}

	/**
	 * 功能：查询当前管理的中在指定时间内没有数据更新的连接信息,超时时间的单位是秒<br>
	 * iType possible values: 0( 查询当前管理的中新建连接后指定时间内没收过到第一个包的连接信息) 1(查询从最后接收到包与最后发包的状态可以到达指定时间间隔的连接)
	 * 2（查询最近时间内没有接到任何包的连接）3 (查询建立时间超过指定时间的连接) 4(查询最近时间内没有发送任何数据的连接)
	 * 5(查询发送过数据但最近时间内没有再发送的连接)
	 * 
	 * @param iType
	 *            统计类别
	 * @param iTimeout
	 *            超时时间，在iType=0，1，2，3，4，5情况下获取统计结果
	 * @return 查询到的套接字集合
	 */
	public Vector getInactiveHandle(int iType, int iTimeout)
	{
		// Each type scans every handle under the table lock and compares a gap in milliseconds
		// against iTimeout seconds times 1000, with a strict greater-than. A timestamp of 0 means
		// nothing has been received or sent yet, and an iType outside 0 to 5 returns an empty
		// Vector.
		Vector listResult = new Vector();

		// 查询当前管理的中新建连接后指定时间内没收过到第一个包的连接
		if (iType == 0)
		{
			this.lock.lock();
			long lCurTime = System.currentTimeMillis();
			long lTemp = 0;
			Enumeration e = socketChannelsList.elements();
			while (e.hasMoreElements())
			{
				CSocketHandle csockethandle = (CSocketHandle) e.nextElement();
				// 尚未收过任何包的连接进行统计
				if (csockethandle.getSocketHandleStatistic().getReceiveTimeStamp() == 0)
				{
					// Example: added at t with now at t + 31000 ms and iTimeout 30; since 31000 >
					// 30000 the channel is listed, but at exactly 30000 it is not.
					lTemp = lCurTime - csockethandle.getLAddTime();
					// 连接建立至今的时间超过指定时间则满足条件
					if (iTimeout * 1000 < lTemp)
					{
						listResult.add(csockethandle.getSocketChannel());
					}
				}
			}
			this.lock.unlock();
		}
		// 查询从最后接收到包与最后发包的状态可以到达指定时间间隔的连接
		if (iType == 1)
		{
			this.lock.lock();
			long lTemp = 0;
			Enumeration e = socketChannelsList.elements();
			long lastReceiveTime = 0;
			long lastSendTime = 0;
			while (e.hasMoreElements())
			{
				CSocketHandle csockethandle = (CSocketHandle) e.nextElement();
				lastReceiveTime = csockethandle.getSocketHandleStatistic().getReceiveTimeStamp();
				lastSendTime = csockethandle.getSocketHandleStatistic().getSendTimeStamp();
				// 若收发包的统计状态为0表示，此连接还没有收过包 ，则使用连接的建立时间作为收包时间进行统计
				if (lastReceiveTime == 0)
				{
					lastReceiveTime = csockethandle.getLAddTime();
				}
				// 若收发包的统计状态为0表示，此连接还没有发过包 ，则使用连接的建立时间作为发包时间进行统计
				if (lastSendTime == 0)
				{
					lastSendTime = csockethandle.getLAddTime();
				}
				// 收发包时间间隔
				lTemp = Math.abs(lastReceiveTime - lastSendTime);
				// 收到最后包的时间与发送包的时间的差值最超过指定时间则满足条件
				if (iTimeout * 1000 < lTemp)
				{
					// Example: last receive at t and last send at t + 45000 ms with iTimeout 30
					// gives 45000 > 30000, so the channel is listed. The gap is measured between
					// the two timestamps, not from now.
					listResult.add(csockethandle.getSocketChannel());
				}
			}
			this.lock.unlock();
		}
		// 查询最近时间内没有接到任何包的连接
		if (iType == 2)
		{
			this.lock.lock();
			long lCurTime = System.currentTimeMillis();
			long lTemp = 0;
			Enumeration e = socketChannelsList.elements();
			long lastReceiveTime = 0;
			// 遍历所有连接对最近包的接收时间进行对比统计（包括新建的没有收过包的
			while (e.hasMoreElements())
			{
				CSocketHandle csockethandle = (CSocketHandle) e.nextElement();
				lastReceiveTime = csockethandle.getSocketHandleStatistic().getReceiveTimeStamp();
				// 若收包的统计状态为0表示，此连接还没有收过包 ，则使用连接的建立时间作为收包时间进行统计
				if (lastReceiveTime == 0)
				{
					lastReceiveTime = csockethandle.getLAddTime();
				}
				// abs keeps the gap positive even when a timestamp is later than lCurTime.
				lTemp = Math.abs(lCurTime - lastReceiveTime);
				// 收到包的时间与当前时间的差值最超过指定时间则满足条件
				if (iTimeout * 1000 < lTemp)
				{
					listResult.add(csockethandle.getSocketChannel());
				}
			}
			this.lock.unlock();
		}
		// 查询建立时间超过指定时间的连接
		if (iType == 3)
		{
			this.lock.lock();
			long lCurTime = System.currentTimeMillis();
			long lTemp = 0;
			Enumeration e = socketChannelsList.elements();
			long addTime = 0;
			while (e.hasMoreElements())
			{
				CSocketHandle csockethandle = (CSocketHandle) e.nextElement();
				// 连接新建状态的时间戳
				addTime = csockethandle.getLAddTime();
				lTemp = Math.abs(lCurTime - addTime);
				if (iTimeout * 1000 < lTemp)
				{
					listResult.add(csockethandle.getSocketChannel());
				}
			}
			this.lock.unlock();
		}
		// 查询最近时间内没有发送任何数据的连接
		if (iType == 4)
		{
			this.lock.lock();
			long lCurTime = System.currentTimeMillis();
			long lTemp = 0;
			Enumeration e = socketChannelsList.elements();
			long lastSendTime = 0;
			// 遍历所有的连接
			while (e.hasMoreElements())
			{
				CSocketHandle csockethandle = (CSocketHandle) e.nextElement();
				// 获得当前的发送的时间戳
				lastSendTime = csockethandle.getSocketHandleStatistic().getSendTimeStamp();
				// 如果从未发送过，则使用连接建立的时间戳
				if (lastSendTime == 0)
				{
					lastSendTime = csockethandle.getLAddTime();
				}
				lTemp = Math.abs(lCurTime - lastSendTime);
				if (iTimeout * 1000 < lTemp)
				{
					listResult.add(csockethandle.getSocketChannel());
				}
			}
			this.lock.unlock();
		}
		// 查询发送过数据但最近时间内没有再发送的连接
		if (iType == 5)
		{
			this.lock.lock();
			long lCurTime = System.currentTimeMillis();
			long lTemp = 0;
			Enumeration e = socketChannelsList.elements();
			long lastSendTime = 0;
			// 遍历所有的连接
			while (e.hasMoreElements())
			{
				CSocketHandle csockethandle = (CSocketHandle) e.nextElement();
				// 获得当前的发送的时间戳
				lastSendTime = csockethandle.getSocketHandleStatistic().getSendTimeStamp();
				// 从未发送过的连接不参与统计
				if (lastSendTime == 0)
				{
					// Unlike type 4, a channel that has never sent anything is left out instead of
					// being timed from its add time.
					continue;
				}
				lTemp = Math.abs(lCurTime - lastSendTime);
				if (iTimeout * 1000 < lTemp)
				{
					listResult.add(csockethandle.getSocketChannel());
				}
			}
			this.lock.unlock();
			return listResult;
		}
		return listResult;
	}

	/**
	 * 功能：格式化输出套接字的链接状态
	 * 
	 * @param socketChannel
	 *            套接字通道对象
	 * @return 输出字符串
	 */
	public String formatHandleInformation(SocketChannel socketChannel)
	{
		lock.lock();
		CSocketHandle tempSocketHandle = (CSocketHandle) this.socketChannelsList.get(socketChannel);
		lock.unlock();
		if (tempSocketHandle == null)
		{
			// A channel that is not in the table gets this text back instead of null.
			return "此套接字未添加到TCP通讯服务对象中";
		}
		CSocketHandleStatistic socketHandleStatistic = tempSocketHandle.getSocketHandleStatistic();
		String strInfo = "套接字：%s，已接收数据包：%d，已发送数据包：%d，添加时间：%s，最近发送时间：%s，最近接收时间：%s";
		// The date formatters are not thread-safe; this is the only place that uses them.
		synchronized (df)
		{
		// Only the add time goes through df; the send and receive dates are passed to %s exactly
		// as the statistic object returns them.
		strInfo = String.format(strInfo, tempSocketHandle.getSocketChannel().toString(), socketHandleStatistic.getReceiveNum(),
				socketHandleStatistic.getSendNum(), df.format(tempSocketHandle.getLAddTime()), socketHandleStatistic.getSendDate(),
				socketHandleStatistic.getReceiveDate());
		}
		return strInfo;
	}

	// 调试方法
	public static void main(String args[])
	{
		CTCPCommunication ct = new CTCPCommunication();
		// Prints the code that start returns, 0 on success, using no event handler and a receive
		// buffer size of 100.
		System.out.println(ct.start(0, null, 3, 50, 3, 50, 100));
	}

	/**
	 * Fills the result only for the two known item names, and a null or unknown name returns it
	 * unchanged. Call this only after start, because both pools are created there.
	 */
	public CCountResult getCount(int size, String itemName, String... para)
	{
		CCountResult countResult = new CCountResult();
		if (itemName == null)
			return countResult;
		itemName = itemName.trim();
		if (itemName.equals(ENUM_TCP_COMMUNICATION_SEND_THREADPOOL_CURRENT_SIZE))
		{
			countResult.dataType = "int";
			countResult.iResult = sendThreadPool.getPoolSize();
		}

		if (itemName.equals(ENUM_TCP_COMMUNICATION_RECEIVE_THREADPOOL_CURRENT_SIZE))
		{
			countResult.dataType = "int";
			countResult.iResult = receiveThreadPool.getPoolSize();
		}
		return countResult;
	}
}
