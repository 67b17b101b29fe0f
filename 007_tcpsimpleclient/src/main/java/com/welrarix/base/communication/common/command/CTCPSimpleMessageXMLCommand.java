/*
 * XML command request with command id 6; format writes the command type and then the command text
 * as two UCS-2 strings after the header, and reads them back in the same order.
 */
package com.welrarix.base.communication.common.command;

/**
 * XML命令消息（命令ID为6，作为命令的内容发送）：命令类型、命令内容
 */
public class CTCPSimpleMessageXMLCommand extends CTCPSimpleMessage {

	public CTCPSimpleMessageXMLCommandProperty messageXMLCommandProperty = new CTCPSimpleMessageXMLCommandProperty();

	public CTCPSimpleMessageXMLCommand() {
		super();
		// 0x00000006
		super.messageHeader.setICommandId(6);
	}

	/**
	 * The property's context id, proxy client id and timeout are not part of this message body.
	 */
	public int format(int dfAction) throws Exception {
		switch (dfAction) {
		case MESSAGE_CONVERT_ACTION_CALC_MARSHAL_BUFFER_SIZE:
		case MESSAGE_CONVERT_ACTION_MARSHAL:
			super.format(dfAction);
			MESSAGE_UCS2_STRING_ENTRY(messageXMLCommandProperty.getStrCommandType(), dfAction);
			MESSAGE_UCS2_STRING_ENTRY(messageXMLCommandProperty.getStrCommand(), dfAction);
			break;
		case MESSAGE_CONVERT_ACTION_UNMARSHAL:
			super.format(dfAction);
			messageXMLCommandProperty.setStrCommandType(MESSAGE_UCS2_STRING_EXPORT());
			messageXMLCommandProperty.setStrCommand(MESSAGE_UCS2_STRING_EXPORT());
			break;
		default:
			break;
		}
		return 0;
	}
}
