/*
 * Wraps one blocking TCP socket for a single request. connect opens the socket and sets the read
 * timeout, Send writes the whole request, receive reads an exact byte count, and closeConnect
 * closes the socket. Send and receive need a successful connect first, because the streams are
 * null until then.
 */
package com.welrarix.base.communication.tcpsimpleclient;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;

/**
 * <p>
 * Title: 短连接简单客户端通讯处理类
 * </p>
 * 
 * 
 */
public class CTCPSimpleShortClientSocketHandle {
    private Socket socket; //Socket类对象

    private OutputStream outputStream = null; //连接的输出流

    private DataInputStream inputStream = null; //连接的输入流

    /**
     * 连接到服务器
     *
     * @param shtSecondsOfTimeout 超时时间
     * @param objStartParameter   客户端启动参数
     * @return int连接结果 ： 0：成功，非0：失败
     */
    public int connect(short shtSecondsOfTimeout,
            CTCPSimpleShortClientStartParameter objStartParameter) {
        try {
            socket = new Socket(objStartParameter.getServerAddress(),
                    objStartParameter.getServerPort());
            // Seconds become milliseconds; for example, 30 becomes 30000. Java treats 0 as no
            // timeout and throws for a negative value, and that exception is caught below as a
            // connect failure.
            socket.setSoTimeout(shtSecondsOfTimeout * 1000);// 设置超时时间，毫秒

            outputStream = socket.getOutputStream();
            inputStream = new DataInputStream(socket.getInputStream());
        } catch (Exception e) {
            // Closes a socket that was opened before a later step failed.
            closeConnect();
            return CTCPSimpleShortClientErrorInfo.CONNECT_TO_SERVICE_ERROR;
        }
        return 0;

    }

    /**
     * 将byte[]写入连接输出流
     *
     * @param abyeCommand byte[]发送的二进制流
     * @return int发送结果：0：成功，非零：失败
     */
    public int Send(byte[] abyeCommand) {
        try {
            // The whole array is written and flushed, so the request leaves in one call.
            outputStream.write(abyeCommand, 0, abyeCommand.length);
            outputStream.flush();
        } catch (IOException e) {
            return CTCPSimpleShortClientErrorInfo.SEND_TO_SERVICE_ERROR;
        }
        return 0;
    }

    /**
     * 从输入流中接收返回值
     *
     * @param iLength int接收剩余的数据包长度
     * @return：byte[] 接收到的二进制流
     * @throws EOFException   接收到的数据包不完整
     * @throws SocketTimeoutException 接收超时
     * @throws IOException   接收时产生的错误
     */
    public byte[] receive(int iLength) throws EOFException,
            SocketTimeoutException, IOException {
        // The buffer is capped at 8192 bytes. A 20000-byte request reads in chunks of at most
        // 8192, and a 0-byte request skips the loop and returns an empty array.
        int iChunkSize = Math.min(iLength, 8192);
        ByteArrayOutputStream out = new ByteArrayOutputStream(iChunkSize);
        byte[] abyeChunk = new byte[iChunkSize];
        int iRemaining = iLength;
        while (iRemaining > 0) {
            // read may return fewer bytes than asked, so the loop continues until iRemaining
            // reaches zero.
            int iRead = inputStream.read(abyeChunk, 0,
                    Math.min(iRemaining, abyeChunk.length));
            // A return of -1 means the peer closed the stream before iLength bytes arrived.
            if (iRead < 0) {
                throw new EOFException();
            }
            out.write(abyeChunk, 0, iRead);
            iRemaining -= iRead;
        }
        return out.toByteArray();
    }

    /**
     * 关闭连接
     */
    public void closeConnect() {
        try {
            // If the Socket constructor failed, socket is null; the resulting NullPointerException
            // is caught here and ignored, as are close errors.
            socket.close();
        } catch (Exception e) {
        }

    }
}
