/*
 * Runs a callback repeatedly on this object's own java.util.Timer. stopRequest cancels the timer
 * and raises a stop flag, run raises isRunning for the length of each callback, and safeStop polls
 * isAlive until both show the task has finished.
 */
package com.welrarix.base.util;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class CThreadEx extends TimerTask {

	private IThreadExEvent		event;

	private AtomicBoolean stopRequested = new AtomicBoolean(false);
	private AtomicBoolean isRunning = new AtomicBoolean(false);
	private java.util.Timer timer = new java.util.Timer();

	public CThreadEx(IThreadExEvent event) {
		this.event = event;
	}

	public int start() {
		// Defaults to a first run with no delay and a 1000 ms period.
		return start(0, 1000);
	}

	public int start(long _lDelay, long _lPeriod) {
		// A TimerTask can be scheduled only once, so calling start a second time throws
		// IllegalStateException.
		timer.schedule(this, _lDelay, _lPeriod);
		return 0;
	}

	public void stopRequest() {
		timer.cancel();
		stopRequested.set(true);
	}

	private boolean getStopRequest() {
		return stopRequested.get();
	}

	public void run() {
		isRunning.set(true);
		try {
			if(event != null){
				event.OnThreadExEvent();
			}
		} finally {
			isRunning.set(false);
		}
	}

	public boolean isAlive() {
		// A callback already executing when the stop is requested keeps this true until its
		// finally block clears isRunning.
		if(stopRequested.get() && !isRunning.get()){
			return false;
		}else{
			return true;
		}
	}

	/**
	 * 线程启动后，SafeStop会一直等待，直到线程被安全停止为止。
	 * <p> 调用SafeStop代码的应用程序可在退出进程前应首先退出相关的需要安全停止的线程来避免进程僵挺问题。
	 */
	public void safeStop() {
		this.stopRequest();
		try {
			while(this.isAlive())
			{
				this.stopRequest();
				Thread.sleep(100);
			}
		}
		catch(Exception exception) {
			exception.printStackTrace();
		}
	}
}
