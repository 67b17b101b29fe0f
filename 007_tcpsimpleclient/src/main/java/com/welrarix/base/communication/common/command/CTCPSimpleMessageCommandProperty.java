/*
 * Body of a command request, with public fields and accessors over the same values.
 */
package com.welrarix.base.communication.common.command;

import java.nio.ByteBuffer;

/**
 * 命令消息的消息体
 */
public class CTCPSimpleMessageCommandProperty {
	// 代理客户端ID
	public int iProxyClientId;
	// 超时秒数
	public short shtSecondsOfTimeout;
	// 压缩标识
	public byte byeZipFlag;
	// 命令长度
	public int iLengthOfCommand;
	// 命令内容
	public ByteBuffer bufferCommand;

	public int getProxyClientId() {
		return iProxyClientId;
	}

	public void setProxyClientId(int iProxyClientId) {
		this.iProxyClientId = iProxyClientId;
	}

	public short getSecondsOfTimeout() {
		return shtSecondsOfTimeout;
	}

	/**
	 * The timeout is a short on the wire too, so at most 32767 seconds fit.
	 */
	public void setSecondsOfTimeout(short shtSecondsOfTimeout) {
		this.shtSecondsOfTimeout = shtSecondsOfTimeout;
	}

	public byte getZipFlag() {
		return byeZipFlag;
	}

	public void setZipFlag(byte byeZipFlag) {
		this.byeZipFlag = byeZipFlag;
	}

	/**
	 * CTCPSimpleMessageCommand.format never writes or reads this length; only bufferCommand goes
	 * on the wire, so this value is not filled in on unmarshal.
	 */
	public int getLengthOfCommand() {
		return iLengthOfCommand;
	}

	public void setLengthOfCommand(int iLengthOfCommand) {
		this.iLengthOfCommand = iLengthOfCommand;
	}

	public ByteBuffer getBufferCommand() {
		return bufferCommand;
	}

	public void setBufferCommand(ByteBuffer bufferCommand) {
		this.bufferCommand = bufferCommand;
	}
}
