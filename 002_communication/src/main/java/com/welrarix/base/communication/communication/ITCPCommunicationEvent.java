package com.welrarix.base.communication.communication;

import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

/**
 * 功能:用于通讯类通知外部实现的事件处理接口
 * <p>
 * 通讯类在通讯中产生的各种事件通过实现本接口实现处理。
 * </p>
 */
public interface ITCPCommunicationEvent
{
	/**
	 * 当接收到的字节数大于预定界定符的长度时，触发此回调，由用户决定数据的长度<br>
	 * 说明:实现方法必须返回一个有效的数据长度值，否则后续动作将会出错。<br>
	 * 在无法提供界定符标志或本方法无法判断当前包有效长度的情况下，可以返回输入数据包的长度，但封包拆包的处理工作将交给外部处理
	 * 
	 * @param serviceId
	 *            服务ID
	 * @param socketChannel
	 *            当前套接字
	 * @param iLength
	 *            界定符长度
	 * @param dataBuffer
	 *            传入的内部只读数据，在方法内部不要尝试对传入参数buffer的内容设置
	 * @return 判断的数据长度 其中<=0 表示未判断出正确的数据头标志,其中大于0表示判断出了数据头，并表明了其后数据包有效长度
	 */
	public int OnTCPCommunicationDecisionPackageSize(int serviceId, SocketChannel socketChannel, int iLength, ByteBuffer dataBuffer);

	/**
	 * 功能：当收到一个完整的用户自定义的界定符包之后，由内部触发此回调。
	 * 
	 * @param serviceId
	 *            服务ID
	 * @param socketChannel
	 *            当前套接字
	 * @param dataLength
	 *            当前可用数据长度
	 * @param dataBuffer
	 *            传入的内部只读数据，在方法内部不要尝试对传入参数buffer的内容设置
	 */
	public void OnTCPCommunicationReceiveDataPackage(int serviceId, SocketChannel socketChannel, int dataLength, ByteBuffer dataBuffer);

	/**
	 * 功能：套接字处理发生错误时通知的相关错误信息
	 * 
	 * @param serviceId
	 *            服务ID
	 * @param socketChannel
	 *            当前套接字
	 * @param iErrorType
	 *            错误类型：
	 *            <ul>
	 *            <li>错误码范围在400-414
	 *            </li>
	 *            </ul>
	 *            <ul>
	 *            <li>406 :通讯类事件注册失败
	 *            </li>
	 *            <li>409:远程主机强迫关闭一个连接
	 *            </li>
	 *            <li>410:本地主机强迫关闭一个连接
	 *            </li>
	 *            <li>411:数据包发生逻辑错误
	 *            </li>
	 *            <li>412:套接字处理对象被删除
	 *            </li>
	 *            <li>413:套接字处理通道被关闭
	 *            </li>
	 *            </ul>
	 * @param strErrorInfo
	 *            错误信息描述
	 */
	public void OnTCPCommunicationHandleError(int serviceId, SocketChannel socketChannel, int iErrorType, String strErrorInfo);

	/**
	 * 功能：当套接字SocketHandle被删除时调用
	 * 
	 * @param serviceId
	 *            服务ID
	 * @param socketChannel
	 *            当前套接字
	 */
	public void OnTCPCommunicationHandleBeforeDeleted(int serviceId, SocketChannel socketChannel);

	/**
	 * 功能：当通讯类发生内部事件时，调用此方法
	 * 
	 * @param serviceId
	 *            服务ID
	 * @param iErrorType
	 *            错误类型：
	 *            <ul>
	 *            <li>错误码范围在401-414
	 *            </li>
	 *            </ul>
	 * @param strErrorInfo
	 *            错误信息描述
	 */
	public void OnTCPCommunicationInnerError(int serviceId, int iErrorType, String strErrorInfo);
}
