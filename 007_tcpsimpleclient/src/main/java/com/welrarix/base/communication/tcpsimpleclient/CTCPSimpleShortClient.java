/*
 * Sends one command to a server over a new TCP connection for each call and turns the reply into a
 * result object. _SendToServerCommand does the work: it compresses the payload if flagged, wraps
 * it with the client ID, a timestamp and a 16-byte authentication value, and marshals it. It then
 * connects and sends, and, unless the timeout is zero, reads a length-prefixed reply, unmarshals
 * it and decompresses the returned buffer if needed. SendToServerManageCommand and
 * SendToServerXMLCommand marshal their own message into such a command and unpack the returned
 * buffer. setObjStartParameter must be called before any send, because each send reads the client
 * ID, password and server address from that parameter object. Failures are reported as
 * CTCPSimpleShortClientErrorInfo codes inside the returned object.
 */
package com.welrarix.base.communication.tcpsimpleclient;

import com.welrarix.base.communication.common.command.CTCPSimpleMessageCommandResult;
import com.welrarix.base.communication.common.command.CTCPSimpleMessageManage;
import com.welrarix.base.communication.common.command.CTCPSimpleMessageManageProperty;
import com.welrarix.base.communication.common.command.CTCPSimpleMessageManageRet;
import com.welrarix.base.communication.common.command.CTCPSimpleMessageManageRetProperty;
import com.welrarix.base.communication.common.command.CTCPSimpleMessageXMLCommand;
import com.welrarix.base.communication.common.command.CTCPSimpleMessageXMLCommandProperty;
import com.welrarix.base.communication.common.command.CTCPSimpleMessageXMLCommandRet;
import com.welrarix.base.communication.common.command.CTCPSimpleMessageXMLCommandRetProperty;
import com.welrarix.base.communication.tcpsimpleclient.protocol.CTCPSimpleMessageShortCommand;
import com.welrarix.base.communication.tcpsimpleclient.protocol.CTCPSimpleShortClientToServerCommand;
import com.welrarix.base.communication.tcpsimpleclient.protocol.CTCPSimpleShortClientToServerCommandResult;
import com.welrarix.base.util.CMemoryZip;
import com.welrarix.base.util.CMemoryZipBean;
import com.welrarix.common.ExceptionToString;
import com.welrarix.common.Md5;
import com.welrarix.common.Utils;

import java.io.EOFException;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * <p>
 * Title: 短连接简单客户端类
 * </p>
 * 
 */
public class CTCPSimpleShortClient {

	/**
	 * 客户端启动参数
	 */
	private CTCPSimpleShortClientStartParameter g_StartParameter;

	/**
	 * 发送消息
	 * 
	 * @param command
	 *            CTCPSimpleShortClientToServerCommand
	 * @return CTCPSimpleShortClientToServerCommandResult 发送消息的返回结果
	 */
	public CTCPSimpleShortClientToServerCommandResult SendToServerCommand(
			CTCPSimpleShortClientToServerCommand command) {
		// The result is filled in place by _SendToServerCommand. On the zero-timeout path
		// setCommandResult is never called, so callers must check getCommandResult for null.
		CTCPSimpleShortClientToServerCommandResult result = new CTCPSimpleShortClientToServerCommandResult();
		this._SendToServerCommand(command, result);
		return result;
	}

