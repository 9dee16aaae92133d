/*
 * Holds three strings describing a browser client (version, version code and type), exposed both
 * as public fields and through matching getter and setter pairs; the class carries the NoProguard
 * marker annotation.
 */
package com.huawei.hwcloudjs.service.jsapi.bean;

import com.huawei.hwcloudjs.support.enables.NoProguard;

@NoProguard
public class BrowserInfo
{
    public String clientVersion;

    public String clientVersionCode;

    public String browserType;

    public String getBrowserType()
    {
        return browserType;
    }

    public String getClientVersion()
    {
        return clientVersion;
    }

    public String getClientVersionCode()
    {
        return clientVersionCode;
    }

    public void setBrowserType(String browserType)
    {
        this.browserType = browserType;
    }

    public void setClientVersion(String clientVersion)
    {
        this.clientVersion = clientVersion;
    }

    public void setClientVersionCode(String clientVersionCode)
    {
        this.clientVersionCode = clientVersionCode;
    }

}
