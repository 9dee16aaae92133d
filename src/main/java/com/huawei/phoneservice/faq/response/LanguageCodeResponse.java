package com.huawei.phoneservice.faq.response;

import com.google.gson.annotations.SerializedName;

/**
 * Holds the language code that Gson parses from the JSON key langCode.
 */
public class LanguageCodeResponse {

    @SerializedName("langCode")
    public String langCode;

    public String getLangCode() {
        return langCode;
    }
}
