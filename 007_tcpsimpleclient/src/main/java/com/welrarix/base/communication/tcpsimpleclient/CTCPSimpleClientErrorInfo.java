/*
 * Defines the client's numeric result codes and turns any code into a Chinese message. Success is
 * 0, and each failure code is ERROR_CODE_BASE (800) plus an offset from 1 to 30, so failures run
 * from 801 to 830 with no gaps. getErrorDescription switches on the code and returns the matching
 * text, or an unknown-error message for any other value.
 * ENUM_TCP_SIMPLE_CLIENT_COMMUNICATION_ACTION_CONNECT_RET, which equals 1, lies outside that range
 * and has no case of its own.
 */
package com.welrarix.base.communication.tcpsimpleclient;

/**
 * <p>Title: CTCPSimpleClientErrorInfo.java</p>
 * <p>Description: 错误码定义</p>
 */
public class CTCPSimpleClientErrorInfo
{
    /** CTCPSimpleClientErrorInfo.java 错误码集合的基数 800 */
    public static final int ERROR_CODE_BASE = 800;

    /* 操作成功 */
    public static final int CTCPSIMPLECLIENT_DISPOSE_SUCCEED = 0;

    /** 简单客户端类计算缓存区长度出现错误 */
    public static final int CTCPSIMPLECLIENT_CALC_MARSHAL_BUFFER_SIZE_ERROR = ERROR_CODE_BASE + 1;

    /** 简单客户端类列集操作时出现错误 */
    public static final int CTCPSIMPLECLIENT_MARSHAL_MESSAGE_ERROR = ERROR_CODE_BASE + 2;

    /** 简单客户端类散集操作时出现错误 */
    public static final int CTCPSIMPLECLIENT_UNMARSHAL_MESSAGE_ERROR = ERROR_CODE_BASE + 3;

    /** 简单客户端类启动参数为NULL */
    public static final int CTCPSIMPLECLIENT_START_PARAMETER_NULL = ERROR_CODE_BASE + 4;

    /** 简单客户端类启动上下文时发生错误 */
    public static final int CTCPSIMPLECLIENT_START_CONTEXT_ERROR = ERROR_CODE_BASE + 5;

    /** 简单客户端类启动通讯组时发生错误 */
    public static final int CTCPSIMPLECLIENT_START_COMMGROUP_ERROR = ERROR_CODE_BASE + 6;

    /** 简单客户端类注册通讯组失败 */
    public static final int CTCPSIMPLECLIENT_ADD_GROUP_ERROR = ERROR_CODE_BASE + 7;

    /** 简单客户端类启动通讯服务时发生错误 */
    public static final int CTCPSIMPLECLIENT_START_COMMUNICATION_ERROR = ERROR_CODE_BASE + 8;

    /** 简单客户端类启动异步连接服务时发生错误 */
    public static final int CTCPSIMPLECLIENT_START_CONNECTEREX_ERROR = ERROR_CODE_BASE + 9;

    /** 简单客户端类启动定时器线程失败 */
    public static final int CTCPSIMPLECLIENT_START_TIMER_THREAD_ERROR = ERROR_CODE_BASE + 10;

    /** 简单客户端类打开日志文件失败 */
    public static final int CTCPSIMPLECLIENT_OPEN_LOG_FILE_ERROR = ERROR_CODE_BASE + 11;

    /** 简单客户端类设置简单客户端服务失败 */
    public static final int CTCPSIMPLECLIENT_SETSTATUS_ERROR = ERROR_CODE_BASE + 12;

    /** 简单客户端类内存溢出 */
    public static final int CTCPSIMPLECLIENT_OUTOFMEMORY_ERROR = ERROR_CODE_BASE + 13;

    /** 简单客户端类接收命令返回超时 */
    public static final int CTCPSIMPLECLIENT_RECEIVE_COMMAND_RESULT_TIMEOUT_ERROR = ERROR_CODE_BASE + 14;

    /** 简单客户端对象的通讯服务组件出现错误 */
    public static final int CTCPSIMPLECLIENT_COMMUNICATION_ACTION_ERROR = ERROR_CODE_BASE + 15;

