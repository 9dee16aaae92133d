/*
 * Asks for one status change across a list of user message ids; the status codes are 0 unread, 1
 * read and 2 delete.
 */
package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;

import java.util.List;

/**
 * 更新消息状态实体
 *
 */
public class UpdateUserMsgStatusEvent extends BaseInnerEvent {
    /** 未读 */
    public static final int STATUS_UNREAD = 0;

    /** 已读 */
    public static final int STATUS_READ = 1;

    /** 删除 */
    public static final int STATUS_DELETE = 2;

    public List<Long> userMsgIdList;

    /**
     * A primitive int that defaults to 0, the STATUS_UNREAD code, so an event whose setStatus is
     * never called keeps the unread code.
     */
    public int status;

    public int getStatus() {
        return status;
    }

    public List<Long> getUserMsgIdList() {
        return userMsgIdList;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUserMsgIdList(List<Long> userMsgIdList) {
        this.userMsgIdList = userMsgIdList;
    }
}
