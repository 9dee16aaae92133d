/*
 * Wraps a reply keyed by responseCode, responseDesc and responseData, whose payload is an
 * ObjectData. Only the code and the payload have getters.
 */
package com.huawei.phoneservice.feedbackcommon.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * OBJECT DATA
 * 响应报文
 */
public class ObjectDataResponse  implements Serializable{
    /**
     * Fixes the Java serialization version; changing it makes copies serialized earlier
     * unreadable.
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
    public ObjectData responseData;

    public String getResponseCode() {
        return responseCode;
    }
    public ObjectData getResponseData() {
        return responseData;
    }



}
