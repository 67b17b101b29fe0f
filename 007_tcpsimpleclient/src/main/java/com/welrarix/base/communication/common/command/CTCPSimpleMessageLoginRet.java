/*
 * Login reply; format puts a 4-byte result, a UCS-2 error string and a 4-byte max-connections
 * value after the header, and reads them back in that order.
 */
package com.welrarix.base.communication.common.command;

/**
 * 登录结果消息：结果、错误信息、服务器允许的最大连接数
 */
public class CTCPSimpleMessageLoginRet extends CTCPSimpleMessage {

	public CTCPSimpleMessageLoginRetProperty messageLoginRetProperty = new CTCPSimpleMessageLoginRetProperty();

	public CTCPSimpleMessageLoginRet() {
		super();
		// 0x80000001
		super.messageHeader.setICommandId(-2147483647);
	}

	public int format(int dfAction) throws Exception {
		switch (dfAction) {
		case MESSAGE_CONVERT_ACTION_CALC_MARSHAL_BUFFER_SIZE:
		case MESSAGE_CONVERT_ACTION_MARSHAL:
			super.format(dfAction);
			MESSAGE_INTEGER_ENTRY(messageLoginRetProperty.getIResult(), dfAction);
			MESSAGE_UCS2_STRING_ENTRY(messageLoginRetProperty.getStrErrorInfo(), dfAction);
			MESSAGE_INTEGER_ENTRY(messageLoginRetProperty.getIMaxConnections(), dfAction);
			break;
		case MESSAGE_CONVERT_ACTION_UNMARSHAL:
			super.format(dfAction);
			messageLoginRetProperty.setIResult(MESSAGE_INTEGER_EXPORT());
			messageLoginRetProperty.setStrErrorInfo(MESSAGE_UCS2_STRING_EXPORT());
			messageLoginRetProperty.setIMaxConnections(MESSAGE_INTEGER_EXPORT());
			break;
		default:
			break;
		}
		return 0;
	}
}
