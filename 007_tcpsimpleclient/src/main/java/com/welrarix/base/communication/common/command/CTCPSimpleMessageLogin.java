/*
 * Login request with command id 1, set in the constructor; format adds a 4-byte client id, a fixed
 * 16-byte authenticator and a 4-byte timestamp after the header that the base class writes or
 * reads.
 */
package com.welrarix.base.communication.common.command;

/**
 * 登录消息：客户端ID、16字节认证信息、时间戳
 */
public class CTCPSimpleMessageLogin extends CTCPSimpleMessage {

	public CTCPSimpleMessageLoginProperty messageLoginProperty = new CTCPSimpleMessageLoginProperty();

	public CTCPSimpleMessageLogin() {
		super();
		// 0x00000001
		super.messageHeader.setICommandId(1);
	}

	/**
	 * The size pass and the marshal pass share one branch and one field order, so the computed
	 * size matches the bytes written; the unmarshal branch reads the fields in that same order,
	 * and the method returns 0 whenever it does not throw.
	 */
	public int format(int dfAction) throws Exception {
		switch (dfAction) {
		case MESSAGE_CONVERT_ACTION_CALC_MARSHAL_BUFFER_SIZE:
		case MESSAGE_CONVERT_ACTION_MARSHAL:
			super.format(dfAction);
			MESSAGE_INTEGER_ENTRY(messageLoginProperty.getIClientId(), dfAction);
			MESSAGE_FIXED_VECTOR_ENTRY(messageLoginProperty.getByAuthenticationClient(), dfAction);
			MESSAGE_INTEGER_ENTRY(messageLoginProperty.getITimeStamp(), dfAction);
			break;
		case MESSAGE_CONVERT_ACTION_UNMARSHAL:
			super.format(dfAction);
			messageLoginProperty.setIClientId(MESSAGE_INTEGER_EXPORT());
			messageLoginProperty.setByAuthenticationClient(MESSAGE_FIXED_VECTOR_EXPORT(16));
			messageLoginProperty.setITimeStamp(MESSAGE_INTEGER_EXPORT());
			break;
		default:
			break;
		}
		return 0;
	}
}