	/**
	 * Each early return leaves the failing step's code and description in result. Every path after
	 * a successful connect closes the socket before returning, and a failed connect closes it
	 * inside connect itself.
	 */
	private void _SendToServerCommand(CTCPSimpleShortClientToServerCommand command,
									  CTCPSimpleShortClientToServerCommandResult result) {

		// A null command is rejected before any work, with COMMAND_NULL (807).
		if (command == null) {
			result.setResult(CTCPSimpleShortClientErrorInfo.COMMAND_NULL);
			result.setErrorInfo(CTCPSimpleShortClientErrorInfo
					.getErrorDescription(CTCPSimpleShortClientErrorInfo.COMMAND_NULL));
			return;
		}

		ByteBuffer zipBuffer = null;

		// 验证命令是否需要压缩，如果需要就对命令进行MemoryZip进行压缩
		if (command.getZipFlag() != 0) {
			// The second argument, 1, is passed to CMemoryZip as given.
			CMemoryZipBean memoryZipBean = CMemoryZip.zip(command
					.getBufferCommand(), 1);
			// flip sets the limit to the current position and the position to zero. If zip has
			// read the buffer through, the original buffer can therefore be read again from the
			// start.
			command.getBufferCommand().flip();
			// A compression failure stops before anything is marshalled or sent.
			if (!memoryZipBean.isFlag()) {
				result
						.setResult(CTCPSimpleShortClientErrorInfo.COMMAND_ZIP_ERROR);
				result
						.setErrorInfo(CTCPSimpleShortClientErrorInfo
								.getErrorDescription(CTCPSimpleShortClientErrorInfo.COMMAND_ZIP_ERROR));
				return;
			}
			zipBuffer = memoryZipBean.getData();
		}

		// The message's zip flag is copied from the command. Because of that, zipBuffer is
		// non-null exactly when the branch below takes it.
		CTCPSimpleMessageShortCommand msg = new CTCPSimpleMessageShortCommand(
				command.getCommandId());
		msg.commandProperty.setProxyClientId(command.getProxyClientId());
		msg.commandProperty.setSecondsOfTimeout(command.shtSecondsOfTimeout);
		msg.commandProperty.setZipFlag(command.getZipFlag());

		// 如果命令是以压缩方式发送的，就使用压缩后的命令二进制流
		if (msg.commandProperty.getZipFlag() != 0) {
			// When compressed, the declared length is the compressed size from zipBuffer.limit(),
			// not the command's original getLengthOfCommand().
			msg.commandProperty.setBufferCommand(zipBuffer);
			msg.commandProperty.setLengthOfCommand(zipBuffer.limit());
		} else {
			msg.commandProperty.setBufferCommand(command.getBufferCommand());
			msg.commandProperty.setLengthOfCommand(command
					.getLengthOfCommand());
		}

		// 将客户验证信息写入消息
		int timeStamp = GenerateTimeStamp();
		// The same timestamp is written into the message below, so the digest and the transmitted
		// timestamp always match.
		byte[] byAuthenticationInfo = GenerateAuthenticationInfo(timeStamp,
				g_StartParameter.getClientId(), g_StartParameter.getPassword());

		msg.commandProperty.setAuthenticationClient(byAuthenticationInfo);
		msg.commandProperty.setTimeStamp(timeStamp);
		msg.commandProperty.setClientId(g_StartParameter.getClientId());

		// 将消息列集为二进制流
		int iState = msg.marshalMessage();
		if (iState != 0) {
			result.setResult(CTCPSimpleShortClientErrorInfo.MARSHAL_MESSAGE_ERROR);
			result
					.setErrorInfo(CTCPSimpleShortClientErrorInfo
							.getErrorDescription(CTCPSimpleShortClientErrorInfo.MARSHAL_MESSAGE_ERROR));
			return;
		}

		// Copies nLengthOfBuffer bytes from the buffer's current position. This relies on
		// marshalMessage leaving at least that many bytes readable; otherwise get throws
		// BufferUnderflowException.
		byte[] abyeCommand = new byte[msg.nLengthOfBuffer];
		msg.buffer.get(abyeCommand);

		// 连接服务器
		CTCPSimpleShortClientSocketHandle socketHandle = new CTCPSimpleShortClientSocketHandle();
		// The command's timeout in seconds becomes the socket read timeout for the reply.
		iState = socketHandle.connect(command.shtSecondsOfTimeout,
				g_StartParameter);
		if (iState != 0) {
			result
					.setResult(CTCPSimpleShortClientErrorInfo.CONNECT_TO_SERVICE_ERROR);
			result
					.setErrorInfo(CTCPSimpleShortClientErrorInfo
							.getErrorDescription(CTCPSimpleShortClientErrorInfo.CONNECT_TO_SERVICE_ERROR));
			return;
		}

		// 发送消息到服务器
		iState = socketHandle.Send(abyeCommand);
		// Send reports SEND_TO_SERVICE_ERROR, but the caller sees COMMUNICATION_ERROR with a
		// suffix naming the failing call.
		if (iState != 0) {
			socketHandle.closeConnect();
			result
					.setResult(CTCPSimpleShortClientErrorInfo.COMMUNICATION_ERROR);
			result
					.setErrorInfo(CTCPSimpleShortClientErrorInfo
							.getErrorDescription(CTCPSimpleShortClientErrorInfo.COMMUNICATION_ERROR)
							+ "，错误发生在socketHandle.Send(abyeCommand)方法");
			return;
		}

		// 如果超时时间为0，就不等待返回结果，直接返回
		if (command.shtSecondsOfTimeout == 0) {
			// With a zero timeout the request is fire-and-forget, and result keeps the values its
			// constructor gave it.
			socketHandle.closeConnect();
			return;
		}

		int iPackageSize = 0;
		ByteBuffer objPackage = null;
		byte[] abyeHeader = null;

		// 接收服务器返回消息，接收前4字节
		try {
			// The first 4 bytes give the total packet size, which counts those 4 header bytes.
			// SocketTimeoutException and EOFException are caught before the general Exception so
			// that each maps to its own code.
			abyeHeader = socketHandle.receive(4);
			iPackageSize = decisionPackageSize(abyeHeader);
		} catch (SocketTimeoutException e) {
			// No header arrived within the socket read timeout.
			socketHandle.closeConnect();
			result.setResult(CTCPSimpleShortClientErrorInfo.SOCKET_TIMEOUT);
			result
					.setErrorInfo(CTCPSimpleShortClientErrorInfo
							.getErrorDescription(CTCPSimpleShortClientErrorInfo.SOCKET_TIMEOUT)
							+ "，异常:"
							+ ExceptionToString.getExString(e));
			return;
		} catch (EOFException e) {
			// The server closed the stream before 4 header bytes arrived.
			socketHandle.closeConnect();
			result
					.setResult(CTCPSimpleShortClientErrorInfo.PACKAGE_ERROR);
			result
					.setErrorInfo(CTCPSimpleShortClientErrorInfo
							.getErrorDescription(CTCPSimpleShortClientErrorInfo.PACKAGE_ERROR)
							+ "，异常:"
							+ ExceptionToString.getExString(e));
			return;
		} catch (Exception e) {
			// Any other failure, including other IOExceptions, becomes COMMUNICATION_ERROR.
			socketHandle.closeConnect();
			result
					.setResult(CTCPSimpleShortClientErrorInfo.COMMUNICATION_ERROR);
			result
					.setErrorInfo(CTCPSimpleShortClientErrorInfo
							.getErrorDescription(CTCPSimpleShortClientErrorInfo.COMMUNICATION_ERROR)
							+ "，异常:"
							+ ExceptionToString.getExString(e));
			return;
		}

		// 如果包大小小于4个字节，就产生错误
		if (iPackageSize < 4) {
			// A size under 4 would make the remaining length negative; for example, 3 gives -1. A
			// size of exactly 4 means an empty body.
			socketHandle.closeConnect();
			result
					.setResult(CTCPSimpleShortClientErrorInfo.PACKAGE_ERROR);
			result
					.setErrorInfo(CTCPSimpleShortClientErrorInfo
							.getErrorDescription(CTCPSimpleShortClientErrorInfo.PACKAGE_ERROR)
							+ "，接收的数据包长度小于4字节");
			return;
		}

		// 接收服务器返回消息，接收剩余数据
		try {
			// For a size of 20, this reads 16 more bytes and builds a 20-byte buffer of header
			// plus body. The unmarshaller therefore receives the whole packet, including the
			// length prefix.
			byte[] abye = socketHandle.receive(iPackageSize - 4);
			objPackage = ByteBuffer.allocate(iPackageSize);
			objPackage.put(abyeHeader);
			objPackage.put(abye);
		} catch (SocketTimeoutException e) {
			socketHandle.closeConnect();
			result.setResult(CTCPSimpleShortClientErrorInfo.SOCKET_TIMEOUT);
			result
					.setErrorInfo(CTCPSimpleShortClientErrorInfo
							.getErrorDescription(CTCPSimpleShortClientErrorInfo.SOCKET_TIMEOUT)
							+ "，异常:"
							+ ExceptionToString.getExString(e));
			return;
		} catch (EOFException e) {
			socketHandle.closeConnect();
			result
					.setResult(CTCPSimpleShortClientErrorInfo.PACKAGE_ERROR);
			result
					.setErrorInfo(CTCPSimpleShortClientErrorInfo
							.getErrorDescription(CTCPSimpleShortClientErrorInfo.PACKAGE_ERROR)
							+ "，异常:"
							+ ExceptionToString.getExString(e));
			return;
		} catch (Exception e) {
			socketHandle.closeConnect();
			result
					.setResult(CTCPSimpleShortClientErrorInfo.COMMUNICATION_ERROR);
			result
					.setErrorInfo(CTCPSimpleShortClientErrorInfo
							.getErrorDescription(CTCPSimpleShortClientErrorInfo.COMMUNICATION_ERROR)
							+ "，异常:"
							+ ExceptionToString.getExString(e));
			return;
		}

		// 接收成功，关闭连接
		socketHandle.closeConnect();

		CTCPSimpleMessageCommandResult ret = new CTCPSimpleMessageCommandResult();

		// 将结果消息散集
		objPackage.flip();
		// After flip, positions 0 to iPackageSize are readable, and the full size including the
		// header is passed as the message length.
		iState = ret.unmarshalMessage(iPackageSize, objPackage);
		if (iState != 0) {
			result.setResult(CTCPSimpleShortClientErrorInfo.UNMARSHAL_MESSAGE_ERROR);
			result
					.setErrorInfo(CTCPSimpleShortClientErrorInfo
							.getErrorDescription(CTCPSimpleShortClientErrorInfo.UNMARSHAL_MESSAGE_ERROR));
			return;
		}

		// The server's code and text are copied as sent, so the result code here may be any value
		// the server returns, not only this client's 800-range codes.
		result.setResult(ret.messageCommandResultProperty.iResult);
		result.setErrorInfo(ret.messageCommandResultProperty.strErrorInfo);

		// A nonzero server result carries no command payload.
		if (ret.messageCommandResultProperty.getResult() != 0)
			return;

		// 得到结果命令二进制流
		ByteBuffer pCommandResult = null;

		// 如果命令是压缩的，就需要进行解压缩
		if (ret.messageCommandResultProperty.getZipFlag() != 0) {
			// A decompression failure replaces the server's success code with
			// COMMAND_UN_ZIP_ERROR.
			CMemoryZipBean pMemoryZipBean = CMemoryZip
					.unZip(ret.messageCommandResultProperty.commandResultBuffer);
			if (!pMemoryZipBean.isFlag()) {
				result
						.setResult(CTCPSimpleShortClientErrorInfo.COMMAND_UN_ZIP_ERROR);
				result
						.setErrorInfo(CTCPSimpleShortClientErrorInfo
								.getErrorDescription(CTCPSimpleShortClientErrorInfo.COMMAND_UN_ZIP_ERROR));
				return;
			}
			pCommandResult = pMemoryZipBean.getData();
		} else
			pCommandResult = ret.messageCommandResultProperty.commandResultBuffer;

		// The buffer is handed over without copying or flipping, exactly as the unmarshaller or
		// unzipper produced it.
		result.setCommandResult(pCommandResult);
		return;
	}

