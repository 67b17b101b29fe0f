/*
 * Start settings for a schedule disposer: container, interval in seconds, and task limit.
 */
package com.welrarix.base.util.taskschedule;

/**
 * 定时器应用管理启动参数
 */
public class CScheduleDisposerStartParameter {
	public IScheduleContainer scheduleContainer; // 调度管理器
	int iSecondsOfInternal; // 调度时间间隔
	int iMaxTaskNumber; // 最大任务数
}
