/*
 * Wraps one non-blocking SocketChannel registered with a Selector. Outgoing ByteBuffers are queued
 * and drained by send(), while receive() reads incoming bytes and cuts them into packets whose
 * size the ITCPCommunicationEvent callback decides. Errors end in a single OnSocketHandleError
 * notification. Two locks split the shared state: lock covers the validity flag, error fields,
 * send flag, partial input and statistics, and keyLock covers changes to the key's interest set.
 * setKey must be called before send or receive can re-arm write or read interest, and
 * releaseSocketChannel closes the channel and marks the handle invalid.
 */
package com.welrarix.base.communication.communication;

import com.welrarix.common.ExceptionToString;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 套接字句柄信息
 */
public class CSocketHandle
{
    /**
     * Guards state, errorProcessing, alreadyTouchError, errorType, sendIng, the queue's remove and
     * reinsert steps, inputBuffer and the statistics. Callbacks into implCommunicationEvent from
     * send, receive and OnSocketHandleError are made while it is not held.
     */
    private ReentrantLock lock = new ReentrantLock();
    /**
     * Serializes the read-modify-write of the key's interest ops in registerWriteEvent and
     * registerReadEvent, and is also exposed through keyLock() and keyUnlock() for other code
     * touching the same key.
     */
    private ReentrantLock keyLock = new ReentrantLock();

    private boolean             state = true;                     //句柄是否有效
    private SocketChannel       socketChannel;                    //SocketChannel句柄
    private boolean             errorProcessing = false;          //出现错误时是否已经在执行错误处理
    private boolean             alreadyTouchError = false;        //是否有整个连接队列已经触发了错误，触发后，不在产生其他错误。
    private ITCPCommunicationEvent implCommunicationEvent;        //事件实现句柄
    private int                 errorType = 0;                    //出现的错误类型

    private Vector              pendingSendDataList = new Vector();//待发送的数据队列
    private boolean             sendIng = false;                   //正在进行发送，用于处理线程同步问题
    /**
     * Kept in write mode between receive calls: its position is the number of stored bytes, so the
     * flip at the start of receive makes them readable. It starts empty, so the first flip yields
     * limit 0.
     */
    private ByteBuffer          inputBuffer = ByteBuffer.allocate(0);//已经接受到的，但是尚未达到单个完整数据包的数据
    private CSocketHandleStatistic socketHandleStatistic = new CSocketHandleStatistic();//统计信息
    private int                 serviceId = 0;
    private long                lAddTime = 0;
    private Selector            selector;
    private SelectionKey        key;
    /**
     * Size of each read chunk in receive, and also the extra room added when leftover bytes are
     * carried into a new buffer.
     */
    private int                 iReceiveRequestBufferSize = 128;

    /**
     * 构造
     *
     * @param serviceId        int
     * @param s                SocketChannel
     * @param implCommunicationEvent ITCPCommunicationEvent
     */
    public CSocketHandle(int serviceId,
                         SocketChannel s,
                         ITCPCommunicationEvent implCommunicationEvent,
                         Selector selector,
                         int iReceiveRequestBufferSize)
    {
        this.serviceId = serviceId;
        this.socketChannel = s;
        this.implCommunicationEvent = implCommunicationEvent;
        this.selector = selector;

        // Creation time in epoch milliseconds, returned by getLAddTime.
        lAddTime = System.currentTimeMillis();

        // Values below 1 fall back to the default, so 0 or -5 become 128.
        if(iReceiveRequestBufferSize < 1)
        {
            this.iReceiveRequestBufferSize = 128;
        }
        else
        {
            this.iReceiveRequestBufferSize = iReceiveRequestBufferSize;
        }
    }

    /**
     * 获取句柄状态(未同步，只能在同步下调用)
     *
     * @return boolean
     */
    private boolean unSynchronousGetState()
    {
        return this.state;
    }

    /**
     * 设置句柄状态(未同步，只能在同步下调用)
     *
     * @param inputState boolean
     */
    private void unSynchronousSetState(boolean inputState)
    {
        this.state = inputState;
    }

