/*
 * Holds the client id, password and role id as a mutable value object. Each getter returns what
 * its setter last stored, and a field that was never set reads as 0 or null, the Java defaults.
 */
package com.welrarix.base.communication.tcpsimpleclient;

public class CTCPSimpleClientLoginInfo
{
    private int iClientId;

    private String strPasword;

    private int iRoleId;

    public int getClientId()
    {
        return iClientId;
    }

    public void setClientId(int clientId)
    {
        this.iClientId = clientId;
    }

    public String getPasword()
    {
        return strPasword;
    }

    public void setPasword(String strPasword)
    {
        this.strPasword = strPasword;
    }

    public int getRoleId()
    {
        return iRoleId;
    }

    public void setRoleId(int iRoleId)
    {
        this.iRoleId = iRoleId;
    }
}
