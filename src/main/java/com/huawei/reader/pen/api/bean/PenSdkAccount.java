/*
 * Holds the token and identity strings of a signed-in account as five independent String fields,
 * each with a plain getter and setter.
 */
package com.huawei.reader.pen.api.bean;

import java.io.Serializable;

import unnamed.CustomFieldHolder;

/**
 * 登录账号的实体类
 */
public class PenSdkAccount extends CustomFieldHolder implements Serializable
{
    /**
     * Fixed so that serialized account objects stay readable after compatible changes to this
     * class; altering the value makes earlier serialized data fail to load.
     */
    public static final long serialVersionUID = 4705152014799778916L;

    /**
     * Every field starts null and no setter checks its argument, so readers must handle missing
     * values.
     */
    public String accessToken;

    public String country;

    public String hwUid;

    public String openId;

    public String serverAuthCode;

    public PenSdkAccount()
    {
    }

    public String getAccessToken()
    {
        return accessToken;
    }

    public String getCountry()
    {
        return country;
    }

    public String getHwUid()
    {
        return hwUid;
    }

    public String getOpenId()
    {
        return openId;
    }

    public String getServerAuthCode()
    {
        return serverAuthCode;
    }

    public void setAccessToken(String accessToken)
    {
        this.accessToken = accessToken;
    }

    public void setCountry(String country)
    {
        this.country = country;
    }

    public void setHwUid(String hwUid)
    {
        this.hwUid = hwUid;
    }

    public void setOpenId(String openId)
    {
        this.openId = openId;
    }

    public void setServerAuthCode(String serverAuthCode)
    {
        this.serverAuthCode = serverAuthCode;
    }
}
