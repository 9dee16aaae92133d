/*
 * Maps a numeric resCode and a text reason from JSON.
 */
package com.huawei.phoneservice.feedbackcommon.entity;

import com.google.gson.annotations.SerializedName;

/**
 * ResponseData
 * REASON LIST
 */
public class ResultReason {


    /** 错误码 */
    @SerializedName("resCode")
    public int resCode;

    /** 错误提示 */
    @SerializedName("reason")
    public String reason;


    public String getReason() {
        return reason;
    }

    /**
     * Returns 0 when resCode is absent from the JSON, because the int field then keeps its
     * default.
     */
    public int getResCode() {
        return resCode;
    }



}
