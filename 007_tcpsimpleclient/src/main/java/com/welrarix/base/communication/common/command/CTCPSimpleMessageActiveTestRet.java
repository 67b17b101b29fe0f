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

	public int format(int dfAction) throws Exception {
		switch (dfAction) {
		case 0:
		case 1:
			super.format(dfAction);
			MESSAGE_INTEGER_ENTRY(pMessageActiveTestRetProperty.getIMaxConnections(), dfAction);
			break;
		case 2:
			super.format(dfAction);
			pMessageActiveTestRetProperty.setIMaxConnections(MESSAGE_INTEGER_EXPORT());
			break;
		default:
			break;
		}
		return 0;
	}
}