    /** 简单客户端类向日志文件写日志失败 */
    public static final int CTCPSIMPLECLIENT_WRITE_LOGS_ERROR = ERROR_CODE_BASE + 16;

    /** 简单客户端类命令为null */
    public static final int CTCPSIMPLECLIENT_COMMAND_NULL_ERROR = ERROR_CODE_BASE + 17;

    /** 简单客户端类命令Id处于内部保留范围之内 */
    public static final int CTCPSIMPLECLIENT_COMMAND_LIMIT_ERROR = ERROR_CODE_BASE + 18;

    /** 简单客户端类压缩命令失败 */
    public static final int CTCPSIMPLECLIENT_COMMAND_ZIP_ERROR = ERROR_CODE_BASE + 19;

    /** 简单客户端类发送数据失败 */
    public static final int CTCPSIMPLECLIENT_SEND_DATA_ERROR = ERROR_CODE_BASE + 20;

    /** 简单客户端类添加命令失败 */
    public static final int CTCPSIMPLECLIENT_ADD_COMMAND_ERROR = ERROR_CODE_BASE + 21;

    /** 简单客户端类命令结果为null */
    public static final int CTCPSIMPLECLIENT_COMMAND_RESULT_ERROR = ERROR_CODE_BASE + 22;

    /** 简单客户端类解压缩命令失败 */
    public static final int CTCPSIMPLECLIENT_COMMAND_UNZIP_ERROR = ERROR_CODE_BASE + 23;

    /** 简单客户端类无效的上下文id */
    public static final int CTCPSIMPLECLIENT_CONTEXT_ID_INVALIDATION_ERROR = ERROR_CODE_BASE + 24;

    /** 简单客户端类登录超时 */
    public static final int CTCPSIMPLECLIENT_LOGIN_TIMEOUT_ERROR = ERROR_CODE_BASE + 25;

    /** 简单客户端类由于服务器停止，导致命令发送失败 */
    public static final int CTCPSIMPLECLIENT_ERROR_CODE_TCP_SIMPLE_CLIENT_STOPPED = ERROR_CODE_BASE + 26;

    /** 简单客户端类超过了最大的未决命令数 */
    public static final int CTCPSIMPLECLIENT_OVER_PENDINGCOMMAND_MAX_ERROR = ERROR_CODE_BASE + 27;

    /** 简单客户端类计算数据包长度出错 */
    public static final int CTCPSIMPLECLIENT_DECISION_PACKAGESIZE_ERROR = ERROR_CODE_BASE + 28;

    /** 简单客户端类登陆服务器失败 */
    public static final int CTCPSIMPLECLIENT_LOGIN_ERROR = ERROR_CODE_BASE + 29;

    /** 简单客户端类在运行过程中产生的内部错误 */
    public static final int INNER_ERROR = ERROR_CODE_BASE + 30;
    
    /** 枚举 ENUM_TCP_SIMPLE_CLIENT_COMMUNICATION_ACTION_CONNECT_RET */
    public static final int ENUM_TCP_SIMPLE_CLIENT_COMMUNICATION_ACTION_CONNECT_RET = 1;

