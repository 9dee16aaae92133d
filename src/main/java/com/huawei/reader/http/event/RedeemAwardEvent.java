/*
 * Holds a voucher claim request: a task alias and ticket id given at construction, plus an
 * optional list of book ids.
 */
package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;

import java.util.List;

/**
 * 代金券领取请求参数
 *
 */
public class RedeemAwardEvent extends BaseInnerEvent {
    public String taskAlias;

    public String ticketId;

    /**
     * Null until setBookIdList is called, because the constructor does not set it.
     */
    public List<String> bookIdList;

    public List<String> getBookIdList() {
        return bookIdList;
    }

    public String getTicketId() {
        return ticketId;
    }

    public String getTaskAlias() {
        return taskAlias;
    }

    public void setBookIdList(List<String> bookIdList) {
        this.bookIdList = bookIdList;
    }

    public void setTaskAlias(String taskAlias) {
        this.taskAlias = taskAlias;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

    /**
     * This is the only constructor, so both values must be passed when the event is created; the
     * setters can change them later.
     */
    public RedeemAwardEvent(String taskAlias, String ticketId) {
        this.taskAlias = taskAlias;
        this.ticketId = ticketId;
    }
}
