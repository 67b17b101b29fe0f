/*
 * Holds per-connection counters and last-activity timestamps. CSocketHandle updates them as whole
 * packets are received and whole buffers are sent, and callers read them through a clone.
 */
package com.welrarix.base.communication.communication;

import java.text.SimpleDateFormat;

/**
 * 套接字句柄统计信息
 */
public class CSocketHandleStatistic implements Cloneable
{
    /**
     * Formats the millisecond timestamps in the default time zone. A timestamp of 0 means it was
     * never set and formats as the epoch.
     */
    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    int  receiveNum = 0;      //通讯接收的命令数目
    int  sendNum = 0;         //通讯发送的数目数目
    long receiveDate = 0;     //最后命令接收日期
    long sendDate = 0;        //最后命令发送日期

    public int getReceiveNum()
    {
        return receiveNum;
    }

    public void setReceiveNum(int receiveNum)
    {
        this.receiveNum = receiveNum;
    }

    public void addReceiveNum()
    {
        this.receiveNum++;
    }

    public int getSendNum()
    {
        return sendNum;
    }

    public void setSendNum(int sendNum)
    {
        this.sendNum = sendNum;
    }

    public void addSendNum()
    {
        this.sendNum++;
    }

    public String getReceiveDate()
    {
        return this.df.format(receiveDate);
    }
    public long getReceiveTimeStamp() {
        return receiveDate;
    }

    public void setReceiveDate()
    {
        this.receiveDate = System.currentTimeMillis();
    }

    public String getSendDate()
    {
        return this.df.format(sendDate);
    }
    public long getSendTimeStamp()
    {
        return this.sendDate;
    }

    public void setSendDate()
    {
        this.sendDate = System.currentTimeMillis();
    }

    /**
     * The class implements Cloneable, so super.clone cannot throw here and the catch is never
     * reached.
     */
    public Object clone()
    {
        CSocketHandleStatistic o = null;
        try
        {
            o = (CSocketHandleStatistic) super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            e.printStackTrace();
        }
        return o;
    }

    /**
     * Prints the milliseconds since setSendDate once a second, 20 times, giving values near 1000,
     * 2000 and so on.
     */
    public static void main(String[] args) {
        CSocketHandleStatistic cs = new CSocketHandleStatistic();
        cs.setSendDate();
        for (int i = 0; i < 20; i++) {
            try
            {
                Thread.sleep(1000L);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
            long currTime = System.currentTimeMillis();
            System.out.println(currTime - cs.getSendTimeStamp());
        }
    }
}
