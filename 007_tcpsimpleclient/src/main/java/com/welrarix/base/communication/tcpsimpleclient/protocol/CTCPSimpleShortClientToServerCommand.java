/*
 * Holds one short-form client-to-server command: a command id, a proxy client id, a timeout in
 * seconds, a zip flag, a declared length and the content buffer. Each value is a public field
 * mirrored by a getter and setter that store and return it unchanged. Unlike the full command, it
 * has no context id and extends no base class.
 */
package com.welrarix.base.communication.tcpsimpleclient.protocol;

import java.nio.ByteBuffer;

public class CTCPSimpleShortClientToServerCommand {

	// command id 4
	public int iCommandId;

	// proxy client id 4
	public int iProxyClientId;

	// the seconds of timeout 2
	public short shtSecondsOfTimeout;

	// whether zip or not 1
	public byte byeZipFlag;

	// the length of command 4
	public int iLengthOfCommand;

	// command content buffer n
	public ByteBuffer bufferCommand;

	// getter and setter
	public int getCommandId() {
		return iCommandId;
	}

	public void setCommandId(int iCommandId) {
		this.iCommandId = iCommandId;
	}

	public int getProxyClientId() {
		return iProxyClientId;
	}

	public void setProxyClientId(int proxyClientId) {
		this.iProxyClientId = proxyClientId;
	}

	public short getSecondsOfTimeout() {
		return shtSecondsOfTimeout;
	}

	/**
	 * A short caps the timeout at 32767 seconds, so the caller has to narrow larger values before
	 * calling this.
	 */
	public void setSecondsOfTimeout(short secondsOfTimeout) {
		this.shtSecondsOfTimeout = secondsOfTimeout;
	}

	public byte getZipFlag() {
		return byeZipFlag;
	}

	public void setZipFlag(byte zipFlag) {
		this.byeZipFlag = zipFlag;
	}

	public int getLengthOfCommand() {
		return iLengthOfCommand;
	}

	/**
	 * Stored as given; nothing here checks it against the bytes in bufferCommand.
	 */
	public void setLengthOfCommand(int lengthOfCommand) {
		this.iLengthOfCommand = lengthOfCommand;
	}

	public ByteBuffer getBufferCommand() {
		return bufferCommand;
	}

	/**
	 * Keeps the caller's buffer reference rather than a copy.
	 */
	public void setBufferCommand(ByteBuffer bufferCommand) {
		this.bufferCommand = bufferCommand;
	}

}
