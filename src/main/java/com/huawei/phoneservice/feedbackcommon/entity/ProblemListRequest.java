/*
 * Requests a page of problems for an access token and a source code, optionally narrowed to a
 * single problem ID.
 */
package com.huawei.phoneservice.feedbackcommon.entity;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

/**
 * 问题列表请求的json报文
 */
public class ProblemListRequest {
    /**
     * 排序方式.
     */
    @SerializedName("orderType")
    public int orderType;
    /**
     * 分页参数，每页显示条目数量.
     */
    @SerializedName("pageSize")
    public  int pageSize;

    @SerializedName("accessToken")
    public  String accessToken;

    @SerializedName("problemSourceCode")
    public String problemSourceCode;
    @SerializedName("problemId")
    public String problemId;


    /**
     * problemId may be null. orderType and pageSize are not set here and stay 0 until their
     * setters run.
     */
    public ProblemListRequest(String accessToken, String problemSourceCode, @Nullable String problemId) {
        this.accessToken = accessToken;
        this.problemSourceCode = problemSourceCode;
        this.problemId = problemId;
    }

    /**
     * Any int is stored; there is no range check.
     */
    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
