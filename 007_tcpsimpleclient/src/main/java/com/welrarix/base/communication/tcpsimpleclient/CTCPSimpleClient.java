/*
 * Runs a TCP client that logs in to one server, keeps a set of connections to it, and exchanges
 * framed commands and command results in both directions. start brings up a context manager, a
 * communication group manager, a socket communication layer, a connector and a timer thread, and
 * each of them calls back into this class through the listener interfaces it implements. An
 * outgoing command either gets a sequence id and a socket from the group manager or waits in the
 * pending pool. Each incoming package is sent by its command id to login, active-test, command or
 * result handling. On each tick the timer opens connections up to the negotiated limit and expires
 * logins, heartbeats, pending commands and contexts.
 */
package com.welrarix.base.communication.tcpsimpleclient;

import com.welrarix.base.communication.common.command.CTCPSimpleMessage;
import com.welrarix.base.communication.common.command.CTCPSimpleMessageActiveTest;
import com.welrarix.base.communication.common.command.CTCPSimpleMessageActiveTestRet;
import com.welrarix.base.communication.common.command.CTCPSimpleMessageCommand;
import com.welrarix.base.communication.common.command.CTCPSimpleMessageCommandResult;
import com.welrarix.base.communication.common.command.CTCPSimpleMessageLogin;
import com.welrarix.base.communication.common.command.CTCPSimpleMessageLoginRet;
import com.welrarix.base.communication.common.command.CTCPSimpleMessageManage;
import com.welrarix.base.communication.common.command.CTCPSimpleMessageManageProperty;
import com.welrarix.base.communication.common.command.CTCPSimpleMessageManageRet;
import com.welrarix.base.communication.common.command.CTCPSimpleMessageManageRetProperty;
import com.welrarix.base.communication.common.command.CTCPSimpleMessageXMLCommand;
import com.welrarix.base.communication.common.command.CTCPSimpleMessageXMLCommandProperty;
import com.welrarix.base.communication.common.command.CTCPSimpleMessageXMLCommandRet;
import com.welrarix.base.communication.common.command.CTCPSimpleMessageXMLCommandRetProperty;
import com.welrarix.base.communication.communication.CTCPCommunication;
import com.welrarix.base.communication.communication.CTCPCommunicationErrorInfo;
import com.welrarix.base.communication.communication.ITCPCommunicationEvent;
import com.welrarix.base.communication.communicationgroup.CComandAddResultBean;
import com.welrarix.base.communication.communicationgroup.CCommunicationCommandItem;
import com.welrarix.base.communication.communicationgroup.CCommunicationGroupItem;
import com.welrarix.base.communication.communicationgroup.CCommunicationGroupManager;
import com.welrarix.base.communication.communicationgroup.CGroupHandleNumberBean;
import com.welrarix.base.communication.communicationgroup.CSocketHandleStatusBean;
import com.welrarix.base.communication.communicationgroup.ICommunicationGroupEvent;
import com.welrarix.base.communication.pendingcommand.CPendingCommandManager;
import com.welrarix.base.communication.pendingcommand.CPendingCommandProperty;
import com.welrarix.base.communication.simplecontext.CAddContextResult;
import com.welrarix.base.communication.simplecontext.CDeleteContextResult;
import com.welrarix.base.communication.simplecontext.CSimpleContext;
import com.welrarix.base.communication.simplecontext.CSimpleContextManager;
import com.welrarix.base.communication.simplecontext.ISimpleContextEvent;
import com.welrarix.base.communication.tcpconnect.CTCPConnectEx;
import com.welrarix.base.communication.tcpconnect.CTCPConnectExErrorInfo;
import com.welrarix.base.communication.tcpconnect.CTCPConnectExRequest;
import com.welrarix.base.communication.tcpconnect.ITCPConnectExEvent;
import com.welrarix.base.communication.tcpsimpleclient.protocol.CTCPSimpleClientToServerCommand;
import com.welrarix.base.communication.tcpsimpleclient.protocol.CTCPSimpleClientToServerCommandResult;
import com.welrarix.base.util.CLog;
import com.welrarix.base.util.CMemoryZip;
import com.welrarix.base.util.CMemoryZipBean;
import com.welrarix.base.util.CServiceStatusManager;
import com.welrarix.base.util.CServiceStatusManagerBean;
import com.welrarix.base.util.CThreadEx;
import com.welrarix.base.util.IThreadExEvent;
import com.welrarix.common.ConfigurationFile;
import com.welrarix.common.ExceptionToString;
import com.welrarix.common.Md5;
import com.welrarix.common.ReturnValue;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Every listener callback reports through g_Event and takes the service id from g_StartParameter.
 * Both must therefore be set by start before any manager it starts, or the timer, can call back.
 */
