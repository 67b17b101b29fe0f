package com.welrarix.base.communication.simplecontext;

/**
 * Called by checkTimeout outside the manager's lock, once per expired context.
 */
public interface ISimpleContextEvent
{
	/**
	 * 上下文超时处理
	 * @param iContextFromServiceId 上下文中的服务ID
	 * @param context 上下文
	 */
	public void OnSimpleContextTimeout(int iContextFromServiceId,CSimpleContext context);

}
