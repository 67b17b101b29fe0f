/*
 * Logout reply message whose header id is the request's id 2 with the sign bit set; format adds no
 * body fields and defers to the base class.
 */
package com.welrarix.base.communication.tcpsimpleclient.protocol;

import com.welrarix.base.communication.common.command.CTCPSimpleMessage;

/**
 * 消息的包体内容还是空的,已经不需要字段了
 */
public class CTCPSimpleMessageLogoutRet extends CTCPSimpleMessage {

	public CTCPSimpleMessageLogoutRet() {
		super();
		// 0x80000002: logout reply
		super.messageHeader.setICommandId(-2147483646);
	}

	public int format(int dfAction) throws Exception {
		return super.format(dfAction);
	}

}
