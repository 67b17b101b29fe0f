/*
 * Holds the server address, port, client ID and password that the short client uses to connect and
 * authenticate. setServerIP resolves the host when it is set and caches the InetAddress, and
 * connect uses that cached address rather than the string.
 */
package com.welrarix.base.communication.tcpsimpleclient;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * <p>
 * Title: 短连接简单客户端启动参数
 * </p>
 * 
 */
public class CTCPSimpleShortClientStartParameter {

	private String strLocalIP; //本地IP

	private String strServerIP; //服务器端IP

	private int iServerPort; //服务端口

	private int iClientId;//客户端ID号

	private String strPassword; //登陆密码

	private InetAddress serverAddress = null;

	public String getLocalIP() {
		return strLocalIP;
	}

	public void setLocalIP(String strLocalIP) {
		this.strLocalIP = strLocalIP;
	}

	public String getServerIP() {
		return strServerIP;
	}

	public void setServerIP(String strServerIP) {
		try {
			// On UnknownHostException the stack trace is printed and serverAddress keeps its
			// previous value, null if never resolved. strServerIP is still updated.
			serverAddress = InetAddress.getByName(strServerIP);

		} catch (UnknownHostException e1) {

			e1.printStackTrace();
		}

		this.strServerIP = strServerIP;
	}

	public int getServerPort() {
		return iServerPort;
	}

	public void setServerPort(int serverPort) {
		this.iServerPort = serverPort;
	}

	public int getClientId() {
		return iClientId;
	}

	/**
	 * This setter is named setIClientId, while the matching getter is getClientId.
	 */
	public void setIClientId(int clientId) {
		this.iClientId = clientId;
	}

	public String getPassword() {
		return strPassword;
	}

	public void setPassword(String strPassword) {
		this.strPassword = strPassword;
	}

	public InetAddress getServerAddress() {
		return serverAddress;
	}

}
