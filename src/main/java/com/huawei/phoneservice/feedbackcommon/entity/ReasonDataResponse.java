/*
 * Wraps a reply keyed by responseCode, responseDesc and responseData whose payload is a
 * ResultReason. Unlike the other wrappers, all three have getters.
 */
package com.huawei.phoneservice.feedbackcommon.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * REASON DATA
 * 响应报文
 */
public class ReasonDataResponse  implements Serializable{
    /**
     * Fixes the Java serialization version; changing it breaks the reading of copies serialized
     * earlier.
     */
    public static final long serialVersionUID = -8764490769713094093L;
    /** 响应码 **/
    @SerializedName("responseCode")
    public String responseCode;
    /** 响应描述 **/
    @SerializedName("responseDesc")
    public String responseDesc;
    /** 响应数据 **/
    @SerializedName("responseData")
    public ResultReason responseData;

    public String getResponseCode() {
        return responseCode;
    }
    public ResultReason getResponseData() {
        return responseData;
    }

    public String getResponseDesc() {
        return responseDesc;
    }
}
