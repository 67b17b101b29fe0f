/*
 * Carries one asynchronous connect request through CTCPConnectEx. The caller fills in the server
 * address, port and context ID. On success the request returns through the success callback with
 * the context ID unchanged and the connected SocketChannel set. serverIP and port have accessors
 * and are also package-visible.
 */
package com.welrarix.base.communication.tcpconnect;

import java.nio.channels.SocketChannel;

/**
 * 异步连接请求：服务器地址、端口、客户端地址、上下文、请求时间，连接成功后带回通道
 */
public class CTCPConnectExRequest {
    //服务器IP，CTCPConnectEx.ConnectServer直接读取
    String serverIP = "";
    //服务器端口，CTCPConnectEx.ConnectServer直接读取
    int port;
    //客户端IP
    private String clientIP = "";
    //上下文ID
    private long contextID;
    //请求时间
    private long requestTime;
    //连接所用的通道
    private SocketChannel sChannel;

    public String getServerIP() {
        return serverIP;
    }

    public void setServerIP(String serverIP) {
        this.serverIP = serverIP;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getClientIP() {
        return clientIP;
    }

    public void setClientIP(String clientIP) {
        this.clientIP = clientIP;
    }

    /**
     * The connect checks in the tests never read it; it comes back unchanged with the result, so a
     * caller can tell results apart.
     */
    public long getContextID() {
        return contextID;
    }

    public void setContextID(long contextID) {
        this.contextID = contextID;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    /**
     * Null until a connection succeeds; in the tests the receiver of the success callback closes
     * it.
     */
    public SocketChannel getSChannel() {
        return sChannel;
    }

    public void setSChannel(SocketChannel sChannel) {
        this.sChannel = sChannel;
    }
}
