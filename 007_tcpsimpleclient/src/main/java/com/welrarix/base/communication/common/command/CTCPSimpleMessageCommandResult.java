/*
 * Command reply: the header, then the result code, the UCS2 error text, the zip flag and the
 * result buffer, in the same order for writing and reading.
 */
package com.welrarix.base.communication.common.command;

/**
 * 命令结果消息：结果、错误信息、压缩标识、结果内容；命令ID为请求的命令ID加上最高位
 */
public class CTCPSimpleMessageCommandResult extends CTCPSimpleMessage {

	public CTCPSimpleMessageCommandResultProperty messageCommandResultProperty = new CTCPSimpleMessageCommandResultProperty();

	/**
	 * 用于散集收到的命令结果
	 */
	public CTCPSimpleMessageCommandResult() {
		// The read pass replaces the ID set below with the one in the received header.
		super();
		// 0x80000000
		super.messageHeader.setICommandId(0x80000000);
	}

	/**
	 * 回复一条命令：命令ID为请求的命令ID加上最高位，序列号与请求相同
	 */
	public CTCPSimpleMessageCommandResult(int iCommandId, int iSequenceId) {
		super();
		// OR-ing sets the top bit: request 17 (0x00000011) gets reply ID 0x80000011, and request 3
		// gets 0x80000003, the same ID as the active test reply; as an int the result is negative.
		super.messageHeader.setICommandId(iCommandId | 0x80000000);
		super.messageHeader.setISequenceId(iSequenceId);
	}

	public int format(int dfAction) throws Exception {
		switch (dfAction) {
		case MESSAGE_CONVERT_ACTION_CALC_MARSHAL_BUFFER_SIZE:
		case MESSAGE_CONVERT_ACTION_MARSHAL:
			super.format(dfAction);
			MESSAGE_INTEGER_ENTRY(messageCommandResultProperty.getResult(), dfAction);
			MESSAGE_UCS2_STRING_ENTRY(messageCommandResultProperty.getErrorInfo(), dfAction);
			MESSAGE_BYTE_ENTRY(messageCommandResultProperty.getZipFlag(), dfAction);
			MESSAGE_DYNAMIC_BUFFER_ALLOC_MEMORY_ENTRY(messageCommandResultProperty.getCommandResultBuffer(), dfAction);
			break;
		case MESSAGE_CONVERT_ACTION_UNMARSHAL:
			super.format(dfAction);
			messageCommandResultProperty.setResult(MESSAGE_INTEGER_EXPORT());
			messageCommandResultProperty.setErrorInfo(MESSAGE_UCS2_STRING_EXPORT());
			messageCommandResultProperty.setZipFlag(MESSAGE_BYTE_EXPORT());
			messageCommandResultProperty.setCommandResultBuffer(MESSAGE_DYNAMIC_BUFFER_ALLOC_MEMORY_EXPORT());
			break;
		default:
			break;
		}
		return 0;
	}
}
