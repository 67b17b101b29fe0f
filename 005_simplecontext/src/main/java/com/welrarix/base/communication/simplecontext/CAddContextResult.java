package com.welrarix.base.communication.simplecontext;

/**
 * Result of addContext: status code and the new context ID, which is set even when the context is
 * not stored.
 */
public class CAddContextResult
{
	/**
	 * @return 操作结果
	 * @see ENUM_SIMPLECONTEXT_ADD_RESULT_SUCCESS
	 */
	public int getResult()
	{
		return iResult;
	}
	/**
	 * @param 操作结果
	 * @see ENUM_SIMPLECONTEXT_ADD_RESULT_SUCCESS
	 */
	public void setResult(int result)
	{
		iResult = result;
	}
	/**
	 * @return 上下文ID
	 */
	public int getContextId()
	{
		return iContextId;
	}
	/**
	 * @param 上下文ID
	 */
	public void setContextId(int contextId)
	{
		iContextId = contextId;
	}
	/**操作结果*/
	private int iResult;
	/**上下文ID*/
	private int iContextId;	

}