    /**
     * 释放SocketChannel
     * 由于是程序主动请求的操作，因此，不会有错误信息　
     */
    void releaseSocketChannel()
    {
        // The before-deleted callback fires on every call, even when the handle is already
        // invalid, and before the lock is taken.
        this.implCommunicationEvent.OnTCPCommunicationHandleBeforeDeleted(
            this.serviceId, this.socketChannel);

        this.lock.lock();

        //之前状态不是废弃状态              
        if (this.unSynchronousGetState())
        {
            // Closing only happens while the handle is still valid, so a second release does not
            // close again. Close failures are ignored because the handle is being discarded. The
            // DELETE code set next only sticks if no earlier error was recorded.
            try
            {
                this.socketChannel.close();
            }
            catch (IOException ex1)
            {
            }
            //设置为错误状态
            this.unSynchronousSetErrorType(CTCPCommunicationErrorInfo.CSOCKETHANDLE_OBJECT_DELETE);
            this.unSynchronousSetState(false); //将此句柄设置为被废弃状态
        }

        this.lock.unlock();

        this.OnSocketHandleError();
    }

    //------------------------------套接字句柄错误时的处理-------------------------------------
    /**
    * 重要事件，且需要同步的处理
    * 在调用时，保证程序已经未处理了该事件，参见函数errorProcessing
    * 多次调用时，之对第一次进行处理，之后的调用，直接返回;
    * 终止时，由于是程序主动设置的方式终止，故可能不需要该事件
    */
    public void OnSocketHandleError()
    {
        //查看是否已经处理了错误
        this.lock.lock();
        //只处理有效句柄上的错误，句柄已被废弃时不再触发
        if(this.unSynchronousGetState() && errorProcessing==false)
        {
            //标志已经处理了错误
            errorProcessing = true;

            // Only the thread that just set errorProcessing gets here. alreadyTouchError then
            // limits the callback to once per handle, so every later error returns here even after
            // errorProcessing is cleared.
            if(alreadyTouchError)
            {
                errorProcessing = false;
                this.lock.unlock();
                return;
            }
            alreadyTouchError = true;

            // The lock is dropped before the user callback, so other threads can keep using the
            // handle's locked methods while that code runs.
            this.lock.unlock();

            try
            {
                //由通讯套接字句柄自己进行错误信息的填充
                this.implCommunicationEvent.OnTCPCommunicationHandleError(
                    this.serviceId,
                    this.socketChannel,
                    this.errorType,
                    CTCPCommunicationErrorInfo.getCTCPCommunicationErrorInfo(errorType));
            }
            catch (Exception e)
            {
                //通知回调函数中玩家自己的错误
                String strErrorMessage = null;
                if (this.implCommunicationEvent != null)
                {
                    strErrorMessage = String.format("通讯类句柄:触发错误事件时,通讯类的事件接口实现者出现错误,异常信息：%s",
                                                    ExceptionToString.
                                                    getExString(e));
                    this.implCommunicationEvent.OnTCPCommunicationInnerError(this.
                        serviceId, CTCPCommunicationErrorInfo.INNER_ERROR,
                        strErrorMessage);
                }
            }

            // errorProcessing is cleared under the lock again. alreadyTouchError stays true, so
            // later calls still stop early.
            this.lock.lock();
            //标志已经处理了错误
            errorProcessing = false;
            this.lock.unlock();
        }
        else
        {
            this.lock.unlock();
        }
    }

    /**
     * 设置错误类型(未同步，只能在同步下调用)
     *
     * @param code int
     */
    void unSynchronousSetErrorType(int code)
    {
        // The first nonzero code wins and later codes are ignored, with 0 meaning no error yet.
        // For example, after REMOTE_HOST_COLSE is recorded, a later CSOCKETHANDLE_OBJECT_DELETE
        // from releaseSocketChannel leaves errorType unchanged.
        if(this.errorType == 0)
        {
            this.errorType = code;
        }
    }

    /**
     * 设置错误类型
     *
     * @param code int
     */
    void synchronousSetErrorType(int code)
    {
        this.lock.lock();
        this.unSynchronousSetErrorType(code);
        this.lock.unlock();
    }

    /**
    * 注册可写事件
    * @return boolean
    */
    public boolean registerWriteEvent()
    {
        this.keyLock.lock();
        try
        {
            // OR-ing keeps existing interest such as OP_READ. The wakeup makes a thread blocked in
            // select() return, so the new interest set is used on its next select.
            this.key.interestOps(this.key.interestOps() | SelectionKey.OP_WRITE);
            this.selector.wakeup();
        }
        catch (Exception ex)
        {
            // Any failure, such as a cancelled key or a key not yet set by setKey, is recorded as
            // a closed-channel error. It is reported through the false result, which send and
            // receive both treat as a handle error.
            this.unSynchronousSetErrorType(CTCPCommunicationErrorInfo.CSOCKETHANDLE_SOCKETCHANNEL_COLSE);
            return false;
        }
        finally
        {
            this.keyLock.unlock();
        }
        return true;
    }

