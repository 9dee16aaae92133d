package com.huawei.phoneservice.faq.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wraps the JSON data array as a list of KeyBean entries, left null when absent.
 */
public class KeyListResponse {
    @SerializedName("data")
    public List<KeyBean> data;

    public List<KeyBean> getData() {
        return data;
    }
}
