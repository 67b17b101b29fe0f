/*
 * Runs the selector loop that finishes the non-blocking connects started by CTCPConnectEx. Each
 * ready key carries an integer that is used to take the matching request out of the pending map.
 * The thread then completes the connect and calls back into CTCPConnectEx with either success or
 * TCPPROCESSEX_LINK_ERROR. A ReentrantLock shared with ConnectServer keeps the loop out of select
 * while a channel is being registered. stopRequest sets a flag and wakes select so the loop can
 * exit.
 */
package com.welrarix.base.communication.tcpconnect;

import com.welrarix.common.ExceptionToString;

import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

public class CTCPProcessEx extends Thread {

    //选择器
    private Selector selector;
    //连接处理引用
    private CTCPConnectEx connectEx;
    //是否停止的标志
    private AtomicBoolean stopRequested = new AtomicBoolean(false);
    
    /**
     * ConnectServer holds this lock through wakeup, connect and register; the loop takes it and
     * drops it once per pass.
     */
    private ReentrantLock lock = new ReentrantLock();

    public CTCPProcessEx(Selector selector, CTCPConnectEx connectEx) {
        this.selector = selector;
        this.connectEx = connectEx;
    }

    //停止异步处理线程
    public void stopRequest() {
        stopRequested.set(true);
        //停止阻塞线程的运行
        this.selector.wakeup();
    }

    //得到是否被要求停止的标志
    private boolean getStopRequest() {
        return stopRequested.get();
    }

    public void lock() {
        this.lock.lock();
    }

    public void unlock() {
        this.lock.unlock();
    }

    //异步处理的过程
    @Override
    public void run() {
        try {
            while (!getStopRequest()) {
                // Blocks until a registered channel is ready or wakeup is called; a wakeup can
                // return 0, which skips straight to the lock below.
                int selectNum = selector.select();
                if (selectNum > 0) {
                    Set selected = selector.selectedKeys();
                    Iterator<SelectionKey> iterator = selected.iterator();
                    //循环取得集合中的每一个元素  
                    while (iterator.hasNext()) {
                        SelectionKey key = iterator.next();
                        // Removed from the selected set now, so the same key is not handled again
                        // on the next pass.
                        iterator.remove();
                        int currKey = 0;
                        try {
                            // A missing or non-Integer attachment throws on the cast or unboxing,
                            // and that key is skipped.
                            currKey = (Integer) key.attachment();
                        } catch (Exception e) {
                            continue;
                        }

                        CTCPConnectExRequest connect = connectEx.deletePendingConnectExRequest(currKey);
                        // Null means the request was already taken, for example by ConnectServer
                        // withdrawing it during a stop, so that side handles the channel.
                        if (connect == null) {
                            continue;
                        }
                        SocketChannel channel = connect.getSChannel();
                        try {
                            // finishConnect throws if the connect was refused or failed, which
                            // leads to the failure branch.
                            channel.finishConnect();
                            if ((channel.validOps() & SelectionKey.OP_WRITE) != SelectionKey.OP_WRITE) {
                                throw new Exception();
                            }
                        } catch (Exception e) {
                            connectEx.OnTCPConnecterExFailConnect(connect, CTCPConnectExErrorInfo.TCPPROCESSEX_LINK_ERROR,
                                    CTCPConnectExErrorInfo.getErrorDescription(CTCPConnectExErrorInfo.TCPPROCESSEX_LINK_ERROR));
                            key.cancel();
                            continue;
                        }
                        // The key is cancelled before the success callback, so the selector stops
                        // watching a channel that the event now receives.
                        key.cancel();
                        connectEx.OnTCPConnecterExSuccessfulConnect(connect);
                    }
                }

                //等待正在进行的通道注册完成
                this.lock.lock();
                this.lock.unlock();
            }
        } catch (Exception ex) {
            // Any exception ends the loop and the thread; it is reported with service id 0, not
            // the connector's id.
            if (connectEx != null && connectEx.event != null) {
                //发送执行异常的消息
                String strErrorMessage = String.format("异步连接类:处理线程在处理连接过程中出现错误：%s", ExceptionToString.getExString(ex));
                connectEx.event.OnTCPConnecterInnerError(0, CTCPConnectExErrorInfo.INNER_ERROR, strErrorMessage);
            }
        }
    }
}