    /**
    * 注册感兴趣读事件
    * @return boolean
    */
    public boolean registerReadEvent()
    {
        this.keyLock.lock();
        try
        {
            // Same steps as registerWriteEvent but for OP_READ. receive calls it once a read
            // returns no more bytes.
            this.key.interestOps(this.key.interestOps() | SelectionKey.OP_READ);
            this.selector.wakeup();
        }
        catch (Exception ex)
        {
            this.unSynchronousSetErrorType(CTCPCommunicationErrorInfo.CSOCKETHANDLE_SOCKETCHANNEL_COLSE);
            return false;
        }
        finally
        {
            this.keyLock.unlock();
        }
        return true;
    }

    /**
    * 发送命令
    */
    public void send()
    {

        // sendIng lets only one send run at a time. A second caller returns at once and leaves its
        // data in the queue for the running loop to pick up.
        this.lock.lock();
        //已经发送，锁定发送动作
        if (this.sendIng)
        {
            this.lock.unlock();
            return;
        }
        this.sendIng = true;
        this.lock.unlock();

        ByteBuffer tempBuffer = null;
        boolean result = false;
        boolean errorFlag = false;

        // The queue is drained one buffer at a time, each removed under the lock.
        // insertPendingSendDataList appends behind the buffer being written.
        while (this.pendingSendDataList != null && pendingSendDataList.size() != 0)
        {
            this.lock.lock();
            //获取数据信息
            tempBuffer = (ByteBuffer) this.pendingSendDataList.remove(0);
            this.lock.unlock();

            // Null or zero-limit buffers are dropped without being written.
            if(tempBuffer != null && tempBuffer.limit()!=0)
            {
                //执行动作
                try
                {
                    //循环执行，直到没有数据或者出现错误
                    result = finishSend(tempBuffer);
                }
                catch (ClosedChannelException ex1)
                {
                    this.synchronousSetErrorType(CTCPCommunicationErrorInfo.CSOCKETHANDLE_SOCKETCHANNEL_COLSE);

                    errorFlag = true;
                }
                catch (IOException ex2)
                {
                    this.synchronousSetErrorType(CTCPCommunicationErrorInfo.CSOCKETHANDLE_REMOTE_HOST_COLSE);

                    errorFlag = true;
                }
                // A false result with no exception means write returned 0, so the socket send
                // buffer is full.
                if(result==false && errorFlag == false)
                {
                    this.lock.lock();
                    // The unsent tail is copied into a new buffer and put back at the head,
                    // keeping byte order. For example, limit 100 with position 60 yields a 40-byte
                    // buffer at index 0. OP_WRITE is then registered so the selector reports when
                    // the socket can take more.
                    ByteBuffer overplusBuffer = ByteBuffer.allocate(tempBuffer.limit() - tempBuffer.position());
                    overplusBuffer.put(tempBuffer);
                    overplusBuffer.flip();
                    this.pendingSendDataList.insertElementAt(overplusBuffer,0);
                    if(this.registerWriteEvent()==false)
                    {
                        errorFlag = true;
                    }
                    this.lock.unlock();
                }

                if(errorFlag)
                {
                    //需要在解锁后再调用
                    this.OnSocketHandleError();
                    return;
                }
            }
        }

        //没有异常发生
        this.lock.lock();
        this.sendIng = false;
        // Data queued after the loop saw an empty queue, whose send() returned because sendIng was
        // still set, is sent now.
        boolean blnMore = pendingSendDataList != null && pendingSendDataList.size() != 0;
        this.lock.unlock();
        if (blnMore)
        {
            this.send();
        }

    }

    /**
     * 将数据写入导缓冲区
     * @return boolean true发送完成，false尚有数据未发送,
     * @param data ByteBuffer
     * @throws ClosedChannelException
     * @throws IOException
     */
    boolean finishSend(ByteBuffer data) throws ClosedChannelException,
        IOException
    {
        int num = 0;
        // A nonzero partial write loops again. Only a fully written buffer updates the send date
        // and counter, so sendNum counts whole buffers. Exceptions from write propagate to send,
        // which maps them to error codes.
        while(true)
        {
            if(data.hasRemaining()==false)
            {
                this.socketHandleStatistic.setSendDate();
                this.socketHandleStatistic.addSendNum();
                return true;
            }
            num = socketChannel.write(data);

            // When write returns 0, data's position marks the first unsent byte, which send copies
            // from.
            if(num == 0)
            {
                return false;
            }
        }
    }