public class CTCPSimpleClient implements ICommunicationGroupEvent,
		ITCPCommunicationEvent, ITCPConnectExEvent, ISimpleContextEvent,
		IThreadExEvent {

	/**
	 * Connection limit used by the timer and by the successful-connect callback. It starts at 1,
	 * so until a login reply arrives at most one connection is requested. DisposeLoginRet and
	 * DisposeActiveTestRet then set it, through setMaxConnection, to the smaller of the server's
	 * figure and the configured maximum.
	 */
	private AtomicInteger g_iMaxConnection = new AtomicInteger(1);

	/** 上下文管理器 */
	private CSimpleContextManager g_Context;

	/** 通讯管理器 */
	private CTCPCommunication g_Communication;

	/** 线程类 */
	private CThreadEx g_ThreadEx;

	/** 连接服务器管理器 */
	private CTCPConnectEx g_ConnecterEx;

	/** 通信组管理类 */
	private CCommunicationGroupManager g_CommGroup;

	/** 日志管理类 */
	private CLog g_Log;

	/** 服务状态管理类 */
	private CServiceStatusManager g_ServiceStatusManager;

	/** 事件回调函数接口 */
	private ITCPSimpleClientEvent g_Event;

	/** 客户端错误信息管理 */
	private CTCPSimpleClientErrorInfo g_ErrorInfo;

	/** 启动参数类 */
	private CTCPSimpleClientStartParameter g_StartParameter;

	/** Connection处理命令的线程池 */
	private ThreadPoolExecutor g_ConnectionDisposeCommandThreadPool;

	/** Connection处理命令应答的线程池 */
	private ThreadPoolExecutor g_ConnectionDisposeCommandResultThreadPool;

	/** 缓存命令 */
	private CPendingCommandManager g_PendingCommandManager = new CPendingCommandManager();
	
	/**
	 * Set only by the path-based start overload. The overload taking a ConfigurationFile object
	 * leaves it unchanged.
	 */
	private ConfigurationFile configurationFile;

	/**
	 * 初始化简单客户端操作类
	 */
	public CTCPSimpleClient() {
		// The constructor only creates the managers; nothing runs until start. g_StartParameter
		// already holds an empty parameter object, so getters called before start don't hit null.
		g_Context = new CSimpleContextManager();
		g_Communication = new CTCPCommunication();
		g_ConnecterEx = new CTCPConnectEx();
		g_CommGroup = new CCommunicationGroupManager();
		g_Log = new CLog();
		g_ServiceStatusManager = new CServiceStatusManager();
		g_StartParameter = new CTCPSimpleClientStartParameter();
	}

	/**
	 * 功能说明：从配置启动简单客户端 说明：通过配置文件和Section名的方式去访问 @return 错误码
	 */
	public int start(ITCPSimpleClientEvent inputEvent,
			String strConfigurationFilePath, String section) {
		// Loads the file, keeps it in configurationFile, and defers to the ConfigurationFile
		// overload, so both overloads read the same keys and defaults.
		this.configurationFile = new ConfigurationFile(
				strConfigurationFilePath);
		return start(inputEvent, configurationFile, section);
	}

	/**
	 * 功能说明：从配置文件启动简单客户端 说明：直接通过配置文件对象访问 @return 错误码
	 */
	public int start(ITCPSimpleClientEvent inputEvent,
			ConfigurationFile configurationFile, String section) {
		// A fresh parameter object is filled from the section and passed to start(parameter). The
		// loader fails only for a null output object, which cannot happen here, so keys missing
		// from the section simply take their defaults.
		CTCPSimpleClientStartParameter parameter = new CTCPSimpleClientStartParameter();
		getStartParameterFromSetupFile(inputEvent, configurationFile, section,
				parameter);
		return start(parameter);
	}

	/**
	 * 功能说明：启动简单客户端,使用启动参数方式方法继续必须带上初始值 @return 错误码
	 */
	public int start(CTCPSimpleClientStartParameter _InputStartParameter) {
		// Components start in a fixed order: status STARTING, then context manager, group manager,
		// group and pools, communication layer, connector, timer thread and log file. Any failure
		// calls _Stop, which shuts down whatever did start and sets the status to STOPPED, and
		// then a code naming the failed step is returned.
		int iState = 0;
		if (_InputStartParameter == null) {
			// 启动参数为空
			return CTCPSimpleClientErrorInfo.CTCPSIMPLECLIENT_START_PARAMETER_NULL;
		}
		CServiceStatusManagerBean statusmanager = g_ServiceStatusManager
				.setSetServiceStatus(CServiceStatusManager.ENUM_MY_SERVICE_STATUS_STARTING);
		if (!statusmanager.getFlag()) {
			// 服务器状态不正确
			return CTCPSimpleClientErrorInfo.CTCPSIMPLECLIENT_SETSTATUS_ERROR;
		}
		// The caller's object itself becomes the live parameter set. Later changes made to it, or
		// made through getStartParameter, are seen by every callback.
		g_StartParameter = _InputStartParameter;

		// 启动上下文管理器启动操作
		iState = g_Context.start(_InputStartParameter.getServiceId(), this);
		if (iState != 0) {
			// 启动上下文管理器启动失败
			this._Stop(); // 停止没有完成已经启动的工作

			return CTCPSimpleClientErrorInfo.CTCPSIMPLECLIENT_START_CONTEXT_ERROR;
		}

		// 启动通信组管理器
		iState = g_CommGroup.start(_InputStartParameter.getServiceId(), this);
		if (iState != 0)
		// 启动通信组管理器启动失败
		{
			this._Stop(); // 停止没有完成已经启动的工作

			return CTCPSimpleClientErrorInfo.CTCPSIMPLECLIENT_START_COMMGROUP_ERROR;
		}

		// 将缓存命令的内存清理干净
		g_PendingCommandManager.clearAllPendingCommand();

		// 得到当前发生事件的实例
		g_Event = _InputStartParameter.getSimpleClientEvent();

		if (g_StartParameter.getReceiveRequestBufferSize() == 0)
			g_StartParameter.setReceiveRequestBufferSize(_InputStartParameter
					.getReceiveRequestBufferSize());
		if (g_StartParameter.getSecondsOfLoginTimeout() == 0)
			g_StartParameter.setSecondsOfLoginTimeout(_InputStartParameter
					.getSecondsOfLoginTimeout());
		if (g_StartParameter.getMaxPackageSize() == 0)
			g_StartParameter.setMaxPackageSize(_InputStartParameter
					.getMaxPackageSize());
		if (g_StartParameter.getMaxConnections() == 0) {
			g_iMaxConnection.set(_InputStartParameter.getMaxConnections());
			g_StartParameter.setMaxConnections(g_iMaxConnection.get());
		}
		if (g_StartParameter.getMaxPendingCommand() == 0)
			g_StartParameter.setMaxPendingCommand(_InputStartParameter
					.getMaxPendingCommand());

		// 添加连接组
		iState = g_CommGroup.addGroup(_InputStartParameter.getGroupId(),
				_InputStartParameter.getMaxConnections(),
				_InputStartParameter.getClientName());
		// The group is first registered with the configured maximum connections. setMaxConnection
		// later calls addGroup with the same group id to apply the negotiated limit.
		if (iState != 0) {

			this._Stop(); // 停止没有完成已经启动的工作
			// 为CONNECTIOM分组添加连接组失败
			return CTCPSimpleClientErrorInfo.CTCPSIMPLECLIENT_ADD_GROUP_ERROR;
		} else {

			/**
			 * 启动线程池对象
			 */
			if (_InputStartParameter.getNumberOfDisposeCommandThreads() > 0) {
				// Both pools have a fixed size (core equals maximum) and an unbounded
				// LinkedBlockingQueue, so while a pool runs, received packages queue up instead of
				// being rejected. A count of 0 leaves the pool unset, and the receive path then
				// handles those packages on the calling thread.
				g_ConnectionDisposeCommandThreadPool = new ThreadPoolExecutor(
						_InputStartParameter.getNumberOfDisposeCommandThreads(), _InputStartParameter
								.getNumberOfDisposeCommandThreads(), 600,
						TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
						new ThreadPoolExecutor.CallerRunsPolicy());
			}

			if (_InputStartParameter.getNumberOfDisposeCommandResultThreads() > 0) {
				g_ConnectionDisposeCommandResultThreadPool = new ThreadPoolExecutor(
						_InputStartParameter.getNumberOfDisposeCommandResultThreads(), _InputStartParameter
								.getNumberOfDisposeCommandResultThreads(), 600,
						TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
						new ThreadPoolExecutor.CallerRunsPolicy());
			}

		}

		// 启动通讯管理器
		iState = g_Communication.start(_InputStartParameter.getServiceId(),
				this, _InputStartParameter
						.getNumberOfCommunicationMinThreads(),
				_InputStartParameter.getNumberOfCommunicationMaxThreads(),
				_InputStartParameter.getNumberOfCommunicationMinThreads(),
				_InputStartParameter.getNumberOfCommunicationMaxThreads(),
				_InputStartParameter.getReceiveRequestBufferSize());
		// The same minimum and maximum thread counts are passed for both thread-count pairs of
		// CTCPCommunication.start. This client is the event sink for package sizing, package
		// receipt and handle errors.
		if (iState != 0) {
			// 启动简单客户端分组中的Communication失败
			this._Stop(); // 停止没有完成已经启动的工作

			return CTCPSimpleClientErrorInfo.CTCPSIMPLECLIENT_START_COMMUNICATION_ERROR;
		}

		// The connector starts after the communication layer because each successful connect
		// immediately adds its channel to g_Communication.
		iState = g_ConnecterEx.start(this);

		if (iState != 0) {
			this._Stop(); // 停止没有完成已经启动的工作
			// 为简单客户端启动TCP 连接服务器异常
			return CTCPSimpleClientErrorInfo.CTCPSIMPLECLIENT_START_CONNECTEREX_ERROR;
		}

		// 开启线程
		try {
			// The timer thread starts only once everything it drives is running. Each tick arrives
			// in OnThreadExEvent and so runs TimerThreadTask.
			g_ThreadEx = new CThreadEx(this);
			g_ThreadEx.start();

		} catch (Exception e) {
			this._Stop(); // 停止没有完成已经启动的工作
			// 启动线程错误
			return CTCPSimpleClientErrorInfo.CTCPSIMPLECLIENT_START_TIMER_THREAD_ERROR;

		}

		// 如果有相对路径那么就打开日志文件
		if (_InputStartParameter.getRelativeLogPath() != null
				&& !_InputStartParameter.getRelativeLogPath().equals("")) {
			// A log file is opened only when a relative path is configured. With the default empty
			// path no log file is opened.
			g_Log.setLogFileNameInf(_InputStartParameter
					.getLogFilePrefixName(), _InputStartParameter
					.getLogFileSuffixName(), "log");
			iState = g_Log.openLogFile(_InputStartParameter
					.getRelativeLogPath());

			if (iState != 0) {
				// 打开日志文件错误
				this._Stop(); // 停止没有完成已经启动的工作

				return CTCPSimpleClientErrorInfo.CTCPSIMPLECLIENT_OPEN_LOG_FILE_ERROR;
			}
		}

		// 设置服务器已经启动
		g_ServiceStatusManager.setSetServiceStatus(CServiceStatusManager.ENUM_MY_SERVICE_STATUS_STARTED);
		return 0;
	}

	/**
	 * 功能说明：简单客户端停止 @return 错误码
	 */
	public int Stop() {
		// Public stop goes through the STOPPING status transition. _Stop skips that check because
		// start also uses it to undo a half-finished startup.
		CServiceStatusManagerBean statusmanager = g_ServiceStatusManager
				.setSetServiceStatus(CServiceStatusManager.ENUM_MY_SERVICE_STATUS_STOPPING);
		if (!statusmanager.getFlag()) {
			// 服务状态错误
			return CTCPSimpleClientErrorInfo.CTCPSIMPLECLIENT_SETSTATUS_ERROR;
		}
		// 调用内部函数
		_Stop();
		return 0;
	}

	/**
	 * 功能说明：简单客户端内部关闭函数 说明：该函数用于启动失败和停止 @return 错误码
	 */
	private int _Stop() {
		// 线程关闭= 停止
		try {
			// Each component is stopped in its own try block. A failure, or a component that never
			// started, therefore doesn't keep the rest from stopping; for example, g_ThreadEx is
			// still null when the first start fails before the thread step.
			g_ThreadEx.safeStop();
		} catch (Exception e) {

		}

		// 连接服务器管理器停止
		try {
			g_ConnecterEx.stop();
		} catch (Exception e) {
		}

		// A pool is shut down only when the parameters asked for threads, which is the same
		// condition under which start created it.
		try {
			// 退出线程池停止处理命令的操作
			if (g_StartParameter.getNumberOfDisposeCommandThreads() > 0) {
				g_ConnectionDisposeCommandThreadPool.shutdown();
				while (!g_ConnectionDisposeCommandThreadPool.isShutdown()) {
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {

					}
				}
			}
		} catch (Exception e) {

		}

		try {
			// 退出线程池停止处理应答的操作
			if (g_StartParameter.getNumberOfDisposeCommandResultThreads() > 0) {
				// 退出线程池停止处理命令应答的操作
				g_ConnectionDisposeCommandResultThreadPool.shutdown();
				while (!g_ConnectionDisposeCommandResultThreadPool
						.isShutdown()) {
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {

					}
				}
			}
		} catch (Exception e) {

		}

		// 通信组管理器停止
		try {
			// The group manager and communication layer stop first. Then every command still in
			// the pending pool is answered with the STOPPED error before the context manager and
			// log file are closed.
			g_CommGroup.stop();
		} catch (Exception e) {

		}
		// Communication停止
		try {
			g_Communication.stop();
		} catch (Exception e) {
		}

		// 把没有发送的命令返回
		DisposeUnsendPendingCommand();

		// 上下文管理器停止
		try {
			g_Context.stop();
		} catch (Exception e) {

		}
		// 日志管理器停止
		try {
			g_Log.closeLogFile();
		} catch (Exception e) {

		}
		// 设置服务器状态为未启动
		g_ServiceStatusManager.setSetServiceStatus(CServiceStatusManager.ENUM_MY_SERVICE_STATUS_STOPPED);
		return 0;
	}

	/**
	 * 功能说明：简单客户端连接组命令空事件回调函数
	 */
	@Override
	public void OnCommunicationCommandEmpty(int serviceId,
			Object socketHashCode, int handleStatus) {
	}

	/**
	 * 功能说明：简单客户端命令错误回调函数 说明：该函数主要是当命令由于连接断开或者其他的异常操作造成命令不能发给服务器而触发该函数
	 */
	@Override
	public void OnCommunicationCommandError(int serviceId,
			Object socketHashCode, int sequence, int errorType, int errorCode,
			String errorInfo, CCommunicationCommandItem _Command) {
		// Turns a command that could not be delivered into a result for the caller, choosing the
		// callback by command id. Id 6 goes to the XML result callback, id 4 to the manage result
		// callback, and any other id to the generic command result callback. The context id is
		// always returned; for XML and generic commands the additional data stored on the command
		// item is returned too.
		CTCPSimpleMessageXMLCommandRetProperty xmlRet;
		CTCPSimpleMessageManageRetProperty manageRet;
		CTCPSimpleClientToServerCommandResult commandRet;
		if (6 == _Command.getCommandId()) {
			xmlRet = new CTCPSimpleMessageXMLCommandRetProperty();
			xmlRet.setContextId(_Command.getContextId());
			xmlRet.setIResult(errorCode);
			xmlRet.setErrorInfo(errorInfo);
			xmlRet.setAdditionalData(_Command.getObject());
			g_Event.OnTCPSimpleClientFromServerXMLCommandResult(g_StartParameter
					.getServiceId(), xmlRet);
		} else if (4 == _Command.getCommandId()) {
			manageRet = new CTCPSimpleMessageManageRetProperty();
			manageRet.setContextId(_Command.getContextId());
			manageRet.setResult(errorCode);
			manageRet.setErrorInfo(errorInfo);
			g_Event.OnTCPSimpleClientFromServerManageCommandResult(
					g_StartParameter.getServiceId(), manageRet);
		} else {
			commandRet = new CTCPSimpleClientToServerCommandResult();
			commandRet.setCommandId(_Command.getCommandId());
			commandRet.setContextId(_Command.getContextId());
			commandRet.setResult(errorCode);
			commandRet.setErrorInfo(errorInfo);
			commandRet.setAdditionalData(_Command.getObject());
			g_Event.OnTCPSimpleClientFromServerCommandResult(g_StartParameter
					.getServiceId(), commandRet);
		}

	}

	/**
	 * 功能说明：简单客户端命令结果回调函数
	 */
	@Override
	public void OnCommunicationCommandResult(int serviceId,
			Object socketHashCode, int sequence,
			CCommunicationCommandItem _Command, byte[] array) {
		// The raw result bytes are copied into a fresh buffer and flipped, leaving position 0 and
		// limit array.length. The buffer is then ready for unmarshalling or for handing to the
		// caller.
		ByteBuffer tempBuffer = ByteBuffer.allocate(array.length);
		tempBuffer.put(array);
		tempBuffer.flip();
		if (6 == _Command.getCommandId()) {
			CTCPSimpleMessageXMLCommandRet emRet = new CTCPSimpleMessageXMLCommandRet();
			// If unmarshalling the XML result fails, the caller gets the OUTOFMEMORY code with its
			// description, still with the command's context id and additional data.
			int iState = emRet.unmarshalMessage(array.length, tempBuffer);
			if (iState == 0) {
				emRet.messageXMLCommandRetProperty
						.setAdditionalData(_Command.getObject());
				emRet.messageXMLCommandRetProperty.setContextId(_Command
						.getContextId());

				g_Event.OnTCPSimpleClientFromServerXMLCommandResult(
						g_StartParameter.getServiceId(),
						emRet.messageXMLCommandRetProperty);
			} else {
				CTCPSimpleMessageXMLCommandRetProperty ret = new CTCPSimpleMessageXMLCommandRetProperty();
				ret.setContextId(_Command.getContextId());
				ret.setIResult(CTCPSimpleClientErrorInfo.CTCPSIMPLECLIENT_OUTOFMEMORY_ERROR);
				ret.setErrorInfo(CTCPSimpleClientErrorInfo.getErrorDescription(CTCPSimpleClientErrorInfo.CTCPSIMPLECLIENT_OUTOFMEMORY_ERROR));
				ret.setAdditionalData(_Command.getObject());
				g_Event.OnTCPSimpleClientFromServerXMLCommandResult(
						g_StartParameter.getServiceId(), ret);
			}
		} else if (4 == _Command.getCommandId()) {
			CTCPSimpleMessageManageRetProperty ret = new CTCPSimpleMessageManageRetProperty();
			ret.setContextId(_Command.getContextId());
			// A manage result starts as success and switches to the OUTOFMEMORY code only when
			// unmarshalling fails. On success only the additional information string is copied out
			// of the decoded message.
			ret.setResult(0);

			// 从TLV的缓冲中解压出整个的数据
			CTCPSimpleMessageManageRet msg = new CTCPSimpleMessageManageRet();
			// 反积累消息
			int iState = msg.unmarshalMessage(array.length, tempBuffer);
			if (iState != 0) {
				ret
						.setResult(CTCPSimpleClientErrorInfo.CTCPSIMPLECLIENT_OUTOFMEMORY_ERROR);
				ret.setErrorInfo(CTCPSimpleClientErrorInfo
						.getErrorDescription(ret.getResult()));
			} else {
				ret.setAdditionalInformation(msg.pMessageManageRetProperty
						.getAdditionalInformation());
			}

			g_Event.OnTCPSimpleClientFromServerManageCommandResult(
					g_StartParameter.getServiceId(), ret);
		} else {
			// A generic result is passed through undecoded: the caller gets the buffer and its
			// length and parses it itself.
			CTCPSimpleClientToServerCommandResult ret = new CTCPSimpleClientToServerCommandResult();
			ret.setResult(0);
			ret.setCommandId(_Command.getCommandId());
			ret.setContextId(_Command.getContextId());
			ret.setLengthOfCommandResult(array.length);
			ret.setCommandResultBuffer(tempBuffer);
			ret.setAdditionalData(_Command.getObject());
			g_Event.OnTCPSimpleClientFromServerCommandResult(g_StartParameter
					.getServiceId(), ret);
		}
	}

	/**
	 * 功能说明：简单客户端的命令超时回调函数 说明：该函数是由于服务器超时没有响应时触发的
	 */
	@Override
	public void OnCommunicationCommandTimeout(int serviceId,
			Object socketHashCode, int sequence,
			CCommunicationCommandItem _Command) {
		// Same three-way split by command id as OnCommunicationCommandError. The result code is
		// always RECEIVE_COMMAND_RESULT_TIMEOUT_ERROR, with the description looked up for that
		// code.
		CTCPSimpleMessageXMLCommandRetProperty xmlRet;
		CTCPSimpleMessageManageRetProperty manageRet;
		CTCPSimpleClientToServerCommandResult commandRet;
		if (6 == _Command.getCommandId()) {
			xmlRet = new CTCPSimpleMessageXMLCommandRetProperty();
			xmlRet.setContextId(_Command.getContextId());
			xmlRet
					.setIResult(CTCPSimpleClientErrorInfo.CTCPSIMPLECLIENT_RECEIVE_COMMAND_RESULT_TIMEOUT_ERROR);
			xmlRet
					.setErrorInfo(CTCPSimpleClientErrorInfo
							.getErrorDescription(xmlRet.getIResult()));
			xmlRet.setAdditionalData(_Command.getObject());
			g_Event.OnTCPSimpleClientFromServerXMLCommandResult(g_StartParameter
					.getServiceId(), xmlRet);
		} else if (4 == _Command.getCommandId()) {
			manageRet = new CTCPSimpleMessageManageRetProperty();
			manageRet.setContextId(_Command.getContextId());
			manageRet
					.setResult(CTCPSimpleClientErrorInfo.CTCPSIMPLECLIENT_RECEIVE_COMMAND_RESULT_TIMEOUT_ERROR);
			manageRet.setErrorInfo(CTCPSimpleClientErrorInfo
					.getErrorDescription(manageRet.getResult()));
			g_Event.OnTCPSimpleClientFromServerManageCommandResult(
					g_StartParameter.getServiceId(), manageRet);
		} else {
			commandRet = new CTCPSimpleClientToServerCommandResult();
			commandRet.setCommandId(_Command.getCommandId());
			commandRet.setContextId(_Command.getContextId());
			commandRet
					.setResult(CTCPSimpleClientErrorInfo.CTCPSIMPLECLIENT_RECEIVE_COMMAND_RESULT_TIMEOUT_ERROR);
			commandRet.setErrorInfo(CTCPSimpleClientErrorInfo
					.getErrorDescription(commandRet.getResult()));
			commandRet.setAdditionalData(_Command.getObject());
			g_Event.OnTCPSimpleClientFromServerCommandResult(g_StartParameter
					.getServiceId(), commandRet);
		}

	}

	/**
	 * 功能说明：简单客户端的连接组删除回调函数
	 */
	@Override
	public void OnCommunicationGroupDeleted(int serviceId,
			CCommunicationGroupItem group) {
	}

	/**
	 * 功能说明：简单客户端的连接组空时的回调函数
	 */
	@Override
	public void OnCommunicationGroupEmpty(int serviceId,
			CCommunicationGroupItem group) {
		// The group-empty notification becomes a close-all-connections event, and the not-empty
		// notification below becomes a create-connections event. Both pass the configured service
		// id rather than the serviceId argument.
		g_Event
				.OnTCPSimpleClientCloseAllConnections(g_StartParameter.iServiceId);
	}

	/**
	 * 功能说明：简单客户端的连接组非空时的回调函数
	 */
	@Override
	public void OnCommunicationGroupNotEmpty(int serviceId,
			CCommunicationGroupItem group) {
		g_Event
				.OnTCPSimpleClientCreateConnections(g_StartParameter.iServiceId);
	}

	/**
	 * 功能说明：简单客户端的连接数发生改变调用此回调函数
	 */
	@Override
	public void OnCommunicationGroupNumberOfHandlesChanged(int serviceId,
			CCommunicationGroupItem group, int numberOfHandles) {
		// Forwards the group's new handle count. Unlike the two callbacks above, it passes on the
		// serviceId argument it received.
		g_Event.OnTCPSimpleClientNumberOfConnectionsChanged(serviceId,
				numberOfHandles);
	}

	/**
	 * 功能说明：简单客户端的决定当前数据包的大小 说明：包头长度不合法或超过最大包长时关闭连接
	 */
	@Override
	public int OnTCPCommunicationDecisionPackageSize(int serviceId,
			SocketChannel socketChannel, int dataSize, ByteBuffer receiveBuffer) {
		// Reads the 4-byte length prefix so the communication layer learns the size of the whole
		// package. If fewer than 4 bytes have been read, the result is dataSize - 4, a negative
		// number (2 bytes gives -2). A length below 12, or above the configured maximum (default
		// 102400), gives 0 and closes the socket. Otherwise the length itself is returned; a
		// prefix of 40 returns 40.
		boolean bClose = false;
		// flip puts the receive buffer in read mode, so getInt reads the first 4 bytes of the
		// received data.
		receiveBuffer.flip();
		int iPackageSize = 0;
		String str = "position:" + receiveBuffer.position() + "  limit"
				+ receiveBuffer.limit() + " ";

		// 如果当前已经读取的数据不够4字节
		if (dataSize < 4) {
			str = "数据包长度小于4";
			iPackageSize = dataSize - 4;
		} else {

			iPackageSize = receiveBuffer.getInt();
			// A negative length read from the prefix also fails this check, so it is treated like
			// any length below 12.
			if (12 > iPackageSize) {
				str = "数据包长度小于12，数据包出现逻辑错误";
				iPackageSize = 0;
				bClose = true;
			} else if (iPackageSize > g_StartParameter.getMaxPackageSize()) {
				str = "当前完整数据包长度:" + iPackageSize + "大于客户端规定的最大数据包长度:"
						+ g_StartParameter.getMaxPackageSize();
				iPackageSize = 0;
				bClose = true;
			}
		}
		if (bClose) {
			// The channel is removed before the report is built. The report lists every byte of
			// the buffer's whole backing array as signed decimals, then decodes the same array as
			// UTF-16 big-endian without a byte-order mark (Java's UnicodeBigUnmarked charset).
			g_Communication.delSocketChannel(socketChannel);
			byte[] array = receiveBuffer.array();
			String aString = "";
			for (int i = 0; i < array.length; i++) {
				aString += " " + array[i];
			}
			String strDescription = "";
			try {
				strDescription = "计算一个完整数据包的长度时出现错误， 错误原因:" + str + "   数据为："
						+ aString + new String(array, "UnicodeBigUnmarked");
			} catch (UnsupportedEncodingException e) {
			}
			g_Event.OnTCPSimpleClientConnectStatusNotify(g_StartParameter
					.getServiceId(), CTCPSimpleClientErrorInfo.CTCPSIMPLECLIENT_DECISION_PACKAGESIZE_ERROR, CTCPSimpleClientErrorInfo.CTCPSIMPLECLIENT_DECISION_PACKAGESIZE_ERROR,
					strDescription);

		}
		return iPackageSize;
	}

	/**
	 * 功能说明：简单客户端的数据包接收事件回调函数 说明：数据包散集失败时删除连接，否则按命令字分发处理
	 */
	@Override
	public void OnTCPCommunicationReceiveDataPackage(int serviceId,
			SocketChannel socketChannel, int dataSize, ByteBuffer receiveBuffer) {

		// The package is first unmarshalled as a plain CTCPSimpleMessage only to read its header,
		// and a failure drops the connection.
		receiveBuffer.flip();
		CTCPSimpleMessage msg = new CTCPSimpleMessage();
		// 反积累
		int iState = msg.unmarshalMessage(dataSize, receiveBuffer);
		if (iState != 0) {
			// 如果数据包有问题那么就将当前链接删除掉
			g_Communication.delSocketChannel(socketChannel);
			return;

		}
		// Rewinding to 0 lets each handler below unmarshal the whole package again with its own
		// message type, using limit() as the package length.
		receiveBuffer.position(0);
		// 根据消息头的命令字，进行分发命令的处理操作
		switch (msg.messageHeader.getICommandId()) {
		// 0x80000001 and 0x80000003 answer this client's login and active test, and 0x80000002 is
		// the server's logout, which drops the socket. Id 3 is an active test from the server, and
		// it gets a reply.
		case 0x80000001: // 数据包为登陆结果
			DisposeLoginRet(receiveBuffer, socketChannel);
			break;
		case 0x80000002: // 数据包为服务器发送的登出请求
			g_Communication.delSocketChannel(socketChannel);
			break;
		case 0x80000003: // 数据包为服务器发送的活跃测试返回包消息
			DisposeActiveTestRet(receiveBuffer, socketChannel);
			break;
		case 3: // 数据包为服务器发送的活跃测试
			DisposeActiveTest(receiveBuffer, socketChannel);
			break;
		default:
			// Every other id goes either to server-command handling or to result handling. A
			// negative id first has 2004318072 subtracted with int wrap-around. For example,
			// 0x80000004 is -2147483644; subtracting 2004318072 wraps to 143165580, which is not
			// below 143165576, so it goes to result handling. A positive id such as 20 is below
			// 143165576 and goes to command handling.
			int commandId = msg.messageHeader.getICommandId();
			if(commandId < 0)
			{
				commandId -= 2004318072;
			}
			if(143165576 > commandId)
			{
				
				// With dispose threads configured, the package goes to the matching pool as a task
				// object; otherwise DisposeServerCommand or DisposeServerCommandResult runs on the
				// thread that delivered the package.
				if (0 != g_StartParameter.getNumberOfDisposeCommandThreads()) {
					CTCPSimpleClientDisposeCommandThread pDisposeCommandThread = new CTCPSimpleClientDisposeCommandThread(this,
							receiveBuffer, socketChannel);
					g_ConnectionDisposeCommandThreadPool.execute(pDisposeCommandThread);			
				} else {
					// 直接处理服务器发送的命令
					DisposeServerCommand(receiveBuffer, socketChannel);
				}
			}
			else
			{
				if (0 != g_StartParameter
						.getNumberOfDisposeCommandResultThreads()) {
					CTCPSimpleClientDisposeCommandResultThread pDisposeCommandResultThread = new CTCPSimpleClientDisposeCommandResultThread(
							this, receiveBuffer, socketChannel);
					g_ConnectionDisposeCommandResultThreadPool
							.execute(pDisposeCommandResultThread);

				} else {
					// 直接处理服务器返回命令的操作
					DisposeServerCommandResult(receiveBuffer, socketChannel);

				}
			}
			break;

		}

	}

	/**
	 * 功能说明：简单客户端的链接句柄出现错误回调函数
	 */
	@Override
	public void OnTCPCommunicationHandleError(int serviceId,
			SocketChannel socketChannel, int errorCode, String errorInfo) {
		// 获得通信组内的句柄数
		CGroupHandleNumberBean groupHandleNumberBean =g_CommGroup
				.getSocketHandleNumberByGroupId(g_StartParameter.getGroupId());
		// Reports the error together with the group's current handle count, then calls
		// setCommandFail for this socket, then deletes the channel. Here setCommandFail gets false
		// and sequence 0, whereas DisposeServerCommandResult passes true with one specific
		// sequence.
		String strDescription = "通讯错误:"
				+ "当前句柄数:"
				+ groupHandleNumberBean.getSocketHandleNumber()
				+ "通讯类的socketChannel报错,错误代码是："
				+ errorCode
				+ " 错误信息：" + errorInfo;
		g_Event.OnTCPSimpleClientConnectStatusNotify(g_StartParameter
				.getServiceId(),
				CTCPSimpleClientErrorInfo.CTCPSIMPLECLIENT_COMMUNICATION_ACTION_ERROR,CTCPSimpleClientErrorInfo.CTCPSIMPLECLIENT_COMMUNICATION_ACTION_ERROR,
				strDescription);

		// 设置当前Socket在通信组里面的状态为出现错误

		g_CommGroup.setCommandFail(socketChannel.hashCode(), false, 0,
				CTCPSimpleClientErrorInfo.CTCPSIMPLECLIENT_COMMUNICATION_ACTION_ERROR,CTCPSimpleClientErrorInfo
						.getErrorDescription(
								CTCPSimpleClientErrorInfo.CTCPSIMPLECLIENT_COMMUNICATION_ACTION_ERROR));

		// 在通讯管理器中删除当前的句柄
		g_Communication.delSocketChannel(socketChannel);

	}

	/**
	 * 功能说明：简单客户端的将要被删除句柄回调函数
	 */
	@Override
	public void OnTCPCommunicationHandleBeforeDeleted(int serviceId,
			SocketChannel socketChannel) {
		// 在通信组中删除当前的套节字句柄对象
		g_CommGroup.deleteSocketHandle(socketChannel.hashCode());

		// 删除上下文对象
		g_Context.deleteObjectContext(socketChannel);

	}

	/**
	 * 功能说明：简单客户端的向连接服务器连接成功回调函数
	 */
	@Override
	public void OnTCPConnecterExSuccessfulConnect(CTCPConnectExRequest request) {
		// A new socket is only added to the communication layer here and sent a login package. It
		// joins the communication group in DisposeLoginRet once the server accepts the login, so
		// until then addCommand cannot pick it for a send.
		int iState;
		String strDescription = "";

		// 获得通信类内句柄数

		int iNumberOfHandles = g_Communication.getSocketChannelsCounts();

		// 如果当前连接数已经达到最大连接数那么就把当前的socket关闭
		if (iNumberOfHandles >= getMaxConnection())
		{
			// 调用类库函数关闭连接
			try {
				// The limit check counts every channel in the communication layer, logged in or
				// not. At the limit the fresh channel is closed directly, since it was never
				// registered anywhere.
				request.getSChannel().close();
			} catch (IOException e) {

			}
			strDescription = "已经达到最大允许与服务器建立的连接数";
			g_Event.OnTCPSimpleClientConnectStatusNotify(g_StartParameter
					.getServiceId(), 1,1,
					strDescription);
			return;
		}

		// 将连接句柄插入通讯类内
		iState = g_Communication.addSocketChannel(request.getSChannel(),
				g_StartParameter.getServerIP());
		if (iState != 0) {
			strDescription = "连接服务器成功，但是向通讯服务对象中添加套接字句柄失败,原因是:"
					+ CTCPCommunicationErrorInfo
							.getCTCPCommunicationErrorInfo(iState);
			try {
				request.getSChannel().close(); // 直接关闭新增加的套接字
			} catch (IOException e) {

			}
			g_Event.OnTCPSimpleClientConnectStatusNotify(g_StartParameter
					.getServiceId(), 1,1,
					strDescription);

		} else
		// 向服务器发送登陆数据包
		{
			strDescription = "连接服务器成功";
			g_Event.OnTCPSimpleClientConnectStatusNotify(g_StartParameter
					.getServiceId(), 0,0,
					strDescription);

			strDescription = "登录到服务器";
			g_Event.OnTCPSimpleClientConnectStatusNotify(g_StartParameter
					.getServiceId(), 0,0,
					strDescription);

			// The login carries the client id, a timestamp, and a 16-byte MD5 digest built from
			// the client id, password and that timestamp. Only the digest is set, not the
			// password.
			CTCPSimpleMessageLogin msg = new CTCPSimpleMessageLogin();
			msg.messageLoginProperty.setIClientId(g_StartParameter
					.getClientId());

			// 生成时间戳
			int timeStamp = GenerateTimeStamp();

			// 生成认证信息：由ClientId、Password和TimeStamp组成的字节经MD5计算得到
			byte[] byAuthenticationInfo = GenerateAuthenticationInfo(timeStamp,
					g_StartParameter.getClientId(), g_StartParameter
							.getPasword());

			msg.messageLoginProperty.setByAuthenticationClient(byAuthenticationInfo);

			msg.messageLoginProperty.setITimeStamp(timeStamp);
			iState = msg.marshalMessage();
			if (iState != 0) {
				// Once the channel has been added to the communication layer it is removed through
				// delSocketChannel, not closed directly, so the layer's own delete handling runs.
				g_Communication.delSocketChannel(request.getSChannel());
				strDescription = "登录到服务器失败，因为发送登录信息至服务器失败，原因：内存溢出，无法完成此操作";
				g_Event.OnTCPSimpleClientConnectStatusNotify(g_StartParameter
						.getServiceId(),
						1,1,
						strDescription);
			} else {
				iState = g_Communication.requestSend(request.getSChannel(),
						msg.buffer, msg.nLengthOfBuffer);
				if (iState != 0) {
					g_Communication.delSocketChannel(request.getSChannel());
					strDescription = "登录到服务器失败，因为发送登录信息至服务器失败";
					g_Event.OnTCPSimpleClientConnectStatusNotify(g_StartParameter
							.getServiceId(),
							1,1,
							strDescription);
				}
			}
		}
	}

	/**
	 * 功能说明：简单客户端生成认证信息
	 */
	public byte[] GenerateAuthenticationInfo(int iTimeStamp, int clientId,
			String strPassword) {
		// Builds client id (4 bytes), 9 zero bytes, the password's ASCII bytes and a 10-digit
		// ASCII timestamp, then returns the 16-byte MD5 of all of them. A timestamp of 305140709
		// (5 March, 14:07:09) has nine digits, so it is padded to "0305140709". From October on,
		// the value already has ten digits.
		byte[] tempByte = new byte[9];
		byte[] bResult = new byte[16];
		String strTimeStamp = "" + iTimeStamp;
		if (strTimeStamp.length() == 9) {
			strTimeStamp = "0" + strTimeStamp;
		}
		try {
			byte[] bPassword = strPassword.getBytes("ASCII");
			byte[] bTimeStamp = strTimeStamp.getBytes("ASCII");
			int ilength = 4 + 9 + 10 + bPassword.length;
			ByteBuffer tempBuffer = ByteBuffer.allocate(ilength);
			tempBuffer.putInt(clientId);
			tempBuffer.put(tempByte);
			tempBuffer.put(bPassword);
			tempBuffer.put(bTimeStamp);
			tempBuffer.flip();
			byte[] bAuthenticationInfo = new byte[ilength];
			tempBuffer.get(bAuthenticationInfo);
			// 根据密码生成认证信息字段
			bResult = Md5.byteTo16Byte(bAuthenticationInfo); // 得到认证信息
		} catch (Exception e) {
			// On any exception, including the one a null password causes, the all-zero 16-byte
			// array allocated above is returned, and the error is reported if an event sink is
			// set.
			if (g_Event != null) 
			{
				String strErrorMessage = String.format(
						"简单客户端类:获得加密后登陆信息时出现错误,异常信息：%s",
						ExceptionToString.getExString(e));
	
				g_Event.OnTCPSimpleClientInnerError(g_StartParameter
						.getServiceId(),
						CTCPCommunicationErrorInfo.INNER_ERROR, strErrorMessage);
			}			
		}
		return bResult;
	}

	/**
	 * 功能说明：简单客户端得到当前系统的时间戳 说明：用于客户端登录时使用
	 */
	public int GenerateTimeStamp() {
		// The MddHHmmss pattern gives the month without a leading zero, then day, hour, minute and
		// second. For example, 12 December 09:30:05 gives 1212093005, and the largest value,
		// 1231235959, still fits in an int.
		SimpleDateFormat df = new SimpleDateFormat("MddHHmmss");// 设置日期格式
		Date pDate = new Date();
		String pTime = df.format(pDate);
		return (Integer.parseInt(pTime));
	}

	/**
	 * 功能说明：简单客户端的向连接服务器连接失败回调函数
	 */
	@Override
	public void OnTCPConnecterExFailConnect(CTCPConnectExRequest request,
			int errorCode, String strErrorInfo) {
		String strDescription = "连接服务器失败,错误原因是："+strErrorInfo;
		g_Event.OnTCPSimpleClientConnectStatusNotify(g_StartParameter
				.getServiceId(), 1,1,
				strDescription);
	}

	/**
	 * 功能说明：简单客户端的定时器回调函数
	 */
	public void TimerThreadTask() {
		// Each tick first requests connections up to the limit. It then lets the group manager
		// expire sent commands, expires pending commands, handles login and heartbeat timeouts,
		// and finally expires server-command contexts. An exception skips the rest of that tick's
		// steps and is reported as an inner error. OnTCPSimpleClientTimer is called after the try
		// block whether or not an exception occurred.
		try {
			// 向服务器进行一次检测,服务器可以增加的连接数
			ConnectToServer();

			// 检测服务器命令是否超时 根据超时时间检测超时
			g_CommGroup.checkTimeout();

			// 检测当前系统中的缓存命令是否已经超时
			CheckPendingCommandTimeout();

			// 处理登录超时和激活超时
			DisposeTimeout();

			// 检查当前系统中的上下文对象是否已经超时 时间由自身管理
			g_Context.checkTimeout();
		} catch (Exception e) {
			if (g_Event != null) {
				String strErrorMessage = String.format(
						"简单客户端类:在执行定时器线程事件时出现错误,异常信息：%s",
						ExceptionToString.getExString(e));
	
				g_Event.OnTCPSimpleClientInnerError(g_StartParameter
						.getServiceId(),
						CTCPCommunicationErrorInfo.INNER_ERROR, strErrorMessage);
			}
		}
		g_Event.OnTCPSimpleClientTimer(g_StartParameter.getServiceId());

	}

	/**
	 * 功能说明：简单客户端向服务器发送命令 说明：如果命令目前不能发送只能存放在缓存命令池里面
	 */
	public int SendToServerCommand(CTCPSimpleClientToServerCommand command) {
		// Public sends reject command ids of 16 and below. Those ids are left to this class's own
		// senders, such as manage (4) and XML (6).
		return _SendToServerCommand(command, true);
	}

	/**
	 * 功能说明：简单客户端发送命令内部函数
	 */
	private int _SendToServerCommand(CTCPSimpleClientToServerCommand command,
			boolean isCheckCommandId) {
		// Either sends at once on a socket chosen by the group manager, or queues a clone in the
		// pending pool when the group is full or has no socket. Both cases return 0, so 0 means
		// accepted, not delivered. Any other add failure, and any marshal or send failure, returns
		// an error and queues nothing.
		int iState;
		if (command == null) {
			// 向服务器发送的命令包错误
			return CTCPSimpleClientErrorInfo.CTCPSIMPLECLIENT_COMMAND_NULL_ERROR;
		} else if (isCheckCommandId
				&& (16 >= command
						.getCommandId())) {
			return CTCPSimpleClientErrorInfo.CTCPSIMPLECLIENT_COMMAND_LIMIT_ERROR;
		}

		ByteBuffer zipBuffer = null;

		// When the zip flag is set, the compressed bytes replace the payload and the length
		// becomes zipBuffer.limit(). The command keeps its zip flag, so every send attempt,
		// including one from the pending pool, compresses again.
		if (command.getZipFlag() != 0) {
			CMemoryZipBean memoryZipBean = CMemoryZip.zip(command
					.getCommandBuffer(), 1);

			command.getCommandBuffer().flip();
			if (memoryZipBean.isFlag() == false) {
				// 压缩数据的时候出现错误
				return CTCPSimpleClientErrorInfo.CTCPSIMPLECLIENT_COMMAND_ZIP_ERROR;
			}
			zipBuffer = memoryZipBean.getData();
		}

		// 将命令包加上信息头再序列化
		CTCPSimpleMessageCommand msg = new CTCPSimpleMessageCommand(command
				.getCommandId());

		msg.messageCommandProperty.setProxyClientId(command.getProxyClientId());
		msg.messageCommandProperty.setSecondsOfTimeout(command
				.getSecondsOfTimeout());
		msg.messageCommandProperty.setZipFlag(command.getZipFlag());
		if (msg.messageCommandProperty.getZipFlag() != 0) {
			msg.messageCommandProperty.setBufferCommand(zipBuffer);
			msg.messageCommandProperty.setLengthOfCommand(zipBuffer.limit());
		} else {
			msg.messageCommandProperty.setBufferCommand(command
					.getCommandBuffer());
			msg.messageCommandProperty.setLengthOfCommand(command
					.getLengthOfCommand());
		}

		// 生成一个命令项
		CCommunicationCommandItem commandItem = new CCommunicationCommandItem();
		commandItem.setGroupId(g_StartParameter.getGroupId());
		commandItem.setSocket(null); // 指定通信服务对象为空,由通信组选择一个连接的套接字进行命令发送
		commandItem.setCommandId(command.getCommandId());
		commandItem.setSecondsOfTimeout(command.getSecondsOfTimeout());
		commandItem.setContextId(command.getContextId());

		// 将命令发送出去
		commandItem.setObject(command.getAdditionalData());
		// addCommand receives the configured maximum pending count along with the item. On success
		// it returns the sequence id and the socket it picked, and the sequence must be written
		// into the header before marshalling so the reply can be matched back.
		CComandAddResultBean comandAddResultBean = g_CommGroup.addCommand(
				g_StartParameter.getMaxPendingCommand(), commandItem);
		if (comandAddResultBean.getAddResult() == 0) {
			// 命令添加成功
			msg.messageHeader.setISequenceId(comandAddResultBean
					.getSequenceId());
			iState = msg.marshalMessage();
			// Once addCommand has succeeded, a marshal or send failure removes the command from
			// the group by socket hash and sequence, so the group no longer holds a command that
			// never went out.
			if (iState != 0) {
				// 通信服务器中的句柄命令没有完成，认为命令已经失败了，将其删除
				g_CommGroup.deleteCommand(comandAddResultBean.getSocket().hashCode(),
						comandAddResultBean.getSequenceId());

				// 向通信服务对象中添加命令没有完成
				return CTCPSimpleClientErrorInfo.CTCPSIMPLECLIENT_OUTOFMEMORY_ERROR;
			}

			iState = g_Communication.requestSend((SocketChannel)comandAddResultBean.getSocket(),
					msg.buffer, msg.nLengthOfBuffer);
			if (iState != 0) {
				// 通信服务器中的句柄命令没有完成，认为命令已经失败了，将它删除掉
				g_CommGroup.deleteCommand(comandAddResultBean.getSocket().hashCode(),
						comandAddResultBean.getSequenceId());

				// 向通信服务对象中添加命令没有完成
				return CTCPSimpleClientErrorInfo.CTCPSIMPLECLIENT_SEND_DATA_ERROR;
			}
		} else {
			// Only a full group or an empty group leads to queuing. The pending pool is capped at
			// 10240 entries, whatever iMaxPendingCommand says.
			if ((comandAddResultBean.getAddResult() == CCommunicationGroupManager.ENUM_COMMUNICATION_COMMAND_ADD_RESULT_ALL_HANDLE_FULL_BRUTHEN)
					|| (comandAddResultBean.getAddResult() == CCommunicationGroupManager.ENUM_COMMUNICATION_COMMAND_ADD_RESULT_NO_HANDLE_IN_GROUP)

			) {
				// 当前没有空闲的连接或尚未登陆成功，需要将命令缓存在待处理的命令池里面
				// 如果当前的缓冲池里面的命令数已经达到最大的命令容量，那么就返回错误
				if (g_PendingCommandManager.getNumberOfPendingCommand() >= 10240) {
					return CTCPSimpleClientErrorInfo.CTCPSIMPLECLIENT_OVER_PENDINGCOMMAND_MAX_ERROR;
				}

				CTCPSimpleClientToServerCommand backupCommand = (CTCPSimpleClientToServerCommand) command
						.clone();
				iState = g_PendingCommandManager
						.insertPendingCommand(backupCommand); // 将命令插入等待发送的命令队列里面
				if (iState != 0) {
					// 插入失败
					return CTCPSimpleClientErrorInfo.CTCPSIMPLECLIENT_ADD_COMMAND_ERROR;
				}
			} else {
				// 向通信服务对象中添加命令没有完成
				return CTCPSimpleClientErrorInfo.CTCPSIMPLECLIENT_ADD_COMMAND_ERROR;
			}
		}

		return 0;
	}

	/**
	 * 功能说明：简单客户端处理服务返回的登陆包
	 */
	private void DisposeLoginRet(ByteBuffer messageBuffer,
			SocketChannel socketChannel) {
		// A login reply is processed only while the group manager reports the socket as not
		// registered (HANDLE_NOT_EXIST). A reply for a socket already in the group is ignored.
		int usMaxConnections;
		String strDescription;
		int iState;

		CSocketHandleStatusBean socketHandleStatusBean = g_CommGroup
				.getSocketHandleStatus(socketChannel.hashCode());
		if (socketHandleStatusBean.getResult() != CCommunicationGroupManager.ENUM_COMMUNICATION_COMMAND_ADD_RESULT_HANDLE_NOT_EXIST)
			return; // 当前登录状态已经改变

		// 从TLV的缓冲中解压出整个的数据

		CTCPSimpleMessageLoginRet msg = new CTCPSimpleMessageLoginRet();
		// 反积累登录结果类型的消息
		iState = msg.unmarshalMessage(messageBuffer.limit(),
				messageBuffer);
		if (iState != 0) {
			// 删除当前的套节字
			g_Communication.delSocketChannel(socketChannel);

			strDescription = "因为散集服务器返回的登录结果消息失败,导致登陆失败";
			g_Event.OnTCPSimpleClientConnectStatusNotify(g_StartParameter
					.getServiceId(),
					CTCPSimpleClientErrorInfo.CTCPSIMPLECLIENT_UNMARSHAL_MESSAGE_ERROR,CTCPSimpleClientErrorInfo.CTCPSIMPLECLIENT_UNMARSHAL_MESSAGE_ERROR,
					strDescription);
			return;
		}

		// 如果服务器返回的登录结果不为成功
		if (msg.messageLoginRetProperty.getIResult() != 0) {
			// 删除当前的套节字
			g_Communication.delSocketChannel(socketChannel);

			strDescription = "登陆服务器失败:"
					+ msg.messageLoginRetProperty
							.getStrErrorInfo();
			g_Event
					.OnTCPSimpleClientConnectStatusNotify(
							g_StartParameter.getServiceId(),
							CTCPSimpleClientErrorInfo.CTCPSIMPLECLIENT_LOGIN_ERROR,CTCPSimpleClientErrorInfo.CTCPSIMPLECLIENT_LOGIN_ERROR,
							strDescription);
			return;
		}

		// The effective limit is the smaller of the server's iMaxConnections and the configured
		// maximum. For example, a server offering 5 with 3 configured gives 3, and if the group
		// already holds 3 sockets this one is dropped.
		usMaxConnections = min(
				msg.messageLoginRetProperty.iMaxConnections,
				g_StartParameter.getMaxConnections());
		// 设置简单客户端支持的最大链接数
		setMaxConnection( usMaxConnections);

		// 获得当前句柄通信组内的句柄数,并且判断当前连接数是否大于最大连接数
		CGroupHandleNumberBean groupHandleNumberBean = g_CommGroup
				.getSocketHandleNumberByGroupId(g_StartParameter.getGroupId());
		if (groupHandleNumberBean.getSocketHandleNumber() >= usMaxConnections) {
			// 删除当前的套节字
			g_Communication.delSocketChannel(socketChannel);

			strDescription = "登录到服务器成功，但是目前的连接数已经达到最大允许与服务器建立的连接数";
			g_Event.OnTCPSimpleClientConnectStatusNotify(g_StartParameter
					.getServiceId(), 1,1,
					strDescription);
			return;
		}

		// 将连接句柄插入通信组内
		iState = g_CommGroup.addSocketHandle(g_StartParameter.getGroupId(),
				socketChannel, 1);
		if (iState != 0) {
			// 删除当前的套节字
			g_Communication.delSocketChannel(socketChannel);

			strDescription = "登录到服务器成功，但是注册此连接至内部通讯组中失败";
			g_Event.OnTCPSimpleClientConnectStatusNotify(g_StartParameter
					.getServiceId(), 1,1,
					strDescription);
			return;
		}

		// The handle count was read before addSocketHandle, hence the + 1 for the socket just
		// added.
		strDescription = "登录到服务器成功,当前的连接数为：" + (groupHandleNumberBean.getSocketHandleNumber() + 1);

		// 如果登陆成功就可以从缓存命令里面向服务器发送命令
		for (int i = 0; i < g_StartParameter.getMaxPendingCommand(); i++) {
			SendPendingCommand();
		}
		g_Event.OnTCPSimpleClientConnectStatusNotify(g_StartParameter
				.getServiceId(), 0,0,
				strDescription);

	}

	/**
	 * 功能说明：简单客户端处理服务器发送过来的活跃测试命令 说明：收到服务器的活跃测试包并回送应答包
	 */
	private void DisposeActiveTest(ByteBuffer messageBuffer,
			SocketChannel socketChannel) {
			CTCPSimpleMessageActiveTest msg = new CTCPSimpleMessageActiveTest();
			// 反积累
			int iState = msg.unmarshalMessage(messageBuffer.limit(),
					messageBuffer);
			if (iState != 0) {
				// 服务器传过来的活跃测试信息包中出现不正确信息

				// 出现系统的内部错误
				if (g_Event != null) 
				{
					String strErrorMessage = String.format(
							"简单客户端类:处理服务器发送的ACTIVE_TEST消息时散集失败,错误描述为：%s",
							msg.getSError());
		
					g_Event.OnTCPSimpleClientInnerError(g_StartParameter
							.getServiceId(),
							CTCPCommunicationErrorInfo.INNER_ERROR, strErrorMessage);
				}				

				// 关闭当前的连接
				g_Communication.delSocketChannel(socketChannel);
				return;
			}

			// 构造一个新的ACTIVETESTRET消息
			CTCPSimpleMessageActiveTestRet msgRet = new CTCPSimpleMessageActiveTestRet();

			// The reply reuses the request's sequence id. If marshalling the reply fails, the test
			// goes unanswered and the connection stays open.
			msgRet.messageHeader.setISequenceId(msg.messageHeader
					.getISequenceId());

			iState = msgRet.marshalMessage();
			if (iState != 0) {
				// 积累本类的时候出现积累错误，不处理本次请求
				return;
			}

			// 发送回应包进通信类
			g_Communication.requestSend(socketChannel,
					msgRet.buffer, msgRet.nLengthOfBuffer);
			return;

	}

	/**
	 * 功能说明：简单客户端处理服务器发送过来的活跃测试返回命令 说明：收到服务器回应的激活数据包
	 */
	private void DisposeActiveTestRet(ByteBuffer messageBuffer,
			SocketChannel socketChannel) {
		// Each active-test reply refreshes the connection limit with the server's current figure,
		// capped by the configured maximum. A reply that fails to decode is ignored and does not
		// close the socket.
		int usMaxConnections;
		CTCPSimpleMessageActiveTestRet msg = new CTCPSimpleMessageActiveTestRet();
		// 反积累活跃测试返回类型的消息
		int iState = msg.unmarshalMessage(messageBuffer.limit(), messageBuffer);
		if (iState == 0) {
			// 获得服务器当前允许的连接数
			usMaxConnections = min(
					msg.pMessageActiveTestRetProperty.getIMaxConnections(),
					g_StartParameter.getMaxConnections());
			setMaxConnection( usMaxConnections);
		}
	}

	/**
	 * 功能说明：获得两个数中较小的一个
	 */
	private int min(int num1, int num2) {
		// Ties return num1; min(5, 3) gives 3.
		if (num1 > num2) {
			return num2;
		} else {
			return num1;
		}
	}

	/**
	 * 功能说明：简单客户端向服务器主动申请连接 说明：本函数在定时器事件中被调用
	 */
	private void ConnectToServer() {
		// Issues as many connect requests as IsSatisfyConnectToServerCondition allows, each to the
		// configured server address and port with context id 0. A request the connector refuses is
		// reported, and the next tick recomputes the count.
		CTCPConnectExRequest connectRequest;
		int iState;

		// 获得满足连接的条件数（由连接等待队列和通信类的连接数的总和比较所得）
		int iSatisfy = IsSatisfyConnectToServerCondition();
		if (iSatisfy <= 0) {
			return;
		} else {
			for (int i = 0; i < iSatisfy; i++) {
				// 形成一个服务器连接请求传入服务器连接类内

				connectRequest = new CTCPConnectExRequest();
				connectRequest.setClientIP(g_StartParameter.getClientIp());
				connectRequest.setServerIP(g_StartParameter.getServerIP());
				connectRequest.setPort(g_StartParameter.getPort());
				connectRequest.setContextID(0L);
				String strDescription = "连接服务器";
				g_Event.OnTCPSimpleClientConnectStatusNotify(g_StartParameter
						.getServiceId(), 0,0,
						strDescription);

				// 向连接服务器管理器输入连接请求

				iState = g_ConnecterEx.ConnectServer(connectRequest);
				if (iState != 0) {
					strDescription = "连接服务器失败:"
							+ CTCPConnectExErrorInfo
									.getErrorDescription(iState);
					g_Event.OnTCPSimpleClientConnectStatusNotify(g_StartParameter
							.getServiceId(),1,1,strDescription);
				}
			}
		}
	}

	/**
	 * 功能说明：简单客户端设置最大连接数
	 */
	private void setMaxConnection(int _iMaxConnection) {
		// A limit of 0 is stored as 1, so the timer always tries at least one connection. addGroup
		// on the existing group id receives _iMaxConnection exactly as given.
		g_iMaxConnection.set(_iMaxConnection);

		if (g_iMaxConnection.get() == 0) {
			g_iMaxConnection.set(1);
		}
		// 修改通讯组的最大允许数
		g_CommGroup.addGroup(g_StartParameter.getGroupId(),
				_iMaxConnection, g_StartParameter.getClientName());
	}

	private int getMaxConnection() {
		return g_iMaxConnection.get();
	}

	/**
	 * 功能说明：简单客户端发送命令的返回结果给服务器 说明：该函数根据命令结果包的上下文id
	 * 从上下文中获得套节字句柄并且给此套节字句柄发送相应的命令结果数据包
	 */
	public int SendToServerCommandResult(
			CTCPSimpleClientToServerCommandResult commandResult) {
		// deleteContextById both finds and removes the context, so each server command can be
		// answered once. A second reply for the same context id returns
		// CONTEXT_ID_INVALIDATION_ERROR.
		if (commandResult == null) {
			// 您回送的命令结果包不能为空对象
			return CTCPSimpleClientErrorInfo.CTCPSIMPLECLIENT_COMMAND_RESULT_ERROR;
		}

		CDeleteContextResult deleteContextResult = g_Context
				.deleteContextById(commandResult.getContextId());
		if (deleteContextResult.getResult() != 0) {
			// 删除上下文错误
			return CTCPSimpleClientErrorInfo.CTCPSIMPLECLIENT_CONTEXT_ID_INVALIDATION_ERROR;
		}
		CSimpleContext context = deleteContextResult.getContext();

		// 将命令结果包加上信息头再序列化

		CTCPSimpleMessageCommandResult msgRet = new CTCPSimpleMessageCommandResult(
				deleteContextResult.getContext().getCommandId(), deleteContextResult.getContext().getSequenceId());

		// Command id and sequence come from the stored context, not from the caller, so the reply
		// carries those of the server's original command. The reply is sent on the channel saved
		// in that context.
		msgRet.messageCommandResultProperty
				.setResult(commandResult.getResult());
		// A non-zero result sends only the error text. A zero result sends the payload, compressed
		// first when the caller set the zip flag.
		if (msgRet.messageCommandResultProperty.getResult() != 0) {
			msgRet.messageCommandResultProperty.setErrorInfo(commandResult
					.getErrorInfo());
		} else {
			msgRet.messageCommandResultProperty.setZipFlag(commandResult
					.getZipFlag());
			if (msgRet.messageCommandResultProperty.getZipFlag() != 0) {
				// 将所有的数据压缩
				CMemoryZipBean memoryZipBean = CMemoryZip.zip(commandResult
						.getCommandResultBuffer(), 1);

				if (memoryZipBean.isFlag() == false) {
					// 回送的数据在压缩数据的时候出现错误
					return CTCPSimpleClientErrorInfo.CTCPSIMPLECLIENT_COMMAND_ZIP_ERROR;
				} else {
					msgRet.messageCommandResultProperty
							.setCommandResultBuffer(memoryZipBean.getData());
					msgRet.messageCommandResultProperty
							.setLengthOfCommandResult(memoryZipBean.getLength());

				}

			} else {
				msgRet.messageCommandResultProperty
						.setCommandResultBuffer(commandResult
								.getCommandResultBuffer());
				msgRet.messageCommandResultProperty
						.setLengthOfCommandResult(commandResult
								.getLengthOfCommandResult());
			}
		}
		int iState = msgRet.marshalMessage();
		if (iState != 0) {
			return CTCPSimpleClientErrorInfo.CTCPSIMPLECLIENT_OUTOFMEMORY_ERROR;
		}

		iState = g_Communication.requestSend(
				(SocketChannel) context.getObject(),
				msgRet.buffer, msgRet.nLengthOfBuffer);

		if (iState != 0) {
			// 发送命令结果失败
			return CTCPSimpleClientErrorInfo.CTCPSIMPLECLIENT_SEND_DATA_ERROR;
		}

		return 0;

	}

	/**
	 * 功能说明：简单客户端的决定是否需要重新连接服务器操作 @return 当前可以继续发出的连接请求数
	 */
	private int IsSatisfyConnectToServerCondition() {
		// 得到当前等待连接的对象队列数
		int iPendingRequestCounts = g_ConnecterEx.getPendingRequestCounts();

		// 减去当前正在连接的请求队列数和真实的通信系统句柄数得出当前可以继续发出连接请求数
		int iNeedRequestCounts = getMaxConnection() - iPendingRequestCounts
		- g_Communication.getSocketChannelsCounts();

		// 如果结果是负数就不能发出连接请求
		if (iNeedRequestCounts < 0) {
			// Requests needed = limit - connect requests in flight - open channels, floored at 0.
			// With a limit of 4, one request in flight and 2 channels open, one more request is
			// made; with 4 channels open, none.
			iNeedRequestCounts = 0;
		}
		return iNeedRequestCounts;
	}
	
	/**
	 * 功能说明：简单客户端处理服务器命令 说明：调用回调函数,由用户自行处理服务器发过来的命令
	 */
	void DisposeServerCommand(ByteBuffer messageBuffer,
			SocketChannel socketChannel) {
		// Turns a server command into a CTCPSimpleClientToServerCommand for the user,
		// decompressing it when flagged. It stores a context so that the user's later
		// SendToServerCommandResult can route the reply. If the outer message fails to decode, the
		// connection is dropped. Unzip, context and XML failures are instead answered to the
		// server with an error result.
		int iState;

		// 将命令包解包
		CTCPSimpleMessageCommand msg = new CTCPSimpleMessageCommand();
		iState = msg.unmarshalMessage(messageBuffer.limit(),
				messageBuffer);
		if (iState != 0) {
			g_Communication.delSocketChannel(socketChannel);
			return;
		}

		// The length is recomputed as the bytes left in the command buffer (limit - position),
		// replacing whatever length the message carried.
		msg.messageCommandProperty.setLengthOfCommand(msg.messageCommandProperty.bufferCommand.limit()-msg.messageCommandProperty.bufferCommand.position());
		CTCPSimpleClientToServerCommand serverCommand = new CTCPSimpleClientToServerCommand();
		serverCommand.setProxyClientId(msg.messageCommandProperty.getProxyClientId());

		ByteBuffer unzipBuffer = null;
		if (msg.messageCommandProperty.getZipFlag() != 0) {
			CMemoryZipBean memoryZipBean = CMemoryZip.unZip(msg.messageCommandProperty.getBufferCommand());
			if (memoryZipBean.isFlag() == false) {
				CTCPSimpleMessageCommandResult msgRet = new CTCPSimpleMessageCommandResult(msg.messageHeader.getICommandId(), msg.messageHeader.getISequenceId());
				msgRet.messageCommandResultProperty.setResult(CTCPSimpleClientErrorInfo.CTCPSIMPLECLIENT_COMMAND_UNZIP_ERROR);
				msgRet.messageCommandResultProperty.setErrorInfo("解压缩数据失败");

				// 向通信服务对象中添加命令信息包
				SendCommandResultToServer(socketChannel, msgRet);
				return;
			}
			// The unzipped data is copied into a new buffer sized to its length and flipped, so
			// the user gets position 0 and limit equal to that length.
			unzipBuffer = ByteBuffer.allocate(memoryZipBean.getLength());
			unzipBuffer.put(memoryZipBean.getData());
			unzipBuffer.flip();

			serverCommand.setLengthOfCommand(memoryZipBean.getLength());
			serverCommand.setCommandBuffer(unzipBuffer);
		} else {
			serverCommand.setLengthOfCommand(msg.messageCommandProperty
					.getLengthOfCommand());
			serverCommand.setCommandBuffer(msg.messageCommandProperty
					.getBufferCommand());
		}
		serverCommand.setCommandId(msg.messageHeader.getICommandId());
		serverCommand.setSecondsOfTimeout(msg.messageCommandProperty.getSecondsOfTimeout());


		CSimpleContext context = new CSimpleContext();
		context.setObject(socketChannel); // 保存接收命令的SocketChannel


		// The reply path later reads the channel, command id and sequence back from this context;
		// fields this client has no value for are set to 0.
		context.setClientId(0);
		context.setCommandId(serverCommand.getCommandId());
		context.setDestinationConnecterId(0);
		context.setDestinationServiceId(0);
		context.setSourcePort(0);
		context.setSequenceId(msg.messageHeader.getISequenceId());
		context.setSourceServiceId(0);
		context.setSecondsOfTimeout(msg.messageCommandProperty.getSecondsOfTimeout());
		
		CAddContextResult addContextResult = g_Context
				.addContext(context);			
		if (addContextResult.getResult() != 0)
		{
			String strErrorInfo = CTCPSimpleClientErrorInfo
					.getErrorDescription(CTCPSimpleClientErrorInfo.CTCPSIMPLECLIENT_OUTOFMEMORY_ERROR);

			CTCPSimpleMessageCommandResult msgRet = new CTCPSimpleMessageCommandResult(
					msg.messageHeader.getICommandId(), msg.messageHeader
							.getISequenceId());
			msgRet.messageCommandResultProperty.setResult(CTCPSimpleClientErrorInfo.CTCPSIMPLECLIENT_COMMAND_UNZIP_ERROR);
			msgRet.messageCommandResultProperty.setErrorInfo(strErrorInfo);

			// 向通信服务对象中添加命令结果错误信息包
			SendCommandResultToServer(socketChannel, msgRet);
			return;	
			
		} else 
		{
			serverCommand.setContextId(addContextResult.getContextId());
		}
	
		//XML命令需要解包
		if(serverCommand.getCommandId() == 6 )
		{
			// A payload with command id 6 is decoded again as an XML command. On failure the
			// context just added is removed before the error reply, so no context is left for a
			// command that has already been answered.
			CTCPSimpleMessageXMLCommand xmlCommand = new CTCPSimpleMessageXMLCommand();
			// 反积累CTCPSIMPLEMESSAGEXMLCOMMAND类型的消息
			iState = xmlCommand.unmarshalMessage(serverCommand.getLengthOfCommand(),
					serverCommand.getCommandBuffer());
	
			if (iState != 0) {
				g_Context.deleteContextById(addContextResult.getContextId());//删除上下文
				
				// 获得系统的错误代码对应的字符串信息
				String strErrorInfo = CTCPSimpleClientErrorInfo
						.getErrorDescription(CTCPSimpleClientErrorInfo.CTCPSIMPLECLIENT_UNMARSHAL_MESSAGE_ERROR);

				CTCPSimpleMessageCommandResult msgRet = new CTCPSimpleMessageCommandResult(
						msg.messageHeader.getICommandId(), msg.messageHeader
								.getISequenceId());
				msgRet.messageCommandResultProperty.setResult(CTCPSimpleClientErrorInfo.CTCPSIMPLECLIENT_UNMARSHAL_MESSAGE_ERROR);
				msgRet.messageCommandResultProperty.setErrorInfo(strErrorInfo);

				// 向通信服务对象中添加命令结果错误信息包
				SendCommandResultToServer(socketChannel, msgRet);
				return;

			}

			// The XML property receives the context id, proxy client id and timeout of the outer
			// command, so the user can answer through SendToServerXMLCommandResult using that
			// context id.
			xmlCommand.messageXMLCommandProperty.setContextId(serverCommand.getContextId());
			xmlCommand.messageXMLCommandProperty.setProxyClientId(serverCommand.getProxyClientId());
			xmlCommand.messageXMLCommandProperty.setSecondsOfTimeout(serverCommand.getSecondsOfTimeout());
			g_Event.OnTCPSimpleClientFromServerXMLCommand(g_StartParameter.getServiceId(),
					xmlCommand.messageXMLCommandProperty);
		}
		else
		{
			g_Event.OnTCPSimpleClientFromServerCommand(g_StartParameter.getServiceId(), serverCommand);
		}

		
}

	/**
	 * 功能说明：简单客户端处理服务器命令的返回结果
	 */
	void DisposeServerCommandResult(ByteBuffer messageBuffer,
			SocketChannel socketChannel) {

		// Every incoming result first triggers one pending-command send attempt, before the result
		// is even decoded, so the pool drains as answers come back.
		SendPendingCommand();
		CTCPSimpleMessageCommandResult msg = new CTCPSimpleMessageCommandResult();
		// 反积累命令结果类型的消息
		int iState = msg.unmarshalMessage(messageBuffer.limit(),
				messageBuffer);
		// A decode error drops the connection. A non-zero server result or an unzip failure is
		// recorded with setCommandFail for this socket and sequence. On success the bytes go to
		// setCommandResult.
		if (iState != 0) {
			// 没有解包成功说明当前的信息包出现了问题
			g_Communication.delSocketChannel(socketChannel);
			return;
		}

		// 如果服务器回送的命令结果返回值不为0,那么就取出错误的信息,命令处理失败
		if (msg.messageCommandResultProperty.getResult() != 0) {
			// 在通信组中当前的命令为处理失败
			g_CommGroup.setCommandFail(socketChannel.hashCode(), true,
					msg.messageHeader.getISequenceId(), msg.messageCommandResultProperty.getResult(),
					msg.messageCommandResultProperty.getErrorInfo());

			return;
		}

		ByteBuffer commandResult = null;
		if (msg.messageCommandResultProperty.getZipFlag() != 0) {
			CMemoryZipBean memoryZipBean = CMemoryZip
					.unZip(msg.messageCommandResultProperty
							.getCommandResultBuffer());
			if (memoryZipBean.isFlag() == false) {

				g_CommGroup
						.setCommandFail(
								socketChannel.hashCode(),
								true,
								msg.messageHeader.getISequenceId(),
								CTCPSimpleClientErrorInfo.CTCPSIMPLECLIENT_COMMAND_UNZIP_ERROR,
								CTCPSimpleClientErrorInfo
										.getErrorDescription(CTCPSimpleClientErrorInfo.CTCPSIMPLECLIENT_COMMAND_UNZIP_ERROR));
				return;
			}
			commandResult = memoryZipBean.getData();
		} else {
			commandResult = msg.messageCommandResultProperty
					.getCommandResultBuffer();
		}

		// 通信组做相应的命令处理完毕操作
		g_CommGroup.setCommandResult(socketChannel.hashCode(), msg.messageHeader.getISequenceId(),commandResult.array());
	}

	/**
	 * 功能说明：往日志文件中记录日志信息
	 */
	public boolean WriteLogInformation(String strLogData) {
		// Returns true only when CLog.write returns 0; both flags are passed to it as true.
		int iState = g_Log.write(strLogData, true, true);
		if (iState != 0) {
			return false;
		}
		return true;
	}

	/**
	 * 功能说明：获得当前简单客户端的启动参数
	 */
	public final CTCPSimpleClientStartParameter getStartParameter() {
		return g_StartParameter;
	}

	/**
	 * 功能说明：发送一条缓存命令 说明：发送失败时通过回调返回错误结果
	 */
	private void SendPendingCommand() {
		// Takes one available command from the pool, or returns if there is none. A failed resend
		// is reported through the generic command result callback with the failure code, for any
		// command id.
		int iState;

		CTCPSimpleClientToServerCommand command = (CTCPSimpleClientToServerCommand) g_PendingCommandManager
				.getAvailablePendingCommand();
		if (command == null) {
			return;
		}

		// 按入队时的方式发送：XML与管理命令入队时未检查命令ID
		iState = _SendToServerCommand(command, false);
		if (iState != 0) {
			CTCPSimpleClientToServerCommandResult ret = new CTCPSimpleClientToServerCommandResult();
			ret.setCommandId(command.getCommandId());
			ret.setContextId(command.getContextId());
			ret.setResult(iState);
			ret.setErrorInfo(CTCPSimpleClientErrorInfo
					.getErrorDescription(iState));
			ret.setAdditionalData(command.getAdditionalData());
			g_Event.OnTCPSimpleClientFromServerCommandResult(g_StartParameter
					.getServiceId(), ret);
		}

	}

	/**
	 * 功能说明：检测当前系统中的缓存命令是否已经超时
	 */
	private void CheckPendingCommandTimeout() {
		CTCPSimpleMessageXMLCommandRetProperty xmlRet;
		CTCPSimpleMessageManageRetProperty manageRet;
		CTCPSimpleClientToServerCommandResult commandRet;

		// getTimeoutPendingCommand returns the command objects themselves, or null when none have
		// expired. Each one is answered with the timeout code through the callback that matches
		// its id, as in OnCommunicationCommandTimeout.
		Vector vTimeoutCommand = g_PendingCommandManager
				.getTimeoutPendingCommand();
		if (vTimeoutCommand == null) {
			// 没有任何超时的操作
			return;
		}

		for (int i = 0; i < vTimeoutCommand.size(); i++) {
			CTCPSimpleClientToServerCommand pCommand = (CTCPSimpleClientToServerCommand) vTimeoutCommand
					.get(i);

			if (6 == pCommand
					.getCommandId()) {
				xmlRet = new CTCPSimpleMessageXMLCommandRetProperty();
				xmlRet.setContextId(pCommand.getContextId());
				xmlRet
						.setIResult(CTCPSimpleClientErrorInfo.CTCPSIMPLECLIENT_RECEIVE_COMMAND_RESULT_TIMEOUT_ERROR);
				xmlRet
						.setErrorInfo(CTCPSimpleClientErrorInfo
								.getErrorDescription(xmlRet.getIResult()));
				xmlRet.setAdditionalData(pCommand.getAdditionalData());
				g_Event.OnTCPSimpleClientFromServerXMLCommandResult(
						g_StartParameter.getServiceId(), xmlRet);
			} else if (4 == pCommand
					.getCommandId()) {
				manageRet = new CTCPSimpleMessageManageRetProperty();
				manageRet.setContextId(pCommand.getContextId());
				manageRet
						.setResult(CTCPSimpleClientErrorInfo.CTCPSIMPLECLIENT_RECEIVE_COMMAND_RESULT_TIMEOUT_ERROR);
				manageRet.setErrorInfo(CTCPSimpleClientErrorInfo
						.getErrorDescription(manageRet.getResult()));
				g_Event.OnTCPSimpleClientFromServerManageCommandResult(
						g_StartParameter.getServiceId(), manageRet);
			} else {
				commandRet = new CTCPSimpleClientToServerCommandResult();
				commandRet.setCommandId(pCommand.getCommandId());
				commandRet.setContextId(pCommand.getContextId());
				commandRet
						.setResult(CTCPSimpleClientErrorInfo.CTCPSIMPLECLIENT_RECEIVE_COMMAND_RESULT_TIMEOUT_ERROR);
				commandRet.setErrorInfo(CTCPSimpleClientErrorInfo
						.getErrorDescription(commandRet.getResult()));
				commandRet.setAdditionalData(pCommand.getAdditionalData());
				g_Event.OnTCPSimpleClientFromServerCommandResult(
						g_StartParameter.getServiceId(), commandRet);
			}
		}
	}

	/**
	 * 功能说明：处理未发送的命令
	 */
	private void DisposeUnsendPendingCommand() {
		// getAllPendingCommand returns CPendingCommandProperty wrappers, unlike the timeout list,
		// so each command is unwrapped first. Every one is reported with the STOPPED code through
		// the generic callback.
		Vector vPendingCommand = g_PendingCommandManager
				.getAllPendingCommand();

		for (int i = 0; i < vPendingCommand.size(); i++) {

			CPendingCommandProperty pendingCommandProperty = (CPendingCommandProperty) vPendingCommand
					.get(i);
			CTCPSimpleClientToServerCommand pCommand = (CTCPSimpleClientToServerCommand) pendingCommandProperty
					.getPendingCommand();

			CTCPSimpleClientToServerCommandResult ret = new CTCPSimpleClientToServerCommandResult();
			ret.setCommandId(pCommand.getCommandId());
			ret.setContextId(pCommand.getContextId());
			ret
					.setResult(CTCPSimpleClientErrorInfo.CTCPSIMPLECLIENT_ERROR_CODE_TCP_SIMPLE_CLIENT_STOPPED);
			ret
					.setErrorInfo(CTCPSimpleClientErrorInfo
							.getErrorDescription(CTCPSimpleClientErrorInfo.CTCPSIMPLECLIENT_ERROR_CODE_TCP_SIMPLE_CLIENT_STOPPED));
			ret.setAdditionalData(pCommand.getAdditionalData());

			g_Event.OnTCPSimpleClientFromServerCommandResult(g_StartParameter
					.getServiceId(), ret);
		}
	}

	/**
	 * 功能说明：得到当前简单客户端的缓存命令操作类对象 说明：用于用户操作缓存命令
	 */
	public CPendingCommandManager getPPendingCommandManager() {
		return g_PendingCommandManager;
	}

	/**
	 * 功能说明：处理超时,包括登录包等待超时和激活回馈超时
	 */
	private void DisposeTimeout() {
		// Makes three passes over the communication layer's inactive handles. Handles returned for
		// first argument 0 after the login timeout are deleted. Those returned for 2 after
		// iSecondsofActiveTest get a fresh active test. Those returned for 2 after three times
		// that are deleted if the group reports them with result 0. With the default of 10
		// seconds, an idle connection is probed at 10 s and dropped at 30 s.
		CTCPSimpleMessageActiveTest msg;
		int iState;
		String strDescription;

		/*
		 * 处理登录超时操作
		 */
		// 如果找到登陆超时的连接就删除它
		Vector vTimeout = g_Communication.getInactiveHandle(
				0,
				g_StartParameter.getSecondsOfLoginTimeout());
		if (vTimeout != null) {

			strDescription = "登录到服务器失败，因为等待服务器返回的登录结果消息超时，超时秒数为"
					+ g_StartParameter.getSecondsOfLoginTimeout();

			for (int i = 0; i < vTimeout.size(); i++) {
				g_Communication.delSocketChannel((SocketChannel) vTimeout
						.get(i));

				g_Event.OnTCPSimpleClientConnectStatusNotify(g_StartParameter
						.getServiceId(), CTCPSimpleClientErrorInfo.CTCPSIMPLECLIENT_LOGIN_TIMEOUT_ERROR,
						0, strDescription);
			}
		}

		/*
		 * 处理激活回馈超时操作
		 */
		// 如果找到激活回馈超时的连接就再发送激活包
		vTimeout = g_Communication.getInactiveHandle(
				2,
				g_StartParameter.getSecondsofActiveTest());
		if (vTimeout != null) {
			// 构造一个ACTIVETEST消息
			msg = new CTCPSimpleMessageActiveTest();

			// The ACTIVE_TEST message is marshalled once and the same buffer is sent to each
			// handle. If marshalling fails, no probe goes out this tick.
			iState = msg.marshalMessage();
			if (iState == 0) {

				for (int i = 0; i < vTimeout.size(); i++) {
					g_Communication.requestSend(
							(SocketChannel) vTimeout.get(i),
							msg.buffer, msg.nLengthOfBuffer);
				}
			}
		}

		/*
		 * 处理激活最终超时操作
		 */
		// 如果找到激活命令超时的连接就把它删除掉
		vTimeout = g_Communication.getInactiveHandle(
				2,
				g_StartParameter.getSecondsofActiveTest() * 3);
		if (vTimeout == null)
			return;
		else {
			// 如果超时到激活回馈的最大时间（3倍）通信类还没有收到回馈包则断开和服务器的连接
			for (int i = 0; i < vTimeout.size(); i++) {
				// Only handles for which the group status lookup returns result 0 are deleted; any
				// other result leaves the connection open.
				CSocketHandleStatusBean pSocketHandleStatusBean = g_CommGroup
						.getSocketHandleStatus(vTimeout.get(i).hashCode());
				// 如果当前句柄为空闲句柄则将其删除掉
				if ((pSocketHandleStatusBean != null)
						&& (pSocketHandleStatusBean.getResult() == 0)) {
					g_Communication.delSocketChannel((SocketChannel)vTimeout
							.get(i));
				}
			}
		}
	}

	/**
	 * 功能说明：当前句柄管理的连接数 说明：可以供用户查询当前的连接数
	 */
	public int get_NumberOfConnections() {
		// Counts only sockets registered in the group, which DisposeLoginRet adds after a
		// successful login. Channels still waiting for a login reply are not included, and a
		// failed lookup gives 0.
		CGroupHandleNumberBean pGroupHandleNumberBean = g_CommGroup
				.getSocketHandleNumberByGroupId(g_StartParameter.getGroupId());
		if (pGroupHandleNumberBean.getResult() != 0) {
			return 0;
		}

		// 得到对应通讯组的当前的连接数
		return pGroupHandleNumberBean.getSocketHandleNumber();
	}

	/**
	 * 功能说明：向服务器发送管理命令 说明：客户端向服务器发送管理命令数据包
	 */
	public int SendToServerManageCommand(
			CTCPSimpleMessageManageProperty manageCommand) {
		// The manage message is marshalled in full and sent as the payload of a command with id 4.
		// It is compressed when the marshalled size exceeds 150 bytes (200 bytes is zipped, 150 is
		// not). The id check is skipped because 4 is in the rejected range.
		CTCPSimpleMessageManage msg;
		CTCPSimpleClientToServerCommand cmd = new CTCPSimpleClientToServerCommand();
		int iState;

		// 将命令包加上信息头再序列化
		msg = new CTCPSimpleMessageManage();

		// 生成管理命令
		msg.pMessageManageProperty = manageCommand;

		iState = msg.marshalMessage();
		if (iState != 0) {
			// 积累本类的时候出现积累错误，不处理本次请求
			return CTCPSimpleClientErrorInfo.CTCPSIMPLECLIENT_OUTOFMEMORY_ERROR;
		}

		cmd.setCommandBuffer(msg.buffer);
		cmd.setLengthOfCommand(msg.nLengthOfBuffer);

		// 如果bufferCommand的长度大于150,那么就设置当前的压缩标志，否则就不压缩
		if (cmd.getLengthOfCommand() > 150) {
			cmd.setZipFlag((byte) 1);
		} else {
			cmd.setZipFlag((byte) 0);
		}

		cmd.setCommandId(4);
		cmd.setContextId(manageCommand.getIContextId());
		cmd.setProxyClientId(manageCommand.getIProxyClientId());
		cmd.setSecondsOfTimeout(manageCommand.getISecondsOfTimeout());

		// 构造一个管理命令请求发送给服务器
		return _SendToServerCommand(cmd, false);

	}

	/**
	 * 功能说明：获得简单客户端的通信类对象
	 */
	public CTCPCommunication getPCommunication() {
		return g_Communication;
	}

	/**
	 * 功能说明：获得简单客户端的连接服务器管理类对象
	 */
	public CTCPConnectEx getPConnecterEx() {
		return g_ConnecterEx;
	}

	/**
	 * 功能说明：获得简单客户端的通信组管理器对象
	 */
	public CCommunicationGroupManager getPCommGroup() {
		return g_CommGroup;
	}

	/**
	 * 功能说明：获得简单客户端的日志管理器对象
	 */
	public CLog getPLog() {
		return g_Log;
	}

	/**
	 * 功能说明：获得简单客户端的组ID
	 */
	private int get_GroupId() {
		return g_StartParameter.getGroupId();
	}

	/**
	 * 功能说明：发送命令结果包
	 */
	private int SendCommandResultToServer(
			SocketChannel socketChannel,
			CTCPSimpleMessageCommandResult pMessageCommandResult) {
		// Marshals, then sends on the given channel. The send's own status is returned, so callers
		// see either OUTOFMEMORY or the communication layer's code.
		int iState;
		iState = pMessageCommandResult.marshalMessage();
		if (iState != 0) {
			return CTCPSimpleClientErrorInfo.CTCPSIMPLECLIENT_OUTOFMEMORY_ERROR;
		}
		return g_Communication.requestSend(socketChannel,
				pMessageCommandResult.buffer,
				pMessageCommandResult.nLengthOfBuffer);

	}

	/**
	 * 功能说明：简单客户端的上下文命令池中的操作命令结果超时函数
	 */
	@Override
	public void OnSimpleContextTimeout(int serviceId, CSimpleContext context) {
		// 构造错误应答包
		CTCPSimpleMessageCommandResult msgRet = new CTCPSimpleMessageCommandResult(
				context.getCommandId(), context.getSequenceId());

		// When a server command's context expires before the user answers, the server gets a
		// timeout result carrying the stored command id and sequence, sent on the stored channel.
		msgRet.messageCommandResultProperty.setResult(CTCPSimpleClientErrorInfo.CTCPSIMPLECLIENT_RECEIVE_COMMAND_RESULT_TIMEOUT_ERROR);
		msgRet.messageCommandResultProperty
				.setErrorInfo(CTCPSimpleClientErrorInfo
						.getErrorDescription(CTCPSimpleClientErrorInfo.CTCPSIMPLECLIENT_RECEIVE_COMMAND_RESULT_TIMEOUT_ERROR));

		// 发送命令包
		SendCommandResultToServer((SocketChannel)context.getObject(),
				msgRet);

	}
	/**
	 * 功能说明：简单客户端向服务器发送XML命令
	 * 说明：由简单客户端构造，然后通过公用的发送命令包的方式发出
	 */
	
	public int SendToServerXMLCommand(CTCPSimpleMessageXMLCommandProperty xmlCommand)
	{
		// Same wrapping as SendToServerManageCommand, but with id 6 and the XML property's
		// context, proxy client and timeout values.
		CTCPSimpleMessageXMLCommand msg;
		CTCPSimpleClientToServerCommand cmd = new CTCPSimpleClientToServerCommand();
		int iState;
		
		//将命令包加上信息头再序列化
		msg = new CTCPSimpleMessageXMLCommand();
		
		//生成XML命令
		msg.messageXMLCommandProperty = xmlCommand;
		
		iState = msg.marshalMessage();
		if(iState != 0)
		{
			//积累本类的时候出现积累错误，不处理本次请求
			return CTCPSimpleClientErrorInfo.CTCPSIMPLECLIENT_OUTOFMEMORY_ERROR;
		}
		
		cmd.setCommandBuffer(msg.buffer);
		cmd.setLengthOfCommand(msg.nLengthOfBuffer);
		
		//如果bufferCommand的长度大于150,那么就设置当前的压缩标志，否则就不压缩
		if(cmd.getLengthOfCommand() > 150)
		{
			cmd.setZipFlag((byte)1);
		}
		else
		{
			cmd.setZipFlag((byte)0);
		}
		
		cmd.setCommandId(6);
		cmd.setContextId(xmlCommand.getContextId());
		cmd.setProxyClientId(xmlCommand.getProxyClientId());
		cmd.setSecondsOfTimeout(xmlCommand.getSecondsOfTimeout());

		//构造一个XML命令请求发送给服务器
		return _SendToServerCommand(cmd, false);
	
	}

	/**
	 * 功能说明：得到当前简单客户端的启动参数类对象
	 */
	public CTCPSimpleClientStartParameter getPStartParameter() {
		return g_StartParameter;
	}
	
	/**
	 * 功能说明：向服务器发送XML命令的结果
	 */
	public int SendToServerXMLCommandResult(CTCPSimpleMessageXMLCommandRetProperty pXmlCommandResult)
	{
		// The XML result is marshalled and sent as the payload of an ordinary command result,
		// routed by its context id through SendToServerCommandResult, which takes command id and
		// sequence from the context. No zip flag is set here.
		CTCPSimpleClientToServerCommandResult ret = new CTCPSimpleClientToServerCommandResult();
		ret.setErrorInfo(pXmlCommandResult.getErrorInfo());
		ret.setAdditionalData(pXmlCommandResult.getAdditionalData());
		ret.setResult(pXmlCommandResult.getIResult());
		ret.setContextId(pXmlCommandResult.getContextId());
		// 结果内容为列集后的XML命令返回消息
		CTCPSimpleMessageXMLCommandRet xmlRet = new CTCPSimpleMessageXMLCommandRet();
		xmlRet.messageXMLCommandRetProperty = pXmlCommandResult;
		if (xmlRet.marshalMessage() != 0) {
			return CTCPSimpleClientErrorInfo.CTCPSIMPLECLIENT_OUTOFMEMORY_ERROR;
		}
		ret.setCommandResultBuffer(xmlRet.buffer);
		ret.setLengthOfCommandResult(xmlRet.nLengthOfBuffer);
		
		return SendToServerCommandResult(ret);
			
		
	}

	public int getClientId() {
		return g_StartParameter.getClientId();
	}

	@Override
	public void OnThreadExError(int errorCode, String strErrorInfo) {

	}

	@Override
	public void OnThreadExEvent() {
		// Each tick of the CThreadEx started in start runs the whole timer routine.
		TimerThreadTask();
	}

	/**
	 * 功能说明：从配置文件的某个Section 获得启动简单客户端参数
	 */
	public ReturnValue getStartParameterFromSetupFile(
			ITCPSimpleClientEvent inputEvent,
			String strConfigurationFilePath, String section,
			CTCPSimpleClientStartParameter outputParameter) {
		ConfigurationFile configuration = new ConfigurationFile(
				strConfigurationFilePath);
		return getStartParameterFromSetupFile(inputEvent, configuration, section,
				outputParameter);
	}
	/**
	 * 功能说明：从配置文件对象的某个Section 获得启动简单客户端参数
	 */
	private ReturnValue getStartParameterFromSetupFile(
			ITCPSimpleClientEvent inputEvent,
			ConfigurationFile configuration, String section,
			CTCPSimpleClientStartParameter outputParameter) {

		// Only a null output object fails. Every key missing from the section takes the default
		// shown: for example port 6000, maximum package 102400 bytes, 100 pending commands,
		// 10-second login and active-test timeouts, and 0 dispose threads, which makes received
		// packages be handled on the receiving thread.
		if (outputParameter == null) {
			return ReturnValue
					.getInstance(
							CTCPSimpleClientErrorInfo.CTCPSIMPLECLIENT_START_PARAMETER_NULL,
							CTCPSimpleClientErrorInfo.CTCPSIMPLECLIENT_START_PARAMETER_NULL,
							"输出参数outputParameter 参数不能为NULL");
		}

		outputParameter.iClientId = configuration.getProfileInt(section,
				"iClientId", 1);

		outputParameter.iGroupId = configuration.getProfileInt(section,
				"iGroupId", 1);

		outputParameter.iMaxConnections = configuration.getProfileInt(section,
				"iMaxConnections", 1);

		outputParameter.iMaxPackageSize = configuration.getProfileInt(section,
				"iMaxPackageSize", 1024 * 100);

		outputParameter.iMaxPendingCommand = configuration.getProfileInt(
				section, "iMaxPendingCommand", 100);

		outputParameter.iNumberOfCommunicationMaxThreads = configuration
				.getProfileInt(section, "iNumberOfCommunicationMaxThreads", 1);

		outputParameter.iNumberOfCommunicationMinThreads = configuration
				.getProfileInt(section, "iNumberOfCommunicationMinThreads", 1);

		outputParameter.iNumberOfDisposeCommandResultThreads = configuration
				.getProfileInt(section, "iNumberOfDisposeCommandResultThreads",
						0);

		outputParameter.iNumberOfDisposeCommandThreads = configuration
				.getProfileInt(section, "iNumberOfDisposeCommandThreads", 0);

		outputParameter.iPort = configuration.getProfileInt(section, "iPort",
				6000);

		outputParameter.iReceiveRequestBufferSize = configuration.getProfileInt(section,
				"iReceiveRequestBufferSize", 1024);
		
		outputParameter.iSecondsofActiveTest = configuration.getProfileInt(
				section, "iSecondsofActiveTest", 10);

		outputParameter.iSecondsOfLoginTimeout = configuration.getProfileInt(
				section, "iSecondsOfLoginTimeout", 10);

		outputParameter.iServiceId = configuration.getProfileInt(section,
				"iServiceId", 1);

		// The event sink comes from the argument, not from the file.
		outputParameter.simpleClientEvent = inputEvent;

		outputParameter.strClientIp = configuration.getProfileString(section,
				"strClientIp", "");

		outputParameter.strClientName = configuration.getProfileString(section,
				"strClientName", "");

		outputParameter.strLocalIP = configuration.getProfileString(section,
				"strLocalIP", "");

		outputParameter.strPasword = configuration.getProfileString(section,
				"strPasword", "");

		outputParameter.strRelativeLogPath = configuration.getProfileString(
				section, "strRelativeLogPath", "");

		outputParameter.strLogFilePrefixName = configuration.getProfileString(
				section, "strLogFilePrefixName", "");

		outputParameter.strLogFileSuffixName = configuration.getProfileString(
				section, "strLogFileSuffixName", "");

		outputParameter.strServerIP = configuration.getProfileString(
				section, "strServerIP", "");

		return ReturnValue.getInstance(0);

	}

	@Override
	public void OnTCPConnecterInnerError(int serviceId, int errorCode,
			String errorInfo) {
		// Connector and communication inner errors are forwarded with the configured service id,
		// not with the serviceId argument.
		g_Event.OnTCPSimpleClientInnerError(g_StartParameter.getServiceId(),
				errorCode, errorInfo);

	}

	@Override
	public void OnTCPCommunicationInnerError(int serviceId, int errorCode,
			String errorInfo) {
		g_Event.OnTCPSimpleClientInnerError(g_StartParameter.getServiceId(),
				errorCode, errorInfo);

	}
}
