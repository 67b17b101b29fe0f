/*
 * Defines the numeric result codes that CTCPConnectEx returns and passes to its callbacks, plus a
 * lookup that turns a code into a fixed Chinese description. Success is 0, and every error is
 * ERROR_CODE_BASE plus an offset from 1 to 9, giving the range 201 to 209.
 */
package com.welrarix.base.communication.tcpconnect;

public class CTCPConnectExErrorInfo {

    //错误码基数
    public static final int ERROR_CODE_BASE = 200;
    //服务运行错误信息
    public static final int TCPCONNECTEX_STATUS_SUCCEED = 0;                                                    //类运行成功
    /**
     * Offsets are fixed per code, so changing the base moves all nine errors together; for example
     * INNER_ERROR = 200 + 9 = 209.
     */
    public static final int TCPCONNECTEX_SETSTATUS_ERROR = (ERROR_CODE_BASE + 1);                                //设置状态错误
    public static final int TCPCONNECTEX_START_THREAD_ERROR = (ERROR_CODE_BASE + 2);                             //启动连接处理线程错误
    public static final int TCPCONNECTEX_SERVER_STATUS_ERROR = (ERROR_CODE_BASE + 3);                            //服务状态错误
    public static final int TCPCONNECTEX_CONNECTEXREQUEST_SERROR = (ERROR_CODE_BASE + 4);                        //异步连接请求错误
    public static final int TCPCONNECTEX_REQUEST_ERROR = (ERROR_CODE_BASE + 5);                                  //异步连接,再向服务器端发起异步连接请求时出现错误
    public static final int TCPPROCESSEX_STOP_ERROR = (ERROR_CODE_BASE + 6);                                     ///异步连接类停止导致未决请求报错
    public static final int TCPPROCESSEX_LINK_ERROR = (ERROR_CODE_BASE + 7);                                     //连接服务器报错，可能是服务器端未启动，或者是网络连接不通。
    public static final int SELECTOR_OPEN_ERROR = (ERROR_CODE_BASE + 8);                                         //异步连接类执行Selector.open()方法出现错误
    public static final int INNER_ERROR = (ERROR_CODE_BASE + 9);                                                 //异步连接处理器在运行过程中产生的内部错误

    /**
     * Matches on the constants themselves, so a code keeps a readable description only while it
     * has a case below; the case values must stay distinct from each other and from 0.
     */
    public static String getErrorDescription(int code) {

        String strErrorDescription = "";

        switch (code) {
            case TCPCONNECTEX_STATUS_SUCCEED:
                strErrorDescription = "异步连接类成功返回值";
                break;

            case TCPCONNECTEX_SETSTATUS_ERROR:
                strErrorDescription = "异步连接类设置状态失败";
                break;

            case TCPCONNECTEX_START_THREAD_ERROR:
                strErrorDescription = "异步连接类的处理连接线程启动失败";
                break;
            case TCPCONNECTEX_SERVER_STATUS_ERROR:
                strErrorDescription = "异步连接类服务器状态错误";
                break;
            case TCPCONNECTEX_CONNECTEXREQUEST_SERROR:
                strErrorDescription = "异步连接请求错误";
                break;
            case TCPCONNECTEX_REQUEST_ERROR:
                strErrorDescription = "异步连接,再向服务端发起异步连接请求时出现错误";
                break;
            case TCPPROCESSEX_STOP_ERROR:
                strErrorDescription = "异步连接类停止导致未决请求报错";
                break;
            case TCPPROCESSEX_LINK_ERROR:
                strErrorDescription = "连接服务器报错，可能是服务器端未启动，或者是网络连接不通。";
                break;
            case SELECTOR_OPEN_ERROR:
                strErrorDescription = "异步连接类执行Selector.open()方法出现错误";
                break;
            case INNER_ERROR:
                strErrorDescription = "异步连接处理器在运行过程中产生的内部错误";
                break;
            // Any code outside 0 and 201–209, negative ones included, gets the unknown-error text
            // instead of throwing.
            default:
                strErrorDescription = "未知错误";
        }
        return strErrorDescription;
    }
}
