package com.welrarix.base.communication.tcpsimpleclient;

/*
 * <p>Title: CTCPSimpleClientStartParameter</p>
 * <p>Description: 启动参数</p>
 */
public class CTCPSimpleClientStartParameter
{
    /** CTCPSimpleClientStartParameter.java 简单客户端的服务id */
    public int iServiceId;

    /** CTCPSimpleClientStartParameter.java  本地ip */
    public String strLocalIP;

    /** CTCPSimpleClientStartParameter.java  服务器ip */
    public String strServerIP;

    /** CTCPSimpleClientStartParameter.java  服务器端口 */
    public int iPort;

    /** CTCPSimpleClientStartParameter.java  通信组最小线程数*/
    public int iNumberOfCommunicationMinThreads;

    /** CTCPSimpleClientStartParameter.java  通信组最大线程数*/
    public int iNumberOfCommunicationMaxThreads;

    /** CTCPSimpleClientStartParameter.java 接收缓冲区大小*/
    public int iReceiveRequestBufferSize;

    /** CTCPSimpleClientStartParameter.java 登陆超时时间*/
    public int iSecondsOfLoginTimeout;

    /** CTCPSimpleClientStartParameter.java 命令结果处理线程数量 */
    public int iNumberOfDisposeCommandResultThreads;

    /** CTCPSimpleClientStartParameter.java 处理服务器发送过来的命令的线程数量*/
    public int iNumberOfDisposeCommandThreads;

    /** CTCPSimpleClientStartParameter.java 最大消息包长度*/
    public int iMaxPackageSize;

    /** CTCPSimpleClientStartParameter.java 支持的最大连接数*/
    public int iMaxConnections;

    /** CTCPSimpleClientStartParameter.java 最大未决命令数*/
    public int iMaxPendingCommand;

    /** CTCPSimpleClientStartParameter.java 定时器中频率*/
    public int iSecondsofActiveTest;

    /** CTCPSimpleClientStartParameter.java 客户端ID*/
    public int iClientId;

    /** CTCPSimpleClientStartParameter.java 客户端名称*/
    public String strClientName;

    /** CTCPSimpleClientStartParameter.java 客户端IP*/
    public String strClientIp;

    /** CTCPSimpleClientStartParameter.java 客户端密码*/
    public String strPasword;

    /** CTCPSimpleClientStartParameter.java 日志相对路径 */
    public String strRelativeLogPath;

    /** CTCPSimpleClientStartParameter.java 日志文件名前缀 */
    public String strLogFilePrefixName = "";

    /** CTCPSimpleClientStartParameter.java 日志文件名后缀 */
    public String strLogFileSuffixName = "";

    /** CTCPSimpleClientStartParameter.java 客户端分组id*/
    public int iGroupId;

    /** CTCPSimpleClientStartParameter.java 简单客户端的实现类*/
    public ITCPSimpleClientEvent simpleClientEvent;

    /**
     * getServiceId() service id
     * 
     * @return iServiceId
     */
    public int getServiceId()
    {
        // Every field is public, so code may read or write it directly; these accessors add
        // nothing beyond the field itself.
        return iServiceId;
    }

    /**
     * setServiceId
     * 
     * @param iServiceId void
     */
    public void setServiceId(int iServiceId)
    {
        // Stores any int, zero and negatives included; an int field never set reads as 0.
        this.iServiceId = iServiceId;
    }

    /**
     * getLocalIP() local ip
     * 
     * @return strLocalIP
     */
    public String getLocalIP()
    {
        return strLocalIP;
    }

    /**
     * setLocalIP
     * 
     * @param strLocalIP void
     */
    public void setLocalIP(String strLocalIP)
    {
        this.strLocalIP = strLocalIP;
    }

    /**
     * getServerIP() server ip
     * 
     * @return strServerIP
     */
    public String getServerIP()
    {
        return strServerIP;
    }

    /**
     * setServerIP
     * 
     * @param strServerIP void
     */
    public void setServerIP(String strServerIP)
    {
        // Kept as the given string; nothing here parses or resolves it, so a malformed address is
        // accepted.
        this.strServerIP = strServerIP;
    }

    /**
     * getPort() server port
     * 
     * @return iPort
     */
    public int getPort()
    {
        return iPort;
    }

    /**
     * setPort
     * 
     * @param iPort void
     */
    public void setPort(int iPort)
    {
        // Any int is stored, including values outside the TCP port range 0 to 65535.
        this.iPort = iPort;
    }

    /**
     * getNumberOfCommunicationMinThreads()
     * 
     * @return iNumberOfCommunicationMinThreads
     */
    public int getNumberOfCommunicationMinThreads()
    {
        return iNumberOfCommunicationMinThreads;
    }

