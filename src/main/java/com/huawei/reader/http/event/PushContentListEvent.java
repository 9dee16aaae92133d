/*
 * Request input for pushing a listening-list message, carrying the list's content IDs, the target
 * user ID, the list name and the sender name.
 */
package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;

import java.util.List;

/**
 * 推送听单消息内容入参
 */
public class PushContentListEvent extends BaseInnerEvent {
    /**
     * The setter keeps the caller's list reference as given, without copying it or checking for
     * null or duplicate IDs.
     */
    public List<String> contentIdList;

    /**
     * 用户ID
     */
    public String userId;

    /**
     * contentListName and senderName are plain strings that stay null until set.
     */
    public String contentListName;

    public String senderName;

    public List<String> getContentIdList() {
        return contentIdList;
    }

    public String getContentListName() {
        return contentListName;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getUserId() {
        return userId;
    }

    public void setContentIdList(List<String> contentIdList) {
        this.contentIdList = contentIdList;
    }

    public void setContentListName(String contentListName) {
        this.contentListName = contentListName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
