package com.welrarix.base.communication.tcpsimpleclient;

import com.welrarix.base.communication.common.command.CTCPSimpleMessageManageRetProperty;
import com.welrarix.base.communication.common.command.CTCPSimpleMessageXMLCommandProperty;
import com.welrarix.base.communication.common.command.CTCPSimpleMessageXMLCommandRetProperty;
import com.welrarix.base.communication.tcpsimpleclient.protocol.CTCPSimpleClientToServerCommand;
import com.welrarix.base.communication.tcpsimpleclient.protocol.CTCPSimpleClientToServerCommandResult;

/**
 * <p>
 * Title: 简单客户端事件接口
 * 
 */

public interface ITCPSimpleClientEvent {

	/**
	 * 客户端收到服务端XML命令的返回结果时，会调用该方法
	 * 
	 * @param		iClientId 客户端ID
	 * @param		commandResult XML命令的返回结果CTCPSimpleMessageXMLCommandRetProperty定义如下：
	 * 	<ul>
	 * 		<li>int			iResult;					结果，零：成功，非零：失败</li>
	 * 		<li>String		strErrorInfo;			错误信息</li>
	 * 		<li>String		strResult;						返回结果</li>
	 * 	</ul>
	 */

	public void OnTCPSimpleClientFromServerXMLCommandResult(int iClientId,
			CTCPSimpleMessageXMLCommandRetProperty commandResult);

	/**
	 * 客户端收到服务端管理命令的返回结果时，会调用该方法
	 * 
	 * @param		iClientId 客户端ID
	 * @param		commandResult 管理命令的返回结果CTCPSimpleMessageManageRetProperty定义如下：
	 * 	<ul>
	 * 		<li>int			iResult;						结果，零：成功，非零：失败</li>
	 * 		<li>String		strErrorInfo;				错误信息</li>
	 * 		<li>String		strAdditionalInformation;	附加信息</li>
	 * 	</ul>
	 */

	public void OnTCPSimpleClientFromServerManageCommandResult(int iClientId,
			CTCPSimpleMessageManageRetProperty commandResult);

	/**
	 * 客户端收到服务器返回的命令结果时， 会调用该方法
	 * 
	 * @param		iClientId 客户端ID
	 * @param		commandResult 命令处理结果CTCPSimpleClientToServerCommandResult定义如下：
	 * 	<ul>
	 * 		<li>int 	iClientId ;					客户端ID</li>
	 * 		<li>int 	iConnectionId;			连接ID</li>
	 * 		<li>int 	iCommandDirectIndicator;		命令方向标识</li>
	 * 		<li>int 	iCommandId;					命令ID</li>
	 * 		<li>short 	shtZipFlag;						命令压缩标识</li>
	 * 		<li>ByteBuffer bufferCommand;					收到的命令的二进制流</li>
	 * 		<li>int 	iDwErrorCode;				错误码</li>
	 * 		<li>String	strErrorInfo;				错误信息</li>
	 * 	</ul>
	 */

	public void OnTCPSimpleClientFromServerCommandResult(int iClientId,
			CTCPSimpleClientToServerCommandResult commandResult);

	/**
	 * TCPSimpleClientSocketHandle中的连接状态发生改变时，会调用该方法
	 * 
	 * @param		iClientId 	客户端ID
	 * @param		iState 		连接状态，zero， 断开 non-zero连接
	 * @param		iDwErrorCode	错误码 
	 * @param		strErrorInfo 状态描述
	 */

	public void OnTCPSimpleClientConnectStatusNotify(int iClientId, int iState,
			int iDwErrorCode, String strErrorInfo);

	/**
	 * TCPSimpleClientSocketHandle中启动超时线程后，线程每次唤醒后会调用该方法
	 * 
	 * @param		iClientId 客户端ID
	 */
	public void OnTCPSimpleClientTimer(int iClientId);

	/**
	 * 客户端会收到服务器xml命令时， 会调用该方法
	 * 
	 * @param		iClientId 客户端ID
	 * @param		xmlCommand xml命令，这里命令为CTCPSimpleMessageXMLCommandProperty类对象，数据结构如下：
	 * 	<ul>
	 * 		<li>int					iProxyClientId;				客户端结点id</li>		
	 * 		<li>int					iSecondsOfTimeout;			超时时间</li>
	 * 		<li>int 					iLengthOfCommandType; 		命令类型的长度</li>
	 *		<li>String				strCommandType;			    命令类型</li>
	 *		<li>String 				strCommand;			    	命令内容</li>
	 * 	</ul>
	 */

	public void OnTCPSimpleClientFromServerXMLCommand(int iClientId,
													  CTCPSimpleMessageXMLCommandProperty xmlCommand);

	/**
	 * 客户端会收到服务器命令时， 会调用该方法
	 * 
	 * @param		iClientId 客户端ID
	 * @param		command 简单客户端到服务器的命令CTCPSimpleClientToServerCommand定义如下：
	 * 	<ul>
	 * 		<li>int 	iProxyClientId ;					代理客户端ID</li>
	 * 		<li>int 	iSecondsOfTimeout;			超时时间</li>
	 * 		<li>int 	iCommandId;					命令ID</li>
	 * 		<li>short 	shtZipFlag;						命令压缩标识</li>
	 * 		<li>ByteBuffer 	bufferCommand;					命令二进制流</li>
	 * 	</ul>
	 */

	public void OnTCPSimpleClientFromServerCommand(int iClientId,
			CTCPSimpleClientToServerCommand command);

	/**
	 * 会话池中对简单客户端TCPSimpleClientSocketHandle创建连接时， 会调用该方法
	 * 
	 * @param		iClientId 客户端ID
	 */

	public void OnTCPSimpleClientCreateConnections(int iClientId);

	/**
	 * 会话池中对简单客户端TCPSimpleClientSocketHandle断开连接时， 会调用该方法
	 * 
	 * @param		iClientId 客户端ID
	 */

	public void OnTCPSimpleClientCloseAllConnections(int iClientId);

	/**
	 * 会话池中对简单客户端中TCPSimpleClientSocketHandle连接数有变化时， 会调用该方法
	 * 
	 * @param		iClientId 客户端ID
	 * @param		iAvailableConnections 可用连接数
	 */

	public void OnTCPSimpleClientNumberOfConnectionsChanged(int iClientId,
			int iAvailableConnections);
	
	/**
	 * 当TCP客户端或服务端出现内部错误时，会调用此方法
	 * 
	 * @param		iClientId 客户端ID
	 * @param		iErrorCode 错误码
	 * @param		strDescription 错误消息描述
	 */
	public void OnTCPSimpleClientInnerError(int iClientId,
			int iErrorCode,String strDescription);
}