	/**
	 * 发送给服务器管理信息，反回管理命令的返回结果
	 * 
	 * @param manageCommand
	 *            CTCPSimpleMessageManageProperty
	 * @return CTCPSimpleMessageManageRetProperty
	 *         管理命令的返回结果CTCPSimpleMessageManageRetProperty定义如下：
	 *         <ul>
	 *         <li>int iResult 结果，零：成功，非零：失败</li>
	 *         <li>String strErrorInfo 错误信息</li>
	 *         <li>String strAdditionalInformation 附加信息</li>
	 *         </ul>
	 */

	public CTCPSimpleMessageManageRetProperty SendToServerManageCommand(
			CTCPSimpleMessageManageProperty manageCommand) {

		// manageCommand is dereferenced for its proxy client ID and timeout, so it must be
		// non-null.
		CTCPSimpleShortClientToServerCommand cmd = new CTCPSimpleShortClientToServerCommand();
		CTCPSimpleMessageManage commandMsg = new CTCPSimpleMessageManage();
		CTCPSimpleMessageManageRetProperty ret = new CTCPSimpleMessageManageRetProperty();

		commandMsg.pMessageManageProperty = manageCommand;

		int iState = commandMsg.marshalMessage();

		// 将消息列集为二进制流
		if (iState != 0) {

			ret.setResult(CTCPSimpleShortClientErrorInfo.MARSHAL_MESSAGE_ERROR);
			ret.setErrorInfo(CTCPSimpleShortClientErrorInfo
					.getErrorDescription(CTCPSimpleShortClientErrorInfo.MARSHAL_MESSAGE_ERROR));
			return ret;
		}

		// The marshalled buffer and its length are passed straight into the command, and
		// compression is decided from that length.
		cmd.setBufferCommand(commandMsg.buffer);

		cmd.setLengthOfCommand(commandMsg.nLengthOfBuffer);

		// Payloads over 150 bytes are compressed. For example, 151 bytes are zipped and 150 bytes
		// are sent raw.
		if (cmd.getLengthOfCommand() > 150) {
			cmd.setZipFlag((byte) 1);
		} else {
			cmd.setZipFlag((byte) 0);
		}

		// Management messages use command ID 4; the XML path uses 6.
		cmd.setCommandId(4);
		cmd.setProxyClientId(manageCommand.getIProxyClientId());
		cmd.setSecondsOfTimeout(manageCommand.getISecondsOfTimeout());

		CTCPSimpleShortClientToServerCommandResult result = SendToServerCommand(cmd);
		// The transport or server outcome is copied first, so connection errors and server errors
		// both reach the caller through ret.
		ret.setResult(result.getResult());
		ret.setErrorInfo(result.getErrorInfo());

		// 超时时间为0时不等待返回结果，没有结果可散集
		if (result.getResult() != 0 || result.getCommandResult() == null) {
			return ret;
		}

		// The reply buffer's limit() serves as the message length, so the buffer must hold exactly
		// the returned management reply.
		CTCPSimpleMessageManageRet msg = new CTCPSimpleMessageManageRet();

		// 将结果消息散集
		iState = msg.unmarshalMessage(result.getCommandResult().limit(),
				result.getCommandResult());
		if (iState != 0) {
			ret.setResult(CTCPSimpleShortClientErrorInfo.UNMARSHAL_MESSAGE_ERROR);
			ret.setErrorInfo(CTCPSimpleShortClientErrorInfo
					.getErrorDescription(CTCPSimpleShortClientErrorInfo.UNMARSHAL_MESSAGE_ERROR));
			return ret;
		}

		// Only the additional information is taken from the reply. Code and error text were
		// already copied from the command result.
		ret.setAdditionalInformation(msg.pMessageManageRetProperty
				.getAdditionalInformation());

		return ret;
	}

