/*
 * Callbacks the connector makes: success or failure of a connect request, and inner errors
 * reported with a service id, code and text.
 */
package com.welrarix.base.communication.tcpconnect;

public interface ITCPConnectExEvent {

    //异步成功的事件
    public void OnTCPConnecterExSuccessfulConnect(CTCPConnectExRequest pRequest);

    //异步失败的事件
    public void OnTCPConnecterExFailConnect(CTCPConnectExRequest pRequest, int lErrorCode, String strErrorInfo);

    //发生内部错误的事件
    public void OnTCPConnecterInnerError(int iServiceId, int lErrorCode, String strErrorInfo);
}
