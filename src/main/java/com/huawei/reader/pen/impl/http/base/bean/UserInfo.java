package com.huawei.reader.pen.impl.http.base.bean;

import unnamed.CustomFieldHolder;

/**
 * 请求公共参数中的用户信息
 */
public class UserInfo extends CustomFieldHolder {
    public String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
