/*
 * Manage reply with command id 0x80000004; format writes and reads a 4-byte result, then the error
 * text and the additional information as two UCS-2 strings.
 */
package com.welrarix.base.communication.common.command;

/**
 * 管理命令的返回消息（作为命令结果的内容返回）：结果、错误信息、附加信息
 */
public class CTCPSimpleMessageManageRet extends CTCPSimpleMessage {

	public CTCPSimpleMessageManageRetProperty pMessageManageRetProperty = new CTCPSimpleMessageManageRetProperty();

	public CTCPSimpleMessageManageRet() {
		super();
		// 0x80000004
		super.messageHeader.setICommandId(-2147483644);
	}

	/**
	 * Only the result, the error text and the additional information travel; the property's
	 * context id is neither written nor read here, so it keeps whatever value it had on the
	 * receiving side.
	 */
	public int format(int dfAction) throws Exception {
		switch (dfAction) {
		case MESSAGE_CONVERT_ACTION_CALC_MARSHAL_BUFFER_SIZE:
		case MESSAGE_CONVERT_ACTION_MARSHAL:
			super.format(dfAction);
			MESSAGE_INTEGER_ENTRY(pMessageManageRetProperty.getResult(), dfAction);
			MESSAGE_UCS2_STRING_ENTRY(pMessageManageRetProperty.getErrorInfo(), dfAction);
			MESSAGE_UCS2_STRING_ENTRY(pMessageManageRetProperty.getAdditionalInformation(), dfAction);
			break;
		case MESSAGE_CONVERT_ACTION_UNMARSHAL:
			super.format(dfAction);
			pMessageManageRetProperty.setResult(MESSAGE_INTEGER_EXPORT());
			pMessageManageRetProperty.setErrorInfo(MESSAGE_UCS2_STRING_EXPORT());
			pMessageManageRetProperty.setAdditionalInformation(MESSAGE_UCS2_STRING_EXPORT());
			break;
		default:
			break;
		}
		return 0;
	}
}
