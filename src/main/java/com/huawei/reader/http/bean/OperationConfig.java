/*
 * Groups operational settings into one bean: three nested setting objects and a prompt-interval
 * string, each exposed through a getter and setter.
 */
package com.huawei.reader.http.bean;

import unnamed.CustomFieldHolder;

public class OperationConfig extends CustomFieldHolder {
    /**
     * Nested objects are null until set, so callers must null-check the results of these getters
     * before reading inside them.
     */
    public ActivateRetainPop activateRetainPop;

    /**
     * Stored as text. Nothing here parses it into a number or duration, so a malformed value
     * passes through unchanged.
     */
    public String fullServicePromptInterval;

    public NoticeInfoTips noticeInfoTips;

    public UnActivateTips unActivateTips;

    public ActivateRetainPop getActivateRetainPop() {
        return activateRetainPop;
    }

    public String getFullServicePromptInterval() {
        return fullServicePromptInterval;
    }

    public NoticeInfoTips getNoticeInfoTips() {
        return noticeInfoTips;
    }

    public UnActivateTips getUnActivateTips() {
        return unActivateTips;
    }

    public void setActivateRetainPop(ActivateRetainPop activateRetainPop) {
        this.activateRetainPop = activateRetainPop;
    }

    public void setFullServicePromptInterval(String fullServicePromptInterval) {
        this.fullServicePromptInterval = fullServicePromptInterval;
    }

    public void setNoticeInfoTips(NoticeInfoTips noticeInfoTips) {
        this.noticeInfoTips = noticeInfoTips;
    }

    public void setUnActivateTips(UnActivateTips unActivateTips) {
        this.unActivateTips = unActivateTips;
    }
}
