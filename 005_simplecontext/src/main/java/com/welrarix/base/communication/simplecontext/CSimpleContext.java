/*
 * Carries one request's routing and bookkeeping data: source and destination IDs, command and
 * sequence numbers, the request object, a timeout in seconds and the time it was stored.
 * CSimpleContextManager clones it on add and writes its own context ID and add time into the copy.
 * It later hands that copy back on lookup, delete or timeout.
 */
package com.welrarix.base.communication.simplecontext;

public class CSimpleContext implements Cloneable
{

	/**
	 * @return 获取本上下文ID
	 */
	synchronized public int getContextId()
	{
		// Only the two context-ID accessors are synchronized; the manager writes this ID on its
		// private clone before storing it.
		return iContextId;
	}
	/**
	 * @param 获取本上下文ID
	 */
	synchronized public void setContextId(int contextId)
	{
		this.iContextId = contextId;
	}
	/**
	 * @return 获取本请求的来源业务服务对象
	 */
	public int getSourceServiceId()
	{
		return iSourceServiceId;
	}
	/**
	 * @param 获取本请求的来源业务服务对象
	 */
	public void setSourceServiceId(int sourceServiceId)
	{
		this.iSourceServiceId = sourceServiceId;
	}
	/**
	 * @return 获取本请求的来源通信服务对象
	 */
	public int getSourceConnecterId()
	{
		return iSourceConnecterId;
	}
	/**
	 * @param 获取本请求的来源通信服务对象
	 */
	public void setSourceConnecterId(int sourceConnecterId)
	{
		this.iSourceConnecterId = sourceConnecterId;
	}
	/**
	 * @return 获取本请求的来源通信服务对象客户端连接端口
	 */
	public int getSourcePort()
	{
		return iSourcePort;
	}
	/**
	 * @param 获取本请求的来源通信服务对象客户端连接端口
	 */
	public void setSourcePort(int sourcePort)
	{
		this.iSourcePort = sourcePort;
	}
	/**
	 * @return 获取本请求的来源业务服务对象请求的命令ID
	 */
	public int getCommandId()
	{
		return iCommandId;
	}
	/**
	 * @param commandId 获取本请求的来源业务服务对象请求的命令ID
	 */
	public void setCommandId(int commandId)
	{
		this.iCommandId = commandId;
	}
	/**
	 * @return 获取本请求的来源业务服务发送时请求的顺序号
	 */
	public int getSequenceId()
	{
		return iSequenceId;
	}
	/**
	 * @param sequenceId 获取本请求的来源业务服务发送时请求的顺序号
	 */
	public void setSequenceId(int sequenceId)
	{
		this.iSequenceId = sequenceId;
	}
	/**
	 * @return 获取本请求的来源业务服务对象请求的数据
	 */
	public Object getObject()
	{
		// clone() copies only this reference, so the stored copy and the caller's context share
		// one request object. The manager also uses that object as the key of its per-object map.
		return object;
	}
	/**
	 * @param object 获取本请求的来源业务服务对象请求的数据
	 */
	public void setObject(Object object)
	{
		this.object = object;
	}
	/**
	 * @return 获取本请求超时时间
	 */
	public int getSecondsOfTimeout()
	{
		// The manager stores a context only when this value is above zero. It expires the context
		// once the whole seconds elapsed since the add time exceed it.
		return iSecondsOfTimeout;
	}
	/**
	 * @param secondsOfTimeout 获取本请求超时时间
	 */
	public void setSecondsOfTimeout(int secondsOfTimeout)
	{
		this.iSecondsOfTimeout = secondsOfTimeout;
	}
	/**
	 * @return 获取本请求的目的业务服务对象
	 */
	public int getDestinationServiceId()
	{
		return iDestinationServiceId;
	}
	/**
	 * @param destinationServiceId 获取本请求的目的业务服务对象
	 */
	public void setDestinationServiceId(int destinationServiceId)
	{
		this.iDestinationServiceId = destinationServiceId;
	}
	/**
	 * @return 获取本请求的目的通信服务对象
	 */
	public int getDestinationConnecterId()
	{
		return iDestinationConnecterId;
	}
	/**
	 * @param destinationConnecterId 获取本请求的目的通信服务对象
	 */
	public void setDestinationConnecterId(int destinationConnecterId)
	{
		this.iDestinationConnecterId = destinationConnecterId;
	}
	/**
	 * @return 获得系统的增加时间
	 */
	public long getAddTime()
	{
		// Milliseconds since the epoch, taken from new Date().getTime() by the manager when it
		// stores the context; any value the caller set is overwritten on add.
		return lAddTime;
	}
	/**
	 * @param 系统的增加时间
	 */
	public void setAddTime(long addTime)
	{
		this.lAddTime = addTime;
	}
	/**
	 * @return 获取附加数据
	 */
	public byte[] getAdditionalData()
	{
		// The array is returned as held, and clone() copies only the reference, so a clone and its
		// source share one array.
		return bsAdditionalData;
	}
	/**
	 * @param 将附加数据
	 */
	public void setAdditionalData(byte[] additionalData)
	{
		this.bsAdditionalData = additionalData;
	}
	public int getLPARAM()
	{
		return iLPARAM;
	}
	public void setLPARAM(int nlparam)
	{
		iLPARAM = nlparam;
	}
	public int getWPARAM()
	{
		return iWPARAM;
	}
	public void setWPARAM(int nwparam)
	{
		iWPARAM = nwparam;
	}
	public int getClientId() {
		return iClientId;
	}
	public void setClientId(int clientId) {
		this.iClientId = clientId;
	}
	public Object clone()
	{
		Object o = null;
		try
		{
			// Object.clone makes a shallow field-by-field copy, which the manager casts back to
			// CSimpleContext; on CloneNotSupportedException a message is printed and null is
			// returned.
			o = super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			System.err.println("AbstractSpoon is not Cloneable");
		}
		return o;
	}


	private int iLPARAM;
	private int iClientId;
	/** 请求的上下文ID */
	private int iContextId;
	/** 本请求的来源业务服务对象Id */
	private int iSourceServiceId;
	/** 本请求的来源通信服务对象Id */
	private int iSourceConnecterId;
	/** 本请求的来源通信服务对象客户端连接端口 */
	private int iSourcePort;
	/** 本请求的来源业务服务对象请求的命令ID */
	private int iCommandId;
	/** 本请求的来源业务服务发送时请求的顺序号 */
	private int iSequenceId;
	/** 本请求的来源业务服务对象请求的数据 */
	private Object object;
	/** 本请求超时时间*/
	private int iSecondsOfTimeout;
	/** 本请求的目的业务服务对象Id */
	private int iDestinationServiceId;
	/** 本请求的目的通信服务对象Id */
	private int iDestinationConnecterId;
	/** 本请求的增加时间 */
	private long lAddTime;
	/**附加数据*/
    private byte[] bsAdditionalData;
   private int iWPARAM;
}