	/**
	 * 发送给服务器XML命令信息，返回XML命令的返回结果
	 * 
	 * @param xmlCommand
	 *            CTCPSimpleMessageXMLCommandProperty
	 * @return CTCPSimpleMessageXMLCommandRetProperty
	 *         XML命令的返回结果CTCPSimpleMessageXMLCommandRetProperty定义如下：
	 *         <ul>
	 *         <li>int iResult 结果，零：成功，非零：失败</li>
	 *         <li>String strErrorInfo 错误信息</li>
	 *         <li>String strResult 返回结果</li>
	 *         </ul>
	 */
	public CTCPSimpleMessageXMLCommandRetProperty SendToServerXMLCommand(
			CTCPSimpleMessageXMLCommandProperty xmlCommand) {

		// Follows the same steps as the management path, with XML message types and command ID 6.
		CTCPSimpleShortClientToServerCommand cmd = new CTCPSimpleShortClientToServerCommand();
		CTCPSimpleMessageXMLCommand commandMsg = new CTCPSimpleMessageXMLCommand();
		CTCPSimpleMessageXMLCommandRetProperty ret = new CTCPSimpleMessageXMLCommandRetProperty();

		// 将消息写进buffer
		commandMsg.messageXMLCommandProperty = xmlCommand;

		int iState = commandMsg.marshalMessage();

		// 将消息列集为二进制流
		if (iState != 0) {
			ret.setIResult(CTCPSimpleShortClientErrorInfo.MARSHAL_MESSAGE_ERROR);
			ret.setErrorInfo(CTCPSimpleShortClientErrorInfo
					.getErrorDescription(CTCPSimpleShortClientErrorInfo.MARSHAL_MESSAGE_ERROR));
			return ret;
		}

		cmd.setBufferCommand(commandMsg.buffer);
		cmd.setLengthOfCommand(commandMsg.nLengthOfBuffer);

		// The same 150-byte threshold as management commands decides compression.
		if (cmd.getLengthOfCommand() > 150) {
			cmd.setZipFlag((byte) 1);
		} else {
			cmd.setZipFlag((byte) 0);
		}

		cmd.setCommandId(6);
		cmd.setProxyClientId(xmlCommand.getProxyClientId());
		cmd.setSecondsOfTimeout(xmlCommand.getSecondsOfTimeout());

		CTCPSimpleShortClientToServerCommandResult result = SendToServerCommand(cmd);
		ret.setIResult(result.getResult());
		ret.setErrorInfo(result.getErrorInfo());

		// 超时时间为0时不等待返回结果，没有结果可散集
		if (result.getResult() != 0 || result.getCommandResult() == null) {
			return ret;
		}

		CTCPSimpleMessageXMLCommandRet emRet = new CTCPSimpleMessageXMLCommandRet();

		// The decompressed or raw result buffer is unmarshalled with its limit() as the length.
		iState = emRet.unmarshalMessage(result.getCommandResult().limit(),
				result.getCommandResult());
		if (iState != 0) {
			ret.setIResult(CTCPSimpleShortClientErrorInfo.UNMARSHAL_MESSAGE_ERROR);
			ret.setErrorInfo(CTCPSimpleShortClientErrorInfo
					.getErrorDescription(CTCPSimpleShortClientErrorInfo.UNMARSHAL_MESSAGE_ERROR));
			return ret;
		}

		// Only strResult is taken from the reply; the code and error text come from the command
		// result.
		ret.setStrResult(emRet.messageXMLCommandRetProperty.getStrResult());

		return ret;

	}

