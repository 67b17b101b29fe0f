/*
 * Opens asynchronous TCP client connections and reports their outcomes through an
 * ITCPConnectExEvent. start opens a Selector and launches a CTCPProcessEx thread on it.
 * ConnectServer copies the caller's request and opens a non-blocking SocketChannel. It stores the
 * copy in the pending map under a fresh integer key, begins the connect and registers the channel
 * for OP_CONNECT with that key attached. The processing thread removes the request by key and
 * calls back here, where counters are updated and the event is forwarded; whoever removes an entry
 * handles its channel. stop halts the thread, fails what is still pending and closes the selector.
 */
package com.welrarix.base.communication.tcpconnect;

import com.welrarix.base.util.CServiceStatusManager;
import com.welrarix.base.util.CServiceStatusManagerBean;
import com.welrarix.base.util.collection.CSecurityLock;
import com.welrarix.base.util.collection.CSmartMap;
import com.welrarix.common.ExceptionToString;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class CTCPConnectEx {

    //服务Id 
    private int g_iServiceId = 0;
    //使用集合保存的未决的异步连接请求
    private CSmartMap<Integer, CTCPConnectExRequest> pendingConnectExRequestList;

    /**
     * Counts of connects reported as succeeded and as failed; each goes up once per callback
     * below, and failures include requests flushed by stop.
     */
    private AtomicInteger succeedNum = new AtomicInteger(0);
    private AtomicInteger errorNum = new AtomicInteger(0);
    /**
     * Source of pending-map keys: incrementAndGet makes the first key 1001, then 1002, and so on.
     */
    private AtomicInteger newKey = new AtomicInteger(1000);

    //服务启动状态
    private CServiceStatusManager serviceStatus = new CServiceStatusManager();

    //连接请求处理线程
    private CTCPProcessEx connectExProcess;
    //选择器
    Selector selector;

    /**
     * Set by start; the processing thread also reads this field directly when it reports its own
     * errors.
     */
    ITCPConnectExEvent event;

    public CTCPConnectEx() {
        try {
            // Any exception while building the map is dropped here, so the constructor itself
            // never throws.
            pendingConnectExRequestList = new CSmartMap<Integer, CTCPConnectExRequest>(HashMap.class, CSecurityLock.class);
        } catch (Exception ex) {

        }
    }

    private int getNewKey() {
        return newKey.incrementAndGet();
    }

    public int start(ITCPConnectExEvent connectExEvent) {
        // Reuses the current service id, which is 0 until a start call supplies another.
        return start(g_iServiceId, connectExEvent);
    }

    public int start(int _iServiceID, ITCPConnectExEvent connectExEvent) {

        // A false flag means the STARTING status was not set; start then returns 201
        // (TCPCONNECTEX_SETSTATUS_ERROR) with nothing opened.
        CServiceStatusManagerBean statusmanager = serviceStatus.setSetServiceStatus(CServiceStatusManager.ENUM_MY_SERVICE_STATUS_STARTING);
        if (!statusmanager.getFlag()) {
            return CTCPConnectExErrorInfo.TCPCONNECTEX_SETSTATUS_ERROR;
        }
        //修改服务的ID
        g_iServiceId = _iServiceID;
        //修改接收服务器端数据或事件的类
        event = connectExEvent;

        // Each failure path below puts the status back to STOPPED and returns its own code: 208 if
        // the selector cannot open, 202 if the thread cannot start.
        try {
            //创建Selector
            selector = Selector.open();
        } catch (IOException ex) {
            //修改状态为空闲
            serviceStatus.setSetServiceStatus(CServiceStatusManager.ENUM_MY_SERVICE_STATUS_STOPPED);
            return CTCPConnectExErrorInfo.SELECTOR_OPEN_ERROR;
        }

        try {
            //创建连接请求处理线程的线程
            connectExProcess = new CTCPProcessEx(selector, this);
            //启动连接请求处理线程的线程
            connectExProcess.start();
        } catch (Exception e) {
            try {
                // The selector was already opened, so it is closed before giving up; an error
                // while closing is ignored.
                selector.close();
            } catch (IOException ex) {
            }
            //修改状态为空闲
            serviceStatus.setSetServiceStatus(CServiceStatusManager.ENUM_MY_SERVICE_STATUS_STOPPED);
            return CTCPConnectExErrorInfo.TCPCONNECTEX_START_THREAD_ERROR;
        }
        // STARTED is set only once the thread is running, and ConnectServer refuses every request
        // until then.
        serviceStatus.setSetServiceStatus(CServiceStatusManager.ENUM_MY_SERVICE_STATUS_STARTED);
        return CTCPConnectExErrorInfo.TCPCONNECTEX_STATUS_SUCCEED;
    }

    public int stop() {
        // STOPPING is set first, so ConnectServer rejects new requests and any request already
        // being registered sees the change at its second status check.
        CServiceStatusManagerBean statusmanager = serviceStatus.setSetServiceStatus(CServiceStatusManager.ENUM_MY_SERVICE_STATUS_STOPPING);
        if (!statusmanager.getFlag()) {
            return CTCPConnectExErrorInfo.TCPCONNECTEX_SETSTATUS_ERROR;
        }
        //通知连接请求处理线程开始停止
        connectExProcess.stopRequest();
        //保证连接请求处理线程真正停止
        while (connectExProcess.isAlive()) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException ex) {
            }
        }
        //执行未决配置请求处理
        disposePendingConnectExRequest();
        try {
            // Closed only after the thread has exited and every pending channel has been closed.
            selector.close();
        } catch (Exception e) {
        }
        serviceStatus.setSetServiceStatus(CServiceStatusManager.ENUM_MY_SERVICE_STATUS_STOPPED);
        return CTCPConnectExErrorInfo.TCPCONNECTEX_STATUS_SUCCEED;
    }

    //重置服务状态
    void setConnectExStop() {
        // Sets STOPPED directly, without the STOPPING step, and leaves the thread and selector as
        // they are.
        serviceStatus.setSetServiceStatus(CServiceStatusManager.ENUM_MY_SERVICE_STATUS_STOPPED);
    }

    //发起异步连接请求
    public int ConnectServer(CTCPConnectExRequest pRequest) {
        //判断传进来连接内容是否正确
        if (pRequest.serverIP.equals("") || pRequest.port == 0) {
            // Rejects a request with no server IP or a zero port, returning 204 before the status
            // is checked.
            return CTCPConnectExErrorInfo.TCPCONNECTEX_CONNECTEXREQUEST_SERROR;
        }
        //判断状态是否已经启动
        if (serviceStatus.getServiceStatus() != CServiceStatusManager.ENUM_MY_SERVICE_STATUS_STARTED) {
            return CTCPConnectExErrorInfo.TCPCONNECTEX_SERVER_STATUS_ERROR;
        }
        // A new request is filled from the caller's, so the pending map and callbacks carry this
        // object, not pRequest; only the five fields below and the channel are carried over.
        CTCPConnectExRequest connect = new CTCPConnectExRequest();

        int currKey = getNewKey();

        connect.setClientIP(pRequest.getClientIP());
        connect.setContextID(pRequest.getContextID());
        connect.setPort(pRequest.getPort());
        connect.setRequestTime(pRequest.getRequestTime());
        connect.setServerIP(pRequest.getServerIP());
        //创建地址对象
        InetSocketAddress socketAddress = new InetSocketAddress(pRequest.getServerIP(), pRequest.getPort());
        SocketChannel channel;
        SelectionKey key = null;
        boolean exceptionFlag = false;
        try {
            //生成SocketChannel
            channel = SocketChannel.open();
            connect.setSChannel(channel);
        } catch (Exception e) {
            // If the channel cannot be opened, nothing has been stored or registered yet, so
            // returning 205 needs no cleanup.
            return CTCPConnectExErrorInfo.TCPCONNECTEX_REQUEST_ERROR;
        }
        try {
            //调整SocketChannel为非阻塞
            channel.configureBlocking(false);
            //异步处理连接请求
            connectExProcess.lock();
            this.selector.wakeup();
            // The entry is stored before the key exists, so by the time the processing thread
            // reads the attached key, the request is already in the map.
            try {
                //添加到未决配置请求列表
                pendingConnectExRequestList.put(currKey, connect);
                //发送连接请求，先于注册，处理线程取到的通道都已开始连接
                channel.connect(socketAddress);
                //将Channel注册到异步处理线程选择器中，并附加一个在未决配置请求列表的KEY
                key = channel.register(this.selector, SelectionKey.OP_CONNECT, currKey);
            } finally {
                connectExProcess.unlock();
            }
        } catch (Exception e) {
            // Any failure after the channel was opened lands here. The event gets INNER_ERROR
            // (209) with the exception text, and the cleanup below still runs.
            exceptionFlag = true;
            if (event != null) {
                //发送执行异常的消息
                String strErrorMessage = String.format("异步连接类:在发起异步连接请求时出现错误,异常信息：%s", ExceptionToString.getExString(e));
                event.OnTCPConnecterInnerError(g_iServiceId, CTCPConnectExErrorInfo.INNER_ERROR, strErrorMessage);
            }
        }

        // Second status check: stop may have begun while this request was being registered, and in
        // that case the request is withdrawn as if it had failed.
        if (serviceStatus.getServiceStatus() != CServiceStatusManager.ENUM_MY_SERVICE_STATUS_STARTED || exceptionFlag) {
            //撤销异步处理注册
            if (key != null) {
                // Cancelling stops the selector from reporting this key; it does not close the
                // channel.
                key.cancel();
            }
            //将异步请求结构从未决列表中移除
            CTCPConnectExRequest delConnect = deletePendingConnectExRequest(currKey);
            // Still pending, or never registered (a failure before the request reached the
            // pending list): no one else holds the channel.
            if (delConnect != null || key == null) {
                try {
                    //关闭连接
                    channel.close();
                } catch (IOException ex) {
                }
            }
            // The caller gets 205 whether the cause was an exception or a stop that overlapped
            // registration.
            return CTCPConnectExErrorInfo.TCPCONNECTEX_REQUEST_ERROR;
        }

        // Success only means the connect was started; its outcome arrives later through the event.
        return CTCPConnectExErrorInfo.TCPCONNECTEX_STATUS_SUCCEED;
    }

    public int getSucceedNum() {
        return succeedNum.get();
    }

    private void addSucceedNum() {
        succeedNum.incrementAndGet();
    }

    public int getErrorNum() {
        return errorNum.get();
    }

    private void addErrorNum() {
        errorNum.incrementAndGet();
    }

    //在未决配置列表中删除并返回CTCPConnectExRequest 删除未决配置请求
    public CTCPConnectExRequest deletePendingConnectExRequest(int key) {
        // Returns the removed request, or null if the key is absent or the map throws.
        // ConnectServer and the processing thread both call this, and only a caller that gets
        // non-null goes on to handle the channel.
        CTCPConnectExRequest connectExRequest = null;
        try {
            connectExRequest = pendingConnectExRequestList.remove(key);
        } catch (Exception ex) {
        }
        return connectExRequest;
    }

    //异步成功返回
    void OnTCPConnecterExSuccessfulConnect(CTCPConnectExRequest pRequest) {
        // Runs on the processing thread; the connected channel stays open and reaches the event
        // inside the request.
        addSucceedNum();
        event.OnTCPConnecterExSuccessfulConnect(pRequest);
    }

    //异步失败结果
    void OnTCPConnecterExFailConnect(CTCPConnectExRequest pRequest, int lErrorCode, String strErrorInfo) {
        // The channel is closed before reporting, so the event receives a closed channel. A close
        // failure is sent as INNER_ERROR, but the failure is still counted and forwarded.
        try {
            //关闭连接
            pRequest.getSChannel().close();
        } catch (IOException ex) {
            if (event != null) {
                //发送执行异常的消息
                String strErrorMessage = String.format("异步连接类:在关闭套接字的时候出现错误,异常信息：%s", ExceptionToString.getExString(ex));
                event.OnTCPConnecterInnerError(g_iServiceId, CTCPConnectExErrorInfo.INNER_ERROR, strErrorMessage);
            }
        }
        addErrorNum();
        event.OnTCPConnecterExFailConnect(pRequest, lErrorCode, strErrorInfo);
    }

    //处理未决的异步连接请求
    void disposePendingConnectExRequest() {
        try {
            pendingConnectExRequestList.lock();
            Iterator<Map.Entry<Integer, CTCPConnectExRequest>> it = pendingConnectExRequestList.getContainer().entrySet().iterator();
            // Each entry is reported with 206 (TCPPROCESSEX_STOP_ERROR) through
            // OnTCPConnecterExFailConnect, which closes its channel and counts it; the map is then
            // emptied in one step while still locked.
            while (it.hasNext()) {
                Map.Entry<Integer, CTCPConnectExRequest> entry = it.next();
                CTCPConnectExRequest request = entry.getValue();
                OnTCPConnecterExFailConnect(request, CTCPConnectExErrorInfo.TCPPROCESSEX_STOP_ERROR,
                        CTCPConnectExErrorInfo.getErrorDescription(CTCPConnectExErrorInfo.TCPPROCESSEX_STOP_ERROR));
            }
            pendingConnectExRequestList.removeAll();
        } catch (Exception ex) {
            // An exception during the walk skips the remaining entries and the removeAll; the lock
            // is still released in finally.
            if (event != null) {
                //发送执行异常的消息
                String strErrorMessage = String.format("异步连接类:处理未决的异步连接请求,异常信息：%s", ExceptionToString.getExString(ex));
                event.OnTCPConnecterInnerError(g_iServiceId, CTCPConnectExErrorInfo.INNER_ERROR, strErrorMessage);
            }
        } finally {
            pendingConnectExRequestList.unlock();
        }
    }

    //得到未决配置请求数
    public int getPendingRequestCounts() {
        // Counts requests that were started but not yet taken by the processing thread, a
        // withdrawal, or stop.
        return pendingConnectExRequestList.size();
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) {
        CTCPConnectEx ctcpconnectex = new CTCPConnectEx();
        // Prints 1001, the first key that newKey hands out.
        System.out.println(ctcpconnectex.getNewKey());
    }
}
