/*
 * Logout request message with an empty body; the constructor sets command id 2 in the inherited
 * header, and format passes every action straight to the base class.
 */
package com.welrarix.base.communication.tcpsimpleclient.protocol;

import com.welrarix.base.communication.common.command.CTCPSimpleMessage;

/**
 * 消息的包体内容还是空的,已经不需要字段了
 */
public class CTCPSimpleMessageLogout extends CTCPSimpleMessage {

	public CTCPSimpleMessageLogout() {
		super();
		super.messageHeader.setICommandId(2);
	}

	public int format(int dfAction) throws Exception {
		return super.format(dfAction);
	}//~format
}
