/*
 * Mutable holder for an app id, a click type string and a long time value, exposed both as public
 * fields and through direct getters and setters; nothing is validated or converted.
 */
package com.huawei.ad;

import androidx.annotation.Keep;

@Keep
public class H5APPUrl {
    public String appId;
    public String clickType;
    public long time;

    public String getAppId() {
        return this.appId;
    }

    public String getClickType() {
        return this.clickType;
    }

    public long getTime() {
        return this.time;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setClickType(String clickType) {
        this.clickType = clickType;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
