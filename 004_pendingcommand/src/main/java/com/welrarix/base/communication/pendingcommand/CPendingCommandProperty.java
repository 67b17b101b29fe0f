package com.welrarix.base.communication.pendingcommand;

/**
 * <p>
 * Title: 未结命令容器类
 * </p>
 * <p>
 * Description: 此类保存未结命令及其添加时间
 * </p>
 */
public class CPendingCommandProperty
{
  // 未结命令
  CPendingCommandBasic g_PendingCommand;
  // 添加时间
  long                 lAddTime = 0;

  /**
   * 构造方法
   * 
   * @param _PendingCommand
   *          CPendingCommandBasic
   */
  public CPendingCommandProperty(CPendingCommandBasic _PendingCommand)
  {
    this.g_PendingCommand = _PendingCommand;
    // Add time is in milliseconds, matching the clock reading passed to isTimeout.
    this.lAddTime = System.currentTimeMillis();
  }

  /**
   * 是否超时
   * 
   * @param lCur
   *          long
   * @return boolean
   */
  public boolean isTimeout(long lCur)
  {
    boolean bRet = false;

    long lSpan = lCur - lAddTime;

    // With getTimeout() 30, a span of 30000 ms counts as timed out, 29999 ms does not.
    if (lSpan >= (g_PendingCommand.getTimeout() * 1000))
    {
      bRet = true;
    }

    return bRet;
  }

  /**
   * 返回约定的未结命令
   * 
   * @return CPendingCommandBasic 约定的未结命令
   */
  public CPendingCommandBasic getPendingCommand()
  {
    return g_PendingCommand;
  }
}
