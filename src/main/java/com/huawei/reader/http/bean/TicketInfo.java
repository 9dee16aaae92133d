/*
 * Holds one ticket's id, grade number, receive and expire times as strings, and a status code.
 * gradeNo is a boxed Integer that may be null, while status is a primitive that reads 0 when
 * unset, so the two need different checks.
 */
package com.huawei.reader.http.bean;

import unnamed.CustomFieldHolder;

public class TicketInfo extends CustomFieldHolder {
    public Integer gradeNo;

    public String receiveTime;

    public String ticketId;

    public String expireTime;

    public int status;

    public String getExpireTime() {
        return this.expireTime;
    }

    public Integer getGradeNo() {
        return this.gradeNo;
    }

    public String getReceiveTime() {
        return this.receiveTime;
    }

    public int getStatus() {
        return this.status;
    }

    public String getTicketId() {
        return this.ticketId;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setGradeNo(Integer gradeNo) {
        this.gradeNo = gradeNo;
    }

    public void setReceiveTime(String receiveTime) {
        this.receiveTime = receiveTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }
}
