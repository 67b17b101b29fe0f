/*
 * Body of the active test reply; the public field and its accessors hold the same value.
 */
package com.welrarix.base.communication.common.command;

/**
 * 活跃测试返回消息的消息体
 */
public class CTCPSimpleMessageActiveTestRetProperty {
	// 服务器允许的最大连接数
	public int iMaxConnections;

	public int getIMaxConnections() {
		return iMaxConnections;
	}

	public void setIMaxConnections(int iMaxConnections) {
		this.iMaxConnections = iMaxConnections;
	}
}