    /**
    * 完整读取命令
    */
    public void receive()
    {
        boolean errorFlag = false;

        int num = 0;
        // This fresh buffer serves the first read. It is replaced on any later pass that carries
        // leftover bytes.
        ByteBuffer tempBuffer = ByteBuffer.allocate(this.iReceiveRequestBufferSize);

        while(true)
        {
            // The lock is held from here through the read. Every break with errorFlag set leaves
            // it held, and the unlock before OnSocketHandleError at the end releases it.
            this.lock.lock();
            //完整读取对应套接字句柄上的所有命令
            inputBuffer.flip();
            if(inputBuffer.limit()!=0)
            {
                // Leftover bytes go in front of the new read, with a full chunk of room after
                // them. For example, a chunk of 128 and 10 leftover bytes give a 138-byte buffer
                // at position 10.
                tempBuffer = ByteBuffer.allocate(iReceiveRequestBufferSize+inputBuffer.limit());
                tempBuffer.put(inputBuffer);
            }
            // Clearing empties inputBuffer, so the next flip sees limit 0 unless new leftovers are
            // stored.
            inputBuffer.clear();
            try
            {
                num = socketChannel.read(tempBuffer);
                tempBuffer.flip();
            }
            catch (ClosedChannelException ex1)
            {
                this.unSynchronousSetErrorType(CTCPCommunicationErrorInfo.CSOCKETHANDLE_SOCKETCHANNEL_COLSE);
                errorFlag = true;
                break;
            }
            catch (IOException ex2)
            {
                this.unSynchronousSetErrorType(CTCPCommunicationErrorInfo.CSOCKETHANDLE_REMOTE_HOST_COLSE);
                errorFlag = true;
                break;
            }

            //客户端退出
            if(num == -1)
            {
                this.unSynchronousSetErrorType(CTCPCommunicationErrorInfo.CSOCKETHANDLE_REMOTE_HOST_COLSE);
                errorFlag = true;
                break;
            }

            //没有数据跳过此代码
            if(num == 0)
            {
                //设置读取事件
                int tLength = tempBuffer.limit()-tempBuffer.position();
                if(tLength != 0)
                {
                    ByteBuffer newBuffer = ByteBuffer.allocate(tLength);
                    newBuffer.put(tempBuffer);
                    this.inputBuffer = newBuffer;
                    tempBuffer.clear();
                }

                //注册读事件失败时按错误处理
                if(this.registerReadEvent()==false)
                {
                    errorFlag = true;
                    break;
                }

                this.lock.unlock();

                return;
            }

            this.socketHandleStatistic.setReceiveDate();
            this.lock.unlock();

            //循环找出数据包,直到数据不完整
            while(true)
            {
                //通讯判断数据包是否完整,count == 0 则可能有问题
                int count = 0;
                // After the flip, position is 0 and limit is the byte count, so dataLength covers
                // all unparsed bytes.
                int dataLength = tempBuffer.limit()-tempBuffer.position();
                try
                {
                    //拷贝数据
                    ByteBuffer lengthEventBuffer = ByteBuffer.allocate(dataLength);
                    // The size callback gets a copy, which it is handed with position at the end
                    // of the copied bytes. The put moves tempBuffer to its limit, and the flip
                    // restores position 0 with the same limit.
                    lengthEventBuffer.put(tempBuffer);
                    tempBuffer.flip();
                    count =
                        this.implCommunicationEvent.OnTCPCommunicationDecisionPackageSize(
                        this.serviceId,
                        this.socketChannel,
                        dataLength,
                        lengthEventBuffer);
                }
                catch (Exception e)
                {
                    //通知回调函数中玩家自己的错误
                    String strErrorMessage = null;
                    if (this.implCommunicationEvent != null)
                    {
                        strErrorMessage = String.format("通讯类的事件接口实现类的'获取完整数据包长度的事件‘方法错误,异常信息：%s",
                            ExceptionToString.getExString(e));
                        this.implCommunicationEvent.OnTCPCommunicationInnerError(
                            this.serviceId,
                            CTCPCommunicationErrorInfo.INNER_ERROR,
                            strErrorMessage);
                    }
                    count = 0;
                }
                // A size of 0, or any exception from the size callback, is treated as a data logic
                // error and ends the read loop.
                if (count == 0)
                {
                    this.lock.lock();
                    this.unSynchronousSetErrorType(CTCPCommunicationErrorInfo.CSOCKETHANDLE_DATA_LOGIC_ERROR);
                    errorFlag = true;
                    break;
                }

                //数据包不完整，保存剩余数据
                if(count < 0 || (count >0 && dataLength < count))
                {
                    this.lock.lock();
                    ByteBuffer newBuffer = ByteBuffer.allocate(dataLength);
                    newBuffer.put(tempBuffer);
                    this.inputBuffer = newBuffer;
                    tempBuffer.clear();
                    this.lock.unlock();
                    break;
                }

                //有完整数据包
                //设置临时最大接收游标
                int nLimit = tempBuffer.limit();
                try
                {
                    tempBuffer.limit(count);

                    //拷贝信息
                    ByteBuffer receiveBuffer =
                        ByteBuffer.allocate(count);
                    receiveBuffer.put(tempBuffer);

                    //通知事件回调数据包
                    this.implCommunicationEvent.OnTCPCommunicationReceiveDataPackage(
                            this.serviceId,
                            this.socketChannel,
                            count,
                            receiveBuffer);
                    this.socketHandleStatistic.addReceiveNum();
                }
                //捕获异常
                catch (Exception e)
                {
                    //通知回调函数中玩家自己的错误
                    String strErrorMessage = null;
                    if (this.implCommunicationEvent != null)
                    {
                        strErrorMessage = String.format("通讯类的事件接口实现类的'接收到一个完整数据包的事件‘方法错误,异常信息：%s",
                            ExceptionToString.getExString(e));
                        this.implCommunicationEvent.OnTCPCommunicationInnerError(
                            this.serviceId,
                            CTCPCommunicationErrorInfo.INNER_ERROR,
                            strErrorMessage);
                    }
                    // The packet still counts as taken, as on success.
                    tempBuffer.position(count);
                }

                //去掉已经被解析的数据
                if(nLimit != tempBuffer.position())
                {
                    // Bytes past the packet remain. The limit is restored, compact moves them to
                    // the front and flip makes them readable. For example, 100 bytes with a
                    // 40-byte packet leave 60 bytes at position 0, and the size callback is asked
                    // again.
                    tempBuffer.limit(nLimit);
                    tempBuffer.compact();//对数据进行压缩操作
                    tempBuffer.flip();
                    continue;
                }
                // The packet ended exactly at the end of the data, so the buffer is reused for
                // the next read, back in the outer read loop.
                tempBuffer.clear();
                break;
            }

            if(errorFlag)
            {
                break;
            }
        }

        if(errorFlag)
        {
            // OnSocketHandleError takes the lock itself, so the lock held on every error path is
            // released first.
            this.lock.unlock();
            this.OnSocketHandleError();
            return;
        }
    }


