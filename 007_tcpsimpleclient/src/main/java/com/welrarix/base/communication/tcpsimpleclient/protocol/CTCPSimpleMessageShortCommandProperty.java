package com.welrarix.base.communication.tcpsimpleclient.protocol;

import java.nio.ByteBuffer;

/**
 * Body fields of a short command. The message class writes and reads these fields in its own fixed
 * order.
 */
public class CTCPSimpleMessageShortCommandProperty {

    // client id 4
    public int iClientId;
    
    // authentication client 16
	public byte[] abyeAuthenticationClient = new byte[16];
	
	// time stamp 4
	public int iTimeStamp;
	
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
	public int getClientId() {
		return iClientId;
	}

	public void setClientId(int clientId) {
		this.iClientId = clientId;
	}

	/**
	 * Returns the stored array itself, so changes made by the caller reach this object.
	 */
	public byte[] getAuthenticationClient() {
		return abyeAuthenticationClient;
	}

	/**
	 * Keeps the given array without copying. Passing null drops the default 16-byte array.
	 */
	public void setAuthenticationClient(byte[] abyteAuthenticationClient) {
		this.abyeAuthenticationClient = abyteAuthenticationClient;
	}

	public int getTimeStamp() {
		return iTimeStamp;
	}

	public void setTimeStamp(int timeStamp) {
		this.iTimeStamp = timeStamp;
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
	 * A short caps the timeout at 32767 seconds. A larger int cast down wraps to another value.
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

	public void setLengthOfCommand(int lengthOfCommand) {
		this.iLengthOfCommand = lengthOfCommand;
	}

	/**
	 * Returns the same buffer object, so its position is shared with every holder.
	 */
	public ByteBuffer getBufferCommand() {
		return bufferCommand;
	}

	public void setBufferCommand(ByteBuffer bufferCommand) {
		this.bufferCommand = bufferCommand;
	}
	
}
