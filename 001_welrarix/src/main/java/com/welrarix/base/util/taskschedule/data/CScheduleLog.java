package com.welrarix.base.util.taskschedule.data;

/**
 * 设计目的：定时器执行信息
 */
public class CScheduleLog {

	/**
	 * 变量意义：执行结束时间<p>
	 */
	private String		tEndTime;	
	
	/**
	 * 变量意义：执行开始时间<p>
	 */
	private String		tBeginTime;	
	
	/**
	 * 变量意义：执行结果<p>
	 */
	private int		iExecuteResult;	
	
	/**
	 * 变量意义：错误描述<p>
	 */
	private String		strErrorDescription;	
	
	/**
	 * 变量意义：存储的结果<p>
	 */
	private String		strResult;	

	/**
	 * Description:取执行结束时间<p>
	 * @return
	 */
	public String getTEndTime() {
		// Begin and end times are plain strings; no format is enforced and both are null until
		// set.
		return tEndTime;
	}

	/**
	 * Description:设置执行结束时间<p>
	 * @param tEndTime
	 */
	public void setTEndTime(String tEndTime) {
		this.tEndTime = tEndTime;
	}

	/**
	 * Description:取执行开始时间<p>
	 * @return
	 */
	public String getTBeginTime() {
		return tBeginTime;
	}

	/**
	 * Description:设置执行开始时间<p>
	 * @param tBeginTime
	 */
	public void setTBeginTime(String tBeginTime) {
		this.tBeginTime = tBeginTime;
	}

	/**
	 * Description:取执行结果<p>
	 * @return
	 */
	public int getIExecuteResult() {
		// The result is an int code that is 0 on a new log. No values are defined in this class.
		return iExecuteResult;
	}

	/**
	 * Description:设置执行结果<p>
	 * @param iExecuteResult
	 */
	public void setIExecuteResult(int iExecuteResult) {
		this.iExecuteResult = iExecuteResult;
	}

	/**
	 * Description:取错误描述<p>
	 * @return
	 */
	public String getStrErrorDescription() {
		// The error description and the stored result are independent strings, both null until
		// set.
		return strErrorDescription;
	}

	/**
	 * Description:设置错误描述<p>
	 * @param strErrorDescription
	 */
	public void setStrErrorDescription(String strErrorDescription) {
		this.strErrorDescription = strErrorDescription;
	}

	/**
	 * Description:取存储的结果<p>
	 * @return
	 */
	public String getStrResult() {
		return strResult;
	}

	/**
	 * Description:设置存储的结果<p>
	 * @param strResult
	 */
	public void setStrResult(String strResult) {
		this.strResult = strResult;
	}
}