	/**
	 * 生成验证信息，反回验证信息
	 * 
	 * @param iTimeStamp
	 *            时间戳
	 * @param clientId
	 *            客户端ID
	 * @param strPassword
	 *            客户密码
	 * @return byte[]验证信息
	 */
	private byte[] GenerateAuthenticationInfo(int iTimeStamp, int clientId,
			String strPassword) {
		// A 9-byte block from a newly allocated array sits between the client ID and the password
		// in the hashed input.
		byte[] tempByte = new byte[9];
		byte[] bResult = new byte[16];
		String strTimeStamp = iTimeStamp + "";

		// GenerateTimeStamp yields 9 digits for January to September and 10 for October to
		// December. Padding makes the ASCII timestamp always 10 bytes: 305140709 becomes
		// "0305140709", while 1205140709 stays as is.
		if (strTimeStamp.length() == 9) {
			strTimeStamp = "0" + strTimeStamp;
		}

		try {
			byte[] bPassword = strPassword.getBytes("ASCII");
			byte[] bTimeStamp = strTimeStamp.getBytes("ASCII");

			// The layout is 4 bytes of client ID, 9 bytes of block, the password, then 10
			// timestamp bytes. An 8-character password gives 31 bytes, assuming one ASCII byte per
			// character.
			int ilength = 4 + 9 + bPassword.length + 10;

			ByteBuffer tempBuffer = ByteBuffer.allocate(ilength);
			// ByteBuffer writes the int big-endian by default.
			tempBuffer.putInt(clientId);
			tempBuffer.put(tempByte);
			tempBuffer.put(bPassword);
			tempBuffer.put(bTimeStamp);

			tempBuffer.flip();
			byte[] bAuthenticationInfo = new byte[ilength];

			tempBuffer.get(bAuthenticationInfo);

			// The whole buffer is reduced to the 16-byte value by Md5.byteTo16Byte.
			bResult = Md5.byteTo16Byte(bAuthenticationInfo);
		} catch (Exception e) {

		}

		return bResult;
	}

