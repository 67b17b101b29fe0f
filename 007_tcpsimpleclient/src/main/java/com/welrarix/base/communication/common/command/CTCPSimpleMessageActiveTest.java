/*
 * Active test request: it only sets command ID 3, so it marshals to the bare 12-byte header.
 */
package com.welrarix.base.communication.common.command;

/**
 * 活跃测试消息，消息体为空
 */
public class CTCPSimpleMessageActiveTest extends CTCPSimpleMessage {

	public CTCPSimpleMessageActiveTest() {
		super();
		// 0x00000003
		super.messageHeader.setICommandId(3);
	}
}
