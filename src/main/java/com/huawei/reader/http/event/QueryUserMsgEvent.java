/*
 * Describes a message-center query: a read status, a list of message type codes, a start time kept
 * as a string, and a Page object for paging. The constants give the message type codes (1 to 3,
 * with -1 for all) and the read status codes (0 unread, 1 read).
 */
package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;
import com.huawei.reader.http.bean.Page;

import java.util.List;

/**
 * 查询消息中心接口请求实体
 *
 */
public class QueryUserMsgEvent extends BaseInnerEvent {
    /** 资产变更 */
    public static final int MSG_TYPE_ASSET_CHANGE = 1;

    /** 任务提醒 */
    public static final int MSG_TYPE_TASK_REMINDER = 2;

    /** 运营推广 */
    public static final int MSG_TYPE_OPERATION_PROMOTION = 3;

    /** 全部 */
    public static final int MSG_TYPE_ALL = -1;

    /** 未读 */
    public static final int STATUS_UNREAD = 0;

    /** 已读 */
    public static final int STATUS_READ = 1;

    /**
     * A primitive int that defaults to 0, the same as STATUS_UNREAD, so an event whose status is
     * never set carries the unread code.
     */
    public int status;

    /**
     * Null until set; its entries are meant to be the MSG_TYPE_ codes, but nothing here checks
     * them.
     */
    public List<Integer> msgTypeList;

    /**
     * Kept as a String, which the class neither parses nor formats.
     */
    public String beginTime;

    public Page page;

    public String getBeginTime() {
        return beginTime;
    }

    public List<Integer> getMsgTypeList() {
        return msgTypeList;
    }

    public Page getPage() {
        return page;
    }

    public int getStatus() {
        return status;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setMsgTypeList(List<Integer> msgTypeList) {
        this.msgTypeList = msgTypeList;
    }

    public void setPage(Page page) {
        this.page = page;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
