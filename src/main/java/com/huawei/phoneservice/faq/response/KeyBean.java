package com.huawei.phoneservice.faq.response;

import com.google.gson.annotations.SerializedName;

/**
 * Holds one string that Gson parses from the JSON key key.
 */
public class KeyBean {
    @SerializedName("key")
    public String key;

    public String getKey() {
        return key;
    }
}
