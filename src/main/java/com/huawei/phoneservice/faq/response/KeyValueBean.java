package com.huawei.phoneservice.faq.response;

import com.google.gson.annotations.SerializedName;

/**
 * Holds one key and value string pair from JSON; only the key has a getter.
 */
public class KeyValueBean {
    @SerializedName("key")
    public String key;

    @SerializedName("value")
    public String value;

    public String getKey() {
        return key;
    }
}
