/*
 * Holds a push token, an agree value, an aaid and an action time as four String fields with direct
 * getters and setters. There is no explicit constructor, so each field starts as null.
 */
package com.huawei.reader.common.analysis.operation.v025;

import com.google.gson.annotations.SerializedName;

import unnamed.CustomFieldHolder;

public class V025Event extends CustomFieldHolder {
    /**
     * The Gson key is the all-lowercase pushtoken.
     */
    @SerializedName("pushtoken")
    public String pushToken;

    public String agree;

    public String aaid;

    public String actionTime;

    public String getAaid() {
        return aaid;
    }

    public String getActionTime() {
        return actionTime;
    }

    public String getAgree() {
        return agree;
    }

    public String getPushToken() {
        return pushToken;
    }

    public void setAaid(String aaid) {
        this.aaid = aaid;
    }

    public void setActionTime(String actionTime) {
        this.actionTime = actionTime;
    }

    public void setAgree(String agree) {
        this.agree = agree;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }
}