    /**
     * getErrorDescription()
     * 
     * @param errCode
     * @return strErrorDescription
     */
    public static String getErrorDescription(int errCode)
    {
        // Starts empty, and each branch appends exactly one non-empty literal before its break.
        // The result is therefore a single message, as if it had been assigned directly.
        String strErrorDescription = "";
        // Case labels must be compile-time constants. ERROR_CODE_BASE + n qualifies because the
        // base is a static final int set from a literal, and two codes that resolved to the same
        // value would fail to compile as duplicate labels.
        switch (errCode)
        {
        /* 操作成功 */
        case CTCPSIMPLECLIENT_DISPOSE_SUCCEED:
            // Code 0 lies below the 800 base, so success never collides with a failure code.
            strErrorDescription += "操作成功";
            break;

        /** 简单客户端类计算缓存区长度出现错误 */
        case CTCPSIMPLECLIENT_CALC_MARSHAL_BUFFER_SIZE_ERROR:
            // Matches 801 (800 + 1), the lowest failure code. If ERROR_CODE_BASE changes, every
            // case below moves by the same amount without any edit here.
            strErrorDescription += "简单客户端类计算缓存区长度出现错误";
            break;

        /** 简单客户端类列集操作时出现错误 */
        case CTCPSIMPLECLIENT_MARSHAL_MESSAGE_ERROR:
            strErrorDescription += "简单客户端类列集操作时出现错误";
            break;

        /** 简单客户端类散集操作时出现错误 */
        case CTCPSIMPLECLIENT_UNMARSHAL_MESSAGE_ERROR:
            // Matches 803 (800 + 3), the failure while unpacking a received message.
            strErrorDescription += "简单客户端类散集操作时出现错误";
            break;

        /** 简单客户端类启动参数为NULL */
        case CTCPSIMPLECLIENT_START_PARAMETER_NULL:
            // Matches 804, reported when the start parameters passed to the client are null.
            strErrorDescription += "简单客户端类启动参数为NULL";
            break;

        /** 简单客户端类启动上下文时发生错误 */
        case CTCPSIMPLECLIENT_START_CONTEXT_ERROR:
            strErrorDescription += "简单客户端类启动上下文时发生错误";
            break;

        /** 简单客户端类启动通讯组时发生错误 */
        case CTCPSIMPLECLIENT_START_COMMGROUP_ERROR:
            strErrorDescription += "简单客户端类启动通讯组时发生错误";
            break;

        /** 简单客户端类注册通讯组失败 */
        case CTCPSIMPLECLIENT_ADD_GROUP_ERROR:
            strErrorDescription += "简单客户端类注册通讯组失败";
            break;

        /** 简单客户端类启动通讯服务时发生错误 */
        case CTCPSIMPLECLIENT_START_COMMUNICATION_ERROR:
            strErrorDescription += "简单客户端类启动通讯服务时发生错误";
            break;

        /** 简单客户端类启动异步连接服务时发生错误 */
        case CTCPSIMPLECLIENT_START_CONNECTEREX_ERROR:
            // Matches 809 (800 + 9), the failure to start the asynchronous connector.
            strErrorDescription += "简单客户端类启动异步连接服务时发生错误";
            break;

        /** 简单客户端类启动定时器线程失败 */
        case CTCPSIMPLECLIENT_START_TIMER_THREAD_ERROR:
            strErrorDescription += "简单客户端类启动定时器线程失败";
            break;

        /** 简单客户端类打开日志文件失败 */
        case CTCPSIMPLECLIENT_OPEN_LOG_FILE_ERROR:
            strErrorDescription += "简单客户端类打开日志文件失败";
            break;

        /** 简单客户端类设置简单客户端服务失败 */
        case CTCPSIMPLECLIENT_SETSTATUS_ERROR:
            strErrorDescription += "简单客户端类设置简单客户端服务失败";
            break;

        /** 简单客户端类内存溢出 */
        case CTCPSIMPLECLIENT_OUTOFMEMORY_ERROR:
            // Matches 813, the out-of-memory code; only the text is returned here, and nothing is
            // allocated or released.
            strErrorDescription += "简单客户端类内存溢出";
            break;

        /** 简单客户端类接收命令返回超时 */
        case CTCPSIMPLECLIENT_RECEIVE_COMMAND_RESULT_TIMEOUT_ERROR:
            // Matches 814 (800 + 14), a timeout while waiting for a command's result.
            strErrorDescription += "简单客户端类接收命令返回超时";
            break;

        /** 简单客户端对象的通讯服务组件出现错误 */
        case CTCPSIMPLECLIENT_COMMUNICATION_ACTION_ERROR:
            strErrorDescription += "简单客户端对象的通讯服务组件出现错误";
            break;

        /** 简单客户端类向日志文件写日志失败 */
        case CTCPSIMPLECLIENT_WRITE_LOGS_ERROR:
            strErrorDescription += "简单客户端类向日志文件写日志失败";
            break;

        /** 简单客户端类命令为null */
        case CTCPSIMPLECLIENT_COMMAND_NULL_ERROR:
            strErrorDescription += "简单客户端类命令为null";
            break;

        /** 简单客户端类命令Id处于内部保留范围之内 */
        case CTCPSIMPLECLIENT_COMMAND_LIMIT_ERROR:
            // Matches 818, reported when a command id falls inside the internally reserved range.
            strErrorDescription += "简单客户端类命令Id处于内部保留范围之内";
            break;

        /** 简单客户端类压缩命令失败 */
        case CTCPSIMPLECLIENT_COMMAND_ZIP_ERROR:
            strErrorDescription += "简单客户端类压缩命令失败";
            break;

        /** 简单客户端类发送数据失败 */
        case CTCPSIMPLECLIENT_SEND_DATA_ERROR:
            strErrorDescription += "简单客户端类发送数据失败";
            break;

        /** 简单客户端类添加命令失败 */
        case CTCPSIMPLECLIENT_ADD_COMMAND_ERROR:
            strErrorDescription += "简单客户端类添加命令失败";
            break;

        /** 简单客户端类命令结果为null */
        case CTCPSIMPLECLIENT_COMMAND_RESULT_ERROR:
            // Matches 822 (800 + 22), reported when a command result is null.
            strErrorDescription += "简单客户端类命令结果为null";
            break;

        /** 简单客户端类解压缩命令失败 */
        case CTCPSIMPLECLIENT_COMMAND_UNZIP_ERROR:
            strErrorDescription += "简单客户端类解压缩命令失败";
            break;

        /** 简单客户端类无效的上下文id */
        case CTCPSIMPLECLIENT_CONTEXT_ID_INVALIDATION_ERROR:
            strErrorDescription += "简单客户端类无效的上下文id";
            break;

        /** 登录超时 */
        case CTCPSIMPLECLIENT_LOGIN_TIMEOUT_ERROR:
            // Matches 825 (800 + 25). Its message carries the same class prefix as every other
            // branch, even though the comment above it is shorter.
            strErrorDescription += "简单客户端类登录超时";
            break;

        /** 简单客户端类由于服务器停止，导致命令发送失败 */
        case CTCPSIMPLECLIENT_ERROR_CODE_TCP_SIMPLE_CLIENT_STOPPED:
            strErrorDescription += "简单客户端类由于服务器停止，导致命令发送失败";
            break;

        /** 简单客户端类超过了最大的未决命令数 */
        case CTCPSIMPLECLIENT_OVER_PENDINGCOMMAND_MAX_ERROR:
            // Matches 827, reported when the number of pending commands exceeds the configured
            // maximum.
            strErrorDescription += "简单客户端类超过了最大的未决命令数";
            break;
            
        /** 简单客户端类计算数据包长度出错 */
        case CTCPSIMPLECLIENT_DECISION_PACKAGESIZE_ERROR:
            strErrorDescription += "简单客户端类计算数据包长度出错";
            break;
            
        /** 简单客户端类登陆服务器失败 */
        case CTCPSIMPLECLIENT_LOGIN_ERROR:
            strErrorDescription += "简单客户端类登陆服务器失败";
            break;

        /** 简单客户端类在运行过程中产生的内部错误 */
        case INNER_ERROR:
            // 830 (800 + 30) is the highest code defined. A code added at offset 31 needs its own
            // case here, or it falls through to the default.
            strErrorDescription += "简单客户端类在运行过程中产生的内部错误";
            break;

        // Catches every value without a case. For example, 831, 799, any negative code and
        // ENUM_TCP_SIMPLE_CLIENT_COMMUNICATION_ACTION_CONNECT_RET (1) all produce the
        // unknown-error text.
        default:
            strErrorDescription += "简单客户端类未知错误";
            break;
        }
        // Every path appends a non-empty literal, so callers always get a non-null, non-empty
        // string they can log directly.
        return strErrorDescription;
    }

}