    /**
     * setNumberOfCommunicationMinThreads
     * 
     * @param iNumberOfCommunicationMinThreads void
     */
    public void setNumberOfCommunicationMinThreads(int iNumberOfCommunicationMinThreads)
    {
        // Minimum and maximum are set independently and nothing here keeps the minimum at or below
        // the maximum, so the order of the two calls does not matter.
        this.iNumberOfCommunicationMinThreads = iNumberOfCommunicationMinThreads;
    }

    /**
     * getNumberOfCommunicationMaxThreads()
     * 
     * @return iNumberOfCommunicationMaxThreads
     */
    public int getNumberOfCommunicationMaxThreads()
    {
        return iNumberOfCommunicationMaxThreads;
    }

    /**
     * setNumberOfCommunicationMaxThreads
     * 
     * @param iNumberOfCommunicationMaxThreads void
     */
    public void setNumberOfCommunicationMaxThreads(int iNumberOfCommunicationMaxThreads)
    {
        this.iNumberOfCommunicationMaxThreads = iNumberOfCommunicationMaxThreads;
    }

    /**
     * getReceiveRequestBufferSize()
     * 
     * @return iReceiveRequestBufferSize
     */
    public int getReceiveRequestBufferSize()
    {
        return iReceiveRequestBufferSize;
    }

    /**
     * setReceiveRequestBufferSize
     * 
     * @param iReceiveRequestBufferSize void
     */
    public void setReceiveRequestBufferSize(int iReceiveRequestBufferSize)
    {
        // Zero or a negative size is accepted here; the int default is 0 if never set.
        this.iReceiveRequestBufferSize = iReceiveRequestBufferSize;
    }

    /**
     * getSecondsOfLoginTimeout()
     * 
     * @return iSecondsOfLoginTimeout
     */
    public int getSecondsOfLoginTimeout()
    {
        return iSecondsOfLoginTimeout;
    }

    /**
     * setSecondsOfLoginTimeout
     * 
     * @param iSecondsOfLoginTimeout void
     */
    public void setSecondsOfLoginTimeout(int iSecondsOfLoginTimeout)
    {
        // Left at 0 if never set, because int fields default to 0.
        this.iSecondsOfLoginTimeout = iSecondsOfLoginTimeout;
    }

    /**
     * getNumberOfDisposeCommandResultThreads()
     * 
     * @return iNumberOfDisposeCommandResultThreads
     */
    public int getNumberOfDisposeCommandResultThreads()
    {
        return iNumberOfDisposeCommandResultThreads;
    }

    /**
     * setNumberOfDisposeCommandResultThreads
     * 
     * @param iNumberOfDisposeCommandResultThreads void
     */
    public void setNumberOfDisposeCommandResultThreads(int iNumberOfDisposeCommandResultThreads)
    {
        // Result-handling and command-handling thread counts are separate fields; setting one
        // leaves the other at its current value.
        this.iNumberOfDisposeCommandResultThreads = iNumberOfDisposeCommandResultThreads;
    }

    /**
     * getNumberOfDisposeCommandThreads()
     * 
     * @return iNumberOfDisposeCommandThreads
     */
    public int getNumberOfDisposeCommandThreads()
    {
        return iNumberOfDisposeCommandThreads;
    }

    /**
     * setNumberOfDisposeCommandThreads
     * 
     * @param iNumberOfDisposeCommandThreads void
     */
    public void setNumberOfDisposeCommandThreads(int iNumberOfDisposeCommandThreads)
    {
        this.iNumberOfDisposeCommandThreads = iNumberOfDisposeCommandThreads;
    }

    /**
     * getMaxPackageSize()
     * 
     * @return iMaxPackageSize
     */
    public int getMaxPackageSize()
    {
        return iMaxPackageSize;
    }

    /**
     * setMaxPackageSize
     * 
     * @param iMaxPackageSize void
     */
    public void setMaxPackageSize(int iMaxPackageSize)
    {
        // Stored without comparing it to the receive buffer size; the two values are independent
        // here.
        this.iMaxPackageSize = iMaxPackageSize;
    }

    /**
     * getMaxConnections()
     * 
     * @return iMaxConnections
     */
    public int getMaxConnections()
    {
        return iMaxConnections;
    }

    /**
     * setMaxConnections
     * 
     * @param iMaxConnections void
     */
    public void setMaxConnections(int iMaxConnections)
    {
        this.iMaxConnections = iMaxConnections;
    }

    /**
     * getMaxPendingCommand()
     * 
     * @return iMaxPendingCommand
     */
    public int getMaxPendingCommand()
    {
        return iMaxPendingCommand;
    }

