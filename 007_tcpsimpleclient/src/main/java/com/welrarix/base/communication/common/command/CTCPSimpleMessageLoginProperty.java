/*
 * Body of the login message; the authenticator starts as a zeroed 16-byte array, and the getter
 * returns that array itself, so writes through it change what will be marshalled.
 */
package com.welrarix.base.communication.common.command;

/**
 * 登录消息的消息体
 */
public class CTCPSimpleMessageLoginProperty {
	// 客户端ID
	public int iClientId;
	// 16字节认证信息
	public byte[] byAuthenticationClient = new byte[16];
	// 时间戳
	public int iTimeStamp;

	public int getIClientId() {
		return iClientId;
	}

	public void setIClientId(int iClientId) {
		this.iClientId = iClientId;
	}

	public byte[] getByAuthenticationClient() {
		return byAuthenticationClient;
	}

	public void setByAuthenticationClient(byte[] byAuthenticationClient) {
		this.byAuthenticationClient = byAuthenticationClient;
	}

	public int getITimeStamp() {
		return iTimeStamp;
	}

	public void setITimeStamp(int iTimeStamp) {
		this.iTimeStamp = iTimeStamp;
	}
}
