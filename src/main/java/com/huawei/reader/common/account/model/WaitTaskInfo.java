/*
 * Holds a login type, its LoginResponse and a list of temporary login tags as one mutable record.
 * The public fields and the setters change the same state. The constructor keeps the given
 * references as passed and does not copy the list.
 */
package com.huawei.reader.common.account.model;

import com.huawei.reader.common.account.constant.LoginType;

import java.util.List;

/**
 * 等待任务类
 */
public class WaitTaskInfo {

    public LoginType type;

    public LoginResponse response;

    public List<String> tempLoginTags;

    public WaitTaskInfo(LoginType type, LoginResponse response, List<String> tempLoginTags) {
        this.type = type;
        this.response = response;
        this.tempLoginTags = tempLoginTags;
    }

    public LoginResponse getResponse() {
        return response;
    }

    public List<String> getTempLoginTags() {
        return tempLoginTags;
    }

    public LoginType getType() {
        return type;
    }

    public void setResponse(LoginResponse response) {
        this.response = response;
    }

    public void setTempLoginTags(List<String> tempLoginTags) {
        this.tempLoginTags = tempLoginTags;
    }

    public void setType(LoginType type) {
        this.type = type;
    }
}
