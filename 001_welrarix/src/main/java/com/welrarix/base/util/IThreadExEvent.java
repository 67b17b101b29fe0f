package com.welrarix.base.util;

/**
 *事件接口，实现IThreadExEvent可驱列表中的所有对象触发事件
 *
 */
public interface IThreadExEvent
{
    /**
     *发生错误时触发，将错误编号和错误信息以参数形式传入
     *
     *@param nError 错误编号
     *@param strMsg 错误描述信息
     */
    public void OnThreadExError(int nError, String strMsg);

    /**
     *线程事件发生的时如果，如果一个线程循环内循环调用很多组件中接口时，
     *这样就可能不能正常停止或者响应比较慢，此时在线程的循环内如果调用：
     *Thread.currentThread().yield();
     *就会提高响应性能
     */
    public void OnThreadExEvent();
}
