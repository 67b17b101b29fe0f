package com.welrarix.base.util.counter;

/**
 *
 * <p>Title: OMC计数器返回结果基类</p>
 *
 * <p>Description:计数器返回结果基类</p>
 *
 */
public class CCountResult {
    //数据类型 byte short int long float double string byte[] short[] int[] long[] float[] double[] string[]
    public String dataType;
    //多种结果
    public byte bResult;
    /**
     * One field exists per type listed in dataType; dataType tells the reader which of these
     * fields to look at.
     */
    public int iResult;
    public short sResult;
    public long lResult;
    public float fResult;
    public double dResult;
    public String strResult;
    public byte[] barrResult;
    public int[] iarrResult;
    public short[] sarrResult;
    public long[] larrResult;
    public float[] farrResult;
    public double[] darrResult;
    public String strarrResult[];

    //结果描述
    public String resultDescription;
}
