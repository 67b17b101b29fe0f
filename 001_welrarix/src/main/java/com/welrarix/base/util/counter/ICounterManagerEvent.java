/*
 * Declares two callbacks: one returns a CCounterRelation for a string tag, the other signals a
 * start.
 */
package com.welrarix.base.util.counter;

public interface ICounterManagerEvent {
    /**
     * 获取关联关系给
     */
    public CCounterRelation onCounterManagerEvent_getCounterRelation(String strTag);
    
    /**
     * 计数器的启动事件
     */
    public void onCounterManagerEvent_Start();
}