    /**
     * setMaxPendingCommand
     * 
     * @param iMaxPendingCommand void
     */
    public void setMaxPendingCommand(int iMaxPendingCommand)
    {
        // Stored as is; 0 if never set.
        this.iMaxPendingCommand = iMaxPendingCommand;
    }

    /**
     * getSecondsofActiveTest()
     * 
     * @return iSecondsofActiveTest
     */
    public int getSecondsofActiveTest()
    {
        return iSecondsofActiveTest;
    }

    /**
     * setSecondsofActiveTest
     * 
     * @param iSecondsofActiveTest void
     */
    public void setSecondsofActiveTest(int iSecondsofActiveTest)
    {
        // Stored as is, with no lower bound; 0 if never set.
        this.iSecondsofActiveTest = iSecondsofActiveTest;
    }

    /**
     * getClientName() client name
     * 
     * @return strClientName
     */
    public String getClientName()
    {
        return strClientName;
    }

    /**
     * setClientName
     * 
     * @param strClientName void
     */
    public void setClientName(String strClientName)
    {
        this.strClientName = strClientName;
    }

    /**
     * getRelativeLogPath() relative log path
     * 
     * @return strRelativeLogPath
     */
    public String getRelativeLogPath()
    {
        return strRelativeLogPath;
    }

    /**
     * setRelativeLogPath
     * 
     * @param strRelativeLogPath void
     */
    public void setRelativeLogPath(String strRelativeLogPath)
    {
        this.strRelativeLogPath = strRelativeLogPath;
    }

    /**
     * getLogFilePrefixName() log file prefix name
     * 
     * @return strLogFilePrefixName
     */
    public String getLogFilePrefixName()
    {
        // Unlike the other String fields, which start null, the prefix starts as "", so an unset
        // prefix reads back empty rather than null.
        return strLogFilePrefixName;
    }

    /**
     * setLogFilePrefixName
     * 
     * @param strLogFilePrefixName void
     */
    public void setLogFilePrefixName(String strLogFilePrefixName)
    {
        // Passing null still stores null; the empty-string default holds only until this is
        // called.
        this.strLogFilePrefixName = strLogFilePrefixName;
    }

    /**
     * getLogFileSuffixName() log file suffix name
     * 
     * @return strLogFileSuffixName
     */
    public String getLogFileSuffixName()
    {
        // Starts as "" like the prefix, so an unset suffix reads back empty rather than null.
        return strLogFileSuffixName;
    }

    /**
     * setLogFileSuffixName
     * 
     * @param strLogFileSuffixName void
     */
    public void setLogFileSuffixName(String strLogFileSuffixName)
    {
        this.strLogFileSuffixName = strLogFileSuffixName;
    }

    /**
     * getSimpleClientEvent() simple client event
     * 
     * @return simpleClientEvent
     */
    public ITCPSimpleClientEvent getSimpleClientEvent()
    {
        // Null until set; only the reference is held, so one handler instance can be shared by
        // several parameter objects.
        return simpleClientEvent;
    }

    /**
     * setSimpleClientEvent
     * 
     * @param simpleClientEvent void
     */
    public void setSimpleClientEvent(ITCPSimpleClientEvent simpleClientEvent)
    {
        // Accessors are not synchronized; all fields should be set before the object is handed to
        // another thread, or that thread may not see the writes.
        this.simpleClientEvent = simpleClientEvent;
    }

    /**
     * getGroupId()
     * 
     * @return iGroupId
     */
    public int getGroupId()
    {
        return iGroupId;
    }

    /**
     * setGroupId
     * 
     * @param iGroupId void
     */
    public void setGroupId(int iGroupId)
    {
        this.iGroupId = iGroupId;
    }

    /**
     * getClientId()
     * 
     * @return iClientId
     */
    public int getClientId()
    {
        return iClientId;
    }

    /**
     * setClientId
     * 
     * @param iClientId void
     */
    public void setClientId(int iClientId)
    {
        this.iClientId = iClientId;
    }

    /**
     * getPasword()
     * 
     * @return strPasword
     */
    public String getPasword()
    {
        // The password is held as a plain String, and the same reference is returned.
        return strPasword;
    }

    /**
     * setPasword
     * 
     * @param strPasword void
     */
    public void setPasword(String strPasword)
    {
        this.strPasword = strPasword;
    }

    /**
     * getClientIp()
     * 
     * @return strClientIp
     */
    public String getClientIp()
    {
        return strClientIp;
    }

    /**
     * setClientIp
     * 
     * @param strClientIp void
     */
    public void setClientIp(String strClientIp)
    {
        // This field and the local IP field are separate; setting one does not change the other.
        this.strClientIp = strClientIp;
    }
}
