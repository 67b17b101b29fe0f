/*
 * Active test reply: the header followed by one int, the maximum connections, 16 bytes in all.
 */
package com.welrarix.base.communication.common.command;

/**
 * 活跃测试返回消息：服务器允许的最大连接数
 */
public class CTCPSimpleMessageActiveTestRet extends CTCPSimpleMessage {

	public CTCPSimpleMessageActiveTestRetProperty pMessageActiveTestRetProperty = new CTCPSimpleMessageActiveTestRetProperty();

	public CTCPSimpleMessageActiveTestRet() {
		super();
		// 0x80000003
		super.messageHeader.setICommandId(-2147483645);
	}

	/**
	 * Both directions handle the header before the single int, so reading mirrors writing; the ID
	 * set above is the request's 3 with the top bit set, as CTCPSimpleMessageCommandResult builds
	 * replies.
	 */
	public int format(int dfAction) throws Exception {
		switch (dfAction) {
		case MESSAGE_CONVERT_ACTION_CALC_MARSHAL_BUFFER_SIZE:
		case MESSAGE_CONVERT_ACTION_MARSHAL:
			super.format(dfAction);
			MESSAGE_INTEGER_ENTRY(pMessageActiveTestRetProperty.getIMaxConnections(), dfAction);
			break;
		case MESSAGE_CONVERT_ACTION_UNMARSHAL:
			super.format(dfAction);
			pMessageActiveTestRetProperty.setIMaxConnections(MESSAGE_INTEGER_EXPORT());
			break;
		default:
			break;
		}
		return 0;
	}
}
