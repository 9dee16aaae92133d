/*
 * Carries one request body in five public fields: app, device and user descriptors, a request
 * timestamp kept as a raw string, and a fastjson JSONObject payload, each read and written through
 * a plain getter and setter with no checks.
 */
package com.huawei.reader.http.base.bean;

import com.alibaba.fastjson.JSONObject;

import unnamed.BaseBean;

public class SortBean extends BaseBean {
    public AppInfo appInfo;

    /**
     * The payload is an open JSONObject, so its keys and value types are decided by whoever fills
     * it, not by this class.
     */
    public JSONObject data;

    public DeviceInfo deviceInfo;

    public String reqTimestamp;

    public UserInfo userInfo;

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public JSONObject getData() {
        return data;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public String getReqTimestamp() {
        return reqTimestamp;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setReqTimestamp(String reqTimestamp) {
        this.reqTimestamp = reqTimestamp;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
