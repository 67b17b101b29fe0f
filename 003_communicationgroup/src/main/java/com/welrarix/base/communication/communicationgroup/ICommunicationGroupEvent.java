package com.welrarix.base.communication.communicationgroup;

/**
 * 通讯组管理类的事件接口
 */
public interface ICommunicationGroupEvent {
	/**
	 * 句柄上已没有等待结果的命令
	 */
	public void OnCommunicationCommandEmpty(int serviceId, Object socketHashCode, int handleStatus);

	/**
	 * 命令出错：errorType 0为句柄被删除，2为组被删除，3为用户删除
	 */
	public void OnCommunicationCommandError(int serviceId, Object socketHashCode, int sequence, int errorType, int errorCode,
			String errorInfo, CCommunicationCommandItem _Command);

	/**
	 * 命令得到结果
	 */
	public void OnCommunicationCommandResult(int serviceId, Object socketHashCode, int sequence,
			CCommunicationCommandItem _Command, byte[] arrary);

	/**
	 * 命令超时
	 */
	public void OnCommunicationCommandTimeout(int serviceId, Object socketHashCode, int sequence,
			CCommunicationCommandItem _Command);

	/**
	 * 组被删除
	 */
	public void OnCommunicationGroupDeleted(int serviceId, CCommunicationGroupItem group);

	/**
	 * 组中已没有句柄
	 */
	public void OnCommunicationGroupEmpty(int serviceId, CCommunicationGroupItem group);

	/**
	 * 组中有了第一个句柄
	 */
	public void OnCommunicationGroupNotEmpty(int serviceId, CCommunicationGroupItem group);

	/**
	 * 组中句柄数量改变
	 */
	public void OnCommunicationGroupNumberOfHandlesChanged(int serviceId, CCommunicationGroupItem group, int numberOfHandles);
}
