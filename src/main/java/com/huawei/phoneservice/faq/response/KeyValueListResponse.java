package com.huawei.phoneservice.faq.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wraps the JSON data array as a list of KeyValueBean pairs, left null when absent.
 */
public class KeyValueListResponse {
    @SerializedName("data")
    public List<KeyValueBean> data;

    public List<KeyValueBean> getData() {
        return data;
    }
}
