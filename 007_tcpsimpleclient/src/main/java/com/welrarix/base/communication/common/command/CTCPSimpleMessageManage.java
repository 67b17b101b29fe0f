/*
 * Manage request with command id 4; it overrides no format, so this class writes only what the
 * base message writes.
 */
package com.welrarix.base.communication.common.command;

/**
 * 管理命令消息（命令ID为4，作为命令的内容发送），消息体为空
 */
public class CTCPSimpleMessageManage extends CTCPSimpleMessage {

	public CTCPSimpleMessageManageProperty pMessageManageProperty = new CTCPSimpleMessageManageProperty();

	public CTCPSimpleMessageManage() {
		super();
		// 0x00000004
		super.messageHeader.setICommandId(4);
	}
}
