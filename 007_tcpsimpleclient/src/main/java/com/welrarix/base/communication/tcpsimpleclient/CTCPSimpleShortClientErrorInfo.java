/*
 * Defines the numeric result codes of the short-connection client: 0 for success and 801 to 811
 * above a base of 800. It also maps each code to a text that starts with a fixed client label.
 */
package com.welrarix.base.communication.tcpsimpleclient;

/**
 * <p>
 * Title: 短连接简单客户端错误码类
 * </p>
 * 
 */
public class CTCPSimpleShortClientErrorInfo {
	/**
	 * Every failure code is this base plus an offset from 1 to 11.
	 */
	public static final int ERROR_CODE_BASE = 800;
	
	//处理成功
	public static final int DISPOSE_SUCCEED = 0;

	//找不到服务器主机
	public static final int UN_KNOWN_HOST = ERROR_CODE_BASE + 1;
	
	//连接服务器出现错误
	public static final int CONNECT_TO_SERVICE_ERROR = ERROR_CODE_BASE + 2;

	//发送到服务器错误
	public static final int SEND_TO_SERVICE_ERROR = ERROR_CODE_BASE + 3;

	//列集失败
	public static final int MARSHAL_MESSAGE_ERROR = ERROR_CODE_BASE + 4;
	
	//散集失败
	public static final int UNMARSHAL_MESSAGE_ERROR = ERROR_CODE_BASE + 5;
	
	//压缩命令失败
	public static final int COMMAND_ZIP_ERROR = ERROR_CODE_BASE + 6;
	
	//命令为NULL
	public static final int COMMAND_NULL = ERROR_CODE_BASE + 7;
	
	//通讯出错
	public static final int COMMUNICATION_ERROR = ERROR_CODE_BASE + 8;
	
	//通讯超时
	public static final int SOCKET_TIMEOUT = ERROR_CODE_BASE + 9;
	
	//接收到错误的数据包
	public static final int PACKAGE_ERROR = ERROR_CODE_BASE + 10;
	
	//解压缩命令失败
	public static final int COMMAND_UN_ZIP_ERROR = ERROR_CODE_BASE + 11;
	
	
	/**
	 * 根据错误码获得错误描述
	 * 
	 * @param code
	 *            int 错误码
	 * @return String 错误描述 
	 */
	public static String getErrorDescription(int code) {

		// Each description starts with this label. For example, 808 yields the label followed by
		// the communication-error text.
		String strError = "短连接简单客户端类";

		switch (code) {

		case UN_KNOWN_HOST:
			strError += "找不到服务器主机";
			break;
			
		case CONNECT_TO_SERVICE_ERROR:
			strError += "连接服务器出现错误";
			break;
			
		case SEND_TO_SERVICE_ERROR:
			strError += "发送到服务器出现错误";
			break;
			
		case MARSHAL_MESSAGE_ERROR:
			strError += "列集失败";
			break;
			
		case UNMARSHAL_MESSAGE_ERROR:
			strError += "散集失败";
			break;

		case COMMAND_ZIP_ERROR:
			strError += "压缩命令失败";
			break;

		case COMMAND_NULL:
			strError += "命令为NULL";
			break;
			
		case COMMUNICATION_ERROR:
			strError += "通讯出错";
			break;
			
		case SOCKET_TIMEOUT:
			strError += "通讯超时";
			break;
			
		case PACKAGE_ERROR:
			strError += "接收到错误的数据包";
			break;
			
		case COMMAND_UN_ZIP_ERROR:
			strError += "解压缩命令失败";
			break;
			
		// Codes not listed here, including DISPOSE_SUCCEED and any server-defined code, get the
		// unknown-error text.
		default:
			strError += "未知错误";
			break;
		}

		return strError;
	}
}
