/*
 * Gson-mapped request body. Each public field is written under the JSON key in its annotation, and
 * the getters and setters only read and assign those fields, with no checks.
 */
package com.huawei.phoneservice.feedbackcommon.entity;

import com.google.gson.annotations.SerializedName;

/**
 * FeedBackRequest
 */
public class FeedBackRequest {
    @SerializedName("accessToken")
    public String accessToken;
    /**
     * The int fields orderType and pageSize default to 0, so they are sent as 0 when never set.
     * Unset String fields stay null, and a default Gson instance leaves them out of the JSON.
     */
    @SerializedName("orderType")
    public int orderType;
    @SerializedName("pageSize")
    public int pageSize;
    @SerializedName("problemId")
    public String problemId;
    @SerializedName("problemSourceCode")
    public String problemSourceCode;
    @SerializedName("startWith")
    public String startWith;

    public String getAccessToken() {
        return accessToken;
    }

    public int getOrderType() {
        return orderType;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getProblemId() {
        return problemId;
    }

    public String getProblemSourceCode() {
        return problemSourceCode;
    }

    public String getStartWith() {
        return startWith;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setProblemId(String problemId) {
        this.problemId = problemId;
    }

    public void setProblemSourceCode(String problemSourceCode) {
        this.problemSourceCode = problemSourceCode;
    }

    public void setStartWith(String startWith) {
        this.startWith = startWith;
    }
}