    public SelectionKey getKey()
    {
        return this.key;
    }

    /**
     * Must be called before registerWriteEvent or registerReadEvent can succeed.
     */
    void setKey(SelectionKey key)
    {
        this.key = key;
    }

    void setSocketChannel(SocketChannel s)
    {
        this.socketChannel = s;
    }

    SocketChannel getSocketChannel()
    {
        return this.socketChannel;
    }

    /**
     * Exposes the same lock used internally. It is a ReentrantLock, so the handle's own locking
     * methods still run on the thread holding it.
     */
    public void lock()
    {
        this.lock.lock();
    }

    public void unlock()
    {
        this.lock.unlock();
    }

    public void keyLock()
    {
        this.keyLock.lock();
    }

    public void keyUnlock()
    {
        this.keyLock.unlock();
    }

    /**
     * Read without the lock, so the value may already be stale when it is used.
     */
    public boolean isSendIng()
    {
        return sendIng;
    }

    /**
     * 获取待发送数据个数
     * @return int
     */
    public int getPendingSendDataListLength()
    {
        return this.pendingSendDataList.size();
    }

    /**
     * Appends without taking lock; the queue is a Vector, whose add synchronizes on the Vector
     * itself.
     */
    public void insertPendingSendDataList(ByteBuffer tempBuffer)
    {
        this.pendingSendDataList.add(tempBuffer);
    }

    /**
     * 获取TCP连接句柄统计信息的副本
     *
     * @return CSocketHandleStatistic
     */
    public CSocketHandleStatistic getSocketHandleStatistic()
    {
        // The copy is made under the lock so the counters and timestamps come from one moment.
        // Object.clone is shallow, so the copy shares the SimpleDateFormat instance.
        this.lock.lock();
        CSocketHandleStatistic tempStatistic = (CSocketHandleStatistic) this.
            socketHandleStatistic.clone();
        this.lock.unlock();
        return tempStatistic;
    }

    public long getLAddTime()
    {
        return lAddTime;
    }
}
