/*
 * XML command reply with command id 0x80000006; format writes a 4-byte result, then the error text
 * and the result text as UCS-2 strings, and reads them back in the same order.
 */
package com.welrarix.base.communication.common.command;

/**
 * XML命令的返回消息（作为命令结果的内容返回）：结果、错误信息、返回结果
 */
public class CTCPSimpleMessageXMLCommandRet extends CTCPSimpleMessage {

	public CTCPSimpleMessageXMLCommandRetProperty messageXMLCommandRetProperty = new CTCPSimpleMessageXMLCommandRetProperty();

	public CTCPSimpleMessageXMLCommandRet() {
		super();
		// 0x80000006
		super.messageHeader.setICommandId(-2147483642);
	}

	/**
	 * The property's context id and additional data are not put on the wire.
	 */
	public int format(int dfAction) throws Exception {
		switch (dfAction) {
		case MESSAGE_CONVERT_ACTION_CALC_MARSHAL_BUFFER_SIZE:
		case MESSAGE_CONVERT_ACTION_MARSHAL:
			super.format(dfAction);
			MESSAGE_INTEGER_ENTRY(messageXMLCommandRetProperty.getIResult(), dfAction);
			MESSAGE_UCS2_STRING_ENTRY(messageXMLCommandRetProperty.getErrorInfo(), dfAction);
			MESSAGE_UCS2_STRING_ENTRY(messageXMLCommandRetProperty.getStrResult(), dfAction);
			break;
		case MESSAGE_CONVERT_ACTION_UNMARSHAL:
			super.format(dfAction);
			messageXMLCommandRetProperty.setIResult(MESSAGE_INTEGER_EXPORT());
			messageXMLCommandRetProperty.setErrorInfo(MESSAGE_UCS2_STRING_EXPORT());
			messageXMLCommandRetProperty.setStrResult(MESSAGE_UCS2_STRING_EXPORT());
			break;
		default:
			break;
		}
		return 0;
	}
}
