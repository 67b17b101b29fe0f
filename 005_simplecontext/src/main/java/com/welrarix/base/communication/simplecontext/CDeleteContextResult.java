package com.welrarix.base.communication.simplecontext;

/**
 * Result of context lookup or delete: status code and the context found, left null when none was.
 */
public class CDeleteContextResult
{
	/**
	 * @return 操作结果
	 */
	public int getResult()
	{
		return iResult;
	}
	/**
	 * @param 操作结果
	 */
	public void setResult(int result)
	{
		iResult = result;
	}
	/**
	 * @return 获取指定上下文对象
	 */
	public CSimpleContext getContext()
	{
		return context;
	}
	/**
	 * @param 获取指定上下文对象
	 */
	public void setContext(CSimpleContext context)
	{
		this.context = context;
	}
	/**操作结果*/
	private int iResult;
	/**上下文对象*/
	private CSimpleContext context;
}
