/*
 * Carries one client-to-server command: its command, context and proxy client ids, a timeout in
 * seconds, a zip flag, a declared length, the content buffer and a caller-defined extra object.
 * Each value is a public field with a getter and setter that store and return it unchanged. The
 * class extends the pending-command base class, supplies its timeout through getTimeout, and can
 * be copied through clone.
 */
package com.welrarix.base.communication.tcpsimpleclient.protocol;

import com.welrarix.base.communication.pendingcommand.CPendingCommandBasic;

import java.nio.ByteBuffer;

public class CTCPSimpleClientToServerCommand extends CPendingCommandBasic implements
		Cloneable {

	// command id 4
	public int iCommandId;

	// client context info 4
	public int iContextId;

	// proxy client id 4
	public int iProxyClientId;

	// the seconds of timeout 2
	public short iSecondsOfTimeout;

	// whether zip or not 1
	public byte byeZipFlag;

	// the length of command 4
	public int iLengthOfCommand;

	// command content buffer n
	public ByteBuffer commandBuffer;
	
	/**
	 * 业务相关的附加属性
	 */
	public Object additionalData;

	/**
	 * Returns the stored seconds widened from short to long with no scaling, so a zero or negative
	 * value passes through unchanged.
	 */
	protected long getTimeout() {
		return iSecondsOfTimeout;
	}

	public int getCommandId() {
		return iCommandId;
	}

	public void setCommandId(int iCommandId) {
		this.iCommandId = iCommandId;
	}

	public int getContextId() {
		return iContextId;
	}

	public void setContextId(int iContextId) {
		this.iContextId = iContextId;
	}

	public int getProxyClientId() {
		return iProxyClientId;
	}

	public void setProxyClientId(int iProxyClientId) {
		this.iProxyClientId = iProxyClientId;
	}

	public short getSecondsOfTimeout() {
		return iSecondsOfTimeout;
	}

	public void setSecondsOfTimeout(short iSecondsOfTimeout) {
		this.iSecondsOfTimeout = iSecondsOfTimeout;
	}

	public byte getZipFlag() {
		return byeZipFlag;
	}

	public void setZipFlag(byte byeZipFlag) {
		this.byeZipFlag = byeZipFlag;
	}

	public int getLengthOfCommand() {
		return iLengthOfCommand;
	}

	/**
	 * Stored as given; nothing here checks it against the bytes left in commandBuffer.
	 */
	public void setLengthOfCommand(int iLengthOfCommand) {
		this.iLengthOfCommand = iLengthOfCommand;
	}

	public ByteBuffer getCommandBuffer() {
		return commandBuffer;
	}

	public void setCommandBuffer(ByteBuffer commandBuffer) {
		this.commandBuffer = commandBuffer;
	}

	public Object getAdditionalData() {
		return additionalData;
	}

	public void setAdditionalData(Object additionalData) {
		this.additionalData = additionalData;
	}

	/**
	 * Delegates to the superclass clone and casts the copy; if that throws
	 * CloneNotSupportedException, the trace is printed and null is returned, so callers have to
	 * handle null.
	 */
	public Object clone() {
		CTCPSimpleClientToServerCommand clonedCommand = null;
		try {
			clonedCommand = (CTCPSimpleClientToServerCommand) super
					.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return clonedCommand;
	}
}
