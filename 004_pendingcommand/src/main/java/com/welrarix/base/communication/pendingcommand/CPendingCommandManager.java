/*
 * Keeps pending commands in a locked linked list, with each command wrapped together with the time
 * it was added. Commands can be taken one at a time from the head of the list. A sweep removes and
 * returns those whose age in milliseconds has reached their timeout in seconds times 1000. Bulk
 * drain and clear empty the list, and the whole-list walks take the list's lock explicitly around
 * iteration of its underlying container. Failures are printed to standard error and turned into a
 * status code, a null result or an empty result.
 */
package com.welrarix.base.communication.pendingcommand;

import com.welrarix.base.util.collection.CSecurityLock;
import com.welrarix.base.util.collection.CSmartList;
import com.welrarix.base.util.errorcode.IErrorCode;
import com.welrarix.common.ExceptionToString;
import com.welrarix.common.ReturnValue;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/**
 * <p>
 * Title: 未结命令管理类
 * </p>
 * <p>
 * Description: 用于管理超时的命令
 * </p>
 */
public class CPendingCommandManager implements IErrorCode
{
  public static final int     ENUM_PENDING_COMMAND_MANAGER_ERROR_CODE_SUCCESS = 0;
  /**
   * Returned when insertion throws. getErrorDescription maps it to code 0 with a description, and
   * passes any other code back unchanged with an empty string.
   */
  public static final int     ENUM_PENDING_COMMAND_MANAGER_ERROR_CODE_BASE    = 2000;

  /** 容器 */
  private CSmartList<CPendingCommandProperty> g_PendingCommand                = null;

  /**
   * 构造方法
   */
  public CPendingCommandManager()
  {
    try
    {
      // 使用带安全锁的列表作为容器
      g_PendingCommand = new CSmartList(LinkedList.class, CSecurityLock.class);
    }
    catch (Exception e)
    {
      System.err.println(ExceptionToString.getExString(e, true));
    }
  }

  /**
   * 插入一个新的未结命令
   * 
   * @param pCommand
   *          CPendingCommandBasic
   * @return 状态编码
   */
  public int insertPendingCommand(CPendingCommandBasic pCommand)
  {
    int iRet = ENUM_PENDING_COMMAND_MANAGER_ERROR_CODE_SUCCESS;

    // The wrapper stamps System.currentTimeMillis() when it is built, so the timeout counts from
    // insertion into this manager.
    try
    {
      // 创建新的容器
      CPendingCommandProperty pPendingCommandProperty = new CPendingCommandProperty(pCommand);

      // 添加新的容器
      g_PendingCommand.add(pPendingCommandProperty);
    }
    catch (Exception e)
    {
      iRet = ENUM_PENDING_COMMAND_MANAGER_ERROR_CODE_BASE;
      System.err.println(ExceptionToString.getExString(e, true));
    }

    return iRet;
  }

  /**
   * 返回一个可用的未结命令
   * 
   * @return CPendingCommandBasic 如果没有新的可用未结命令，则返回null
   */
  public CPendingCommandBasic getAvailablePendingCommand()
  {
    CPendingCommandBasic tempClientToServerCommand = null;

    try
    {
      // A null result from removeFirst is treated as an empty list, so null is returned.
      CPendingCommandProperty commandProperty = g_PendingCommand.removeFirst();

      if (commandProperty != null)
      {
        tempClientToServerCommand = commandProperty.getPendingCommand();
      }
    }
    catch (Exception e)
    {
      System.err.println(ExceptionToString.getExString(e, true));
    }

    // Also null when removal throws, so the caller cannot tell an error apart from an empty list.
    return tempClientToServerCommand;
  }

  /**
   * 返回全部超时的未结的命令列表
   * 
   * @return Vector 未结命令
   */
  public Vector getTimeoutPendingCommand()
  {
    // 此处强制加锁
    g_PendingCommand.lock();

    // 当前系统时间
    long lCur = System.currentTimeMillis();

    // 未结命令
    List<CPendingCommandProperty> pendingCommandContainer = g_PendingCommand.getContainer();

    // 返回的超时未结命令数据
    Vector tempPendingCommand = new Vector();

    // 遍历所有未结命令，提取超时未结命令(删除)
    Iterator it = pendingCommandContainer.iterator();
    // One timestamp lCur is used for every entry. Example: with a timeout of 5 s and an add time
    // of 1000 ms, lCur 6000 gives a span of 5000, which is at least 5000, so the entry expires; at
    // lCur 5999 it stays.
    while (it.hasNext())
    {
      CPendingCommandProperty tempPendingCommandProperty = (CPendingCommandProperty)it.next();

      // 是否超时
      if (tempPendingCommandProperty.isTimeout(lCur))
      {
        // 将数据添加到查询结果中
        it.remove();

        // The entry is removed through the iterator so the walk can continue, and the unwrapped
        // command is what gets returned.
        tempPendingCommand.add(tempPendingCommandProperty.getPendingCommand());
      }
    }
    // 此处强制解锁
    g_PendingCommand.unlock();

    // Entries that have not expired stay in the list for later sweeps or for
    // getAvailablePendingCommand.
    return tempPendingCommand;
  }

  /**
   * 返回全部未结命令，并清空未结命令缓存
   * 
   * @return Vector 所有未结命令数据
   */
  public Vector getAllPendingCommand()
  {
    Vector tempPendingCommand = new Vector();
    try
    {
      g_PendingCommand.lock();

      List<CPendingCommandProperty> pendingCommandContainer = g_PendingCommand.getContainer();

      // 提取所有未结命令(删除)
      ListIterator<CPendingCommandProperty> it = pendingCommandContainer.listIterator();

      while (it.hasNext())
      {
        CPendingCommandProperty commandProperty = it.next();

        // The result holds the CPendingCommandProperty wrappers themselves, unlike the timeout
        // sweep, which returns the commands.
        tempPendingCommand.add(commandProperty);

        it.remove();
      }
    }
    catch (Exception e)
    {
      System.err.println(ExceptionToString.getExString(e, true));
    }
    finally
    {
      // Unlocking in finally keeps an exception during the drain from leaving the list locked.
      g_PendingCommand.unlock();
    }
    return tempPendingCommand;
  }

  /**
   * 清空未结命令缓存
   */
  public void clearAllPendingCommand()
  {
    try
    {
      g_PendingCommand.removeAll();
    }
    catch (Exception e)
    {
      System.err.println(ExceptionToString.getExString(e, true));
    }
  }

  /**
   * 返回未结命令的数量
   * 
   * @return int 数量
   */
  public int getNumberOfPendingCommand()
  {
    // Counts expired entries too, since expiry is applied only by getTimeoutPendingCommand.
    return g_PendingCommand.size();
  }

  /**
   * 获得错误信息
   * 
   * @param errorCode
   *          int 错误号
   * @return ReturnValue 错误信息
   */
  public ReturnValue getErrorDescription(int errorCode)
  {
    String strErrorDescription = "";
    int iRet = 0;

    switch (errorCode)
    {
    case ENUM_PENDING_COMMAND_MANAGER_ERROR_CODE_BASE:
    {
      strErrorDescription = "未决命令管理类的基础代码";
    }
      break;

    // 未决命令管理类的基础代码，自行添加

    default:
      iRet = errorCode;
      break;
    }

    return ReturnValue.getInstance(iRet, strErrorDescription);
  }

  /**
   * 测试
   * 
   * @param args
   *          String[]
   */
  public static void main(String[] args)
  {
  }
}
