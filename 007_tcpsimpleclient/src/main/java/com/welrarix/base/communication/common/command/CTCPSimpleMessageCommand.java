/*
 * Command request: after the header, format writes or reads the proxy client ID, the timeout
 * seconds, the zip flag and the command buffer, in the same order both ways. The fixed part of the
 * body is 7 bytes (int, short, byte) ahead of the buffer.
 */
package com.welrarix.base.communication.common.command;

/**
 * 命令消息：代理客户端ID、超时秒数、压缩标识、命令内容
 */
public class CTCPSimpleMessageCommand extends CTCPSimpleMessage {

	public CTCPSimpleMessageCommandProperty messageCommandProperty = new CTCPSimpleMessageCommandProperty();

	/**
	 * Leaves the command ID at 0; on unmarshal the real ID is read from the header.
	 */
	public CTCPSimpleMessageCommand() {
		super();
	}

	public CTCPSimpleMessageCommand(int iCommandId) {
		super();
		super.messageHeader.setICommandId(iCommandId);
	}

	public int format(int dfAction) throws Exception {
		switch (dfAction) {
		case MESSAGE_CONVERT_ACTION_CALC_MARSHAL_BUFFER_SIZE:
		case MESSAGE_CONVERT_ACTION_MARSHAL:
			super.format(dfAction);
			MESSAGE_INTEGER_ENTRY(messageCommandProperty.getProxyClientId(), dfAction);
			MESSAGE_SHORT_ENTRY(messageCommandProperty.getSecondsOfTimeout(), dfAction);
			MESSAGE_BYTE_ENTRY(messageCommandProperty.getZipFlag(), dfAction);
			MESSAGE_DYNAMIC_BUFFER_ALLOC_MEMORY_ENTRY(messageCommandProperty.getBufferCommand(), dfAction);
			break;
		case MESSAGE_CONVERT_ACTION_UNMARSHAL:
			super.format(dfAction);
			messageCommandProperty.setProxyClientId(MESSAGE_INTEGER_EXPORT());
			messageCommandProperty.setSecondsOfTimeout(MESSAGE_SHORT_EXPORT());
			messageCommandProperty.setZipFlag(MESSAGE_BYTE_EXPORT());
			messageCommandProperty.setBufferCommand(MESSAGE_DYNAMIC_BUFFER_ALLOC_MEMORY_EXPORT());
			break;
		default:
			break;
		}
		return 0;
	}
}
