/*
 * Holds the numeric result codes that CTCPCommunication returns and passes to its event callbacks:
 * 0 for success and 401 to 414 for failures. getCTCPCommunicationErrorInfo turns a code into a
 * short Chinese description. Each failure code is ERROR_CODE_BASE plus a fixed offset, so every
 * code is a compile-time constant that can serve as a switch label.
 */
package com.welrarix.base.communication.communication;

/**
 * 功能:定义CTCPCommunication类的状态信息
 */
public class CTCPCommunicationErrorInfo
{
	public static final int CTCPCOMMUNICATION_SERVER_SUCCEED = 0; // 操作成功

	/**
	 * Changing this shifts every failure code, and any handler that compares against a literal
	 * value such as 409 would stop matching.
	 */
	public static final int ERROR_CODE_BASE = 400; // 错误信息值基

	public static final int CTCPCOMMUNICATION_SETSTATUS_ERROR = (1 + ERROR_CODE_BASE); // 通讯类当前状态不允许开始操作

	public static final int CTCPCOMMUNICATION_CREAT_SELECTOR_ERROR = (2 + ERROR_CODE_BASE); // 创建通讯类选择器失败

	public static final int CTCPCOMMUNICATION_SERVER_STATUS_ERROR = (3 + ERROR_CODE_BASE); // 通讯类服务状态判断失败

	public static final int CTCPCOMMUNICATION_SOCKETCHANNELSLIST_INSERT_ERROR = (4 + ERROR_CODE_BASE); // 新建套接字通讯对象到集合失败

	public static final int CTCPCOMMUNICATION_SOCKETCHANNEL_DELETED = (5 + ERROR_CODE_BASE); // 套接字通讯对象不存在错误

	public static final int CTCPCOMMUNICATION_REGISTER_EVENT_ERROR = (6 + ERROR_CODE_BASE); // 套接字通讯对象注册事件失败

	public static final int CTCPCOMMUNICATION_CREAT_THREADPOOL_ERROR = (7 + ERROR_CODE_BASE); // 通讯类创建线程池错误

	public static final int CTCPCOMMUNICATION_START_TASK_DISTRIBUTE_ERROR = (8 + ERROR_CODE_BASE); // 通讯类启动任务分发线程时出现错误

	/**
	 * requestSend returns this when the direct send throws anything other than
	 * ClosedChannelException.
	 */
	public static final int CSOCKETHANDLE_REMOTE_HOST_COLSE = (9 + ERROR_CODE_BASE); // 通讯类远程主机强迫关闭一个连接

	public static final int CSOCKETHANDLE_LOCAl_HOST_COLSE = (10 + ERROR_CODE_BASE); // 通讯类本地主机强迫关闭一个连接

	public static final int CSOCKETHANDLE_DATA_LOGIC_ERROR = (11 + ERROR_CODE_BASE); // 数据包发生逻辑错误

	public static final int CSOCKETHANDLE_OBJECT_DELETE = (12 + ERROR_CODE_BASE); // CSocketHandle通道被删除

	/**
	 * requestSend returns this when the direct send throws ClosedChannelException.
	 */
	public static final int CSOCKETHANDLE_SOCKETCHANNEL_COLSE = (13 + ERROR_CODE_BASE); // SocketChannel通道被关闭

	public static final int INNER_ERROR = (14 + ERROR_CODE_BASE); // 通讯类在运行过程中产生的内部错误

	/**
	 * 功能:得到某个错误码表示的错误信息
	 * 
	 * @param code
	 *            错误编码
	 * @return 错误信息
	 */
	public static String getCTCPCommunicationErrorInfo(int code)
	{
		String strErrorDescription = "";
		// Every case label is a static final int built from constants, which a switch requires.
		switch (code)
		{
			case CTCPCOMMUNICATION_SETSTATUS_ERROR:
				strErrorDescription = "通讯类设置状态失败";
				break;
			case CTCPCOMMUNICATION_CREAT_SELECTOR_ERROR:
				strErrorDescription = "通讯类创建选择器失败";
				break;
			case CTCPCOMMUNICATION_SERVER_STATUS_ERROR:
				strErrorDescription = "通讯类服务状态错误";
				break;
			case CTCPCOMMUNICATION_SOCKETCHANNELSLIST_INSERT_ERROR:
				strErrorDescription = "通讯类的socketChannelsList属性可能被删除";
				break;
			case CTCPCOMMUNICATION_SOCKETCHANNEL_DELETED:
				strErrorDescription = "通讯类SocketChannel对象已经被删除";
				break;
			case CTCPCOMMUNICATION_REGISTER_EVENT_ERROR:
				strErrorDescription = "通讯类事件注册失败";
				break;
			case CTCPCOMMUNICATION_CREAT_THREADPOOL_ERROR:
				strErrorDescription = "通讯类创建线程池错误";
				break;
			case CTCPCOMMUNICATION_START_TASK_DISTRIBUTE_ERROR:
				strErrorDescription = "通讯类启动任务分发线程时出现错误";
				break;
			case CSOCKETHANDLE_REMOTE_HOST_COLSE:
				strErrorDescription = "通讯类远程主机强迫关闭一个连接";
				break;
			case CSOCKETHANDLE_LOCAl_HOST_COLSE:
				strErrorDescription = "通讯类本地主机强迫关闭一个连接";
				break;
			case CSOCKETHANDLE_DATA_LOGIC_ERROR:
				strErrorDescription = "数据包发生逻辑错误";
				break;
			case CSOCKETHANDLE_OBJECT_DELETE:
				strErrorDescription = "CSocketHandle通道被删除";
				break;
			case CSOCKETHANDLE_SOCKETCHANNEL_COLSE:
				strErrorDescription = "SocketChannel通道被关闭";
				break;
			case INNER_ERROR:
				strErrorDescription = "通讯类在运行过程中产生的内部错误";
				break;
			// Also covers 0, so the success code maps to the unknown-error text.
			default:
				strErrorDescription = "未知错误";
				break;
		}

		return strErrorDescription;
	}
}
