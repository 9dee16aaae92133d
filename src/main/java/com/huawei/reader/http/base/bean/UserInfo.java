package com.huawei.reader.http.base.bean;

import unnamed.CustomFieldHolder;

/**
 * 请求公共参数中的用户信息
 */
public class UserInfo extends CustomFieldHolder {
    public String userId;
    public String accessToken;
    public int accountType;
    public int rcmMode;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public int getRcmMode() {
        return rcmMode;
    }

    public void setRcmMode(int rcmMode) {
        this.rcmMode = rcmMode;
    }
}