	/**
	 * 生成时间戳，格式为MddHHmmss
	 * 
	 * @return int 时间戳
	 */
	private int GenerateTimeStamp() {
		// The month field "M" is not zero-padded. For example, 5 March 14:07:09 gives 305140709
		// and 5 December gives 1205140709; the largest value, 1231235959, fits in an int.
		SimpleDateFormat df = new SimpleDateFormat("MddHHmmss");
		Date pDate = new Date();
		String pTime = df.format(pDate);
		return Integer.parseInt(pTime);
	}

	/**
	 * 由数据包的头4个字节得到数据包大小
	 * 
	 * @param aByte
	 *            byte[]
	 * @return int
	 */
	private int decisionPackageSize(byte[] aByte) {
		// The 4-byte header is decoded by Utils.byte2Int.
		return Utils.byte2Int(aByte);
	}

	public CTCPSimpleShortClientStartParameter getObjStartParameter() {
		return g_StartParameter;
	}

	public void setObjStartParameter(
			CTCPSimpleShortClientStartParameter objStartParameter) {
		this.g_StartParameter = objStartParameter;
	}

	/**
	 * Dereferences the start parameter, so setObjStartParameter must have been called first.
	 */
	public int getClientId() {
		return g_StartParameter.getClientId();
	}

}
