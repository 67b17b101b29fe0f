/*
 * Base for pending commands; subclasses give a timeout in seconds.
 */
package com.welrarix.base.communication.pendingcommand;

public abstract class CPendingCommandBasic
{
  //抽象方法返回值为发出命令的超时事件，单位为秒，一旦超过该时间，就会被认为超时
  protected abstract long getTimeout();
}
