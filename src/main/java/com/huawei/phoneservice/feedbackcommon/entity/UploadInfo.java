/*
 * Maps one upload target from JSON: the HTTP method, request headers, object ID and URL. Getters
 * expose all of them except the object ID.
 */
package com.huawei.phoneservice.feedbackcommon.entity;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class UploadInfo {
    /** 上传方式 **/
    @SerializedName("method")
    public String method;
    /** 上传请求头 **/
    @SerializedName("headers")
    public Map<String,String> headers;
    /** 上传对象id **/
    @SerializedName("objectId")
    public String objectId;
    /** 上传地址 **/
    @SerializedName("uploadUrl")
    public String uploadUrl;


    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getMethod() {
        return method;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    @Override
    public String toString() {
        // Builds a one-line summary; the headers appear through Map.toString, and the label reads
        // UploadInfoList rather than the class name.
        return "UploadInfoList{" +
                "uploadUrl='" + uploadUrl + '\'' +
                ", method='" + method + '\'' +
                ", headers=" + headers +
                ", objectId='" + objectId + '\'' +
                '}';
    }
}
