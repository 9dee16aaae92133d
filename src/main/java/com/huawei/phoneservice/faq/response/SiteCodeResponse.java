package com.huawei.phoneservice.faq.response;

import com.google.gson.annotations.SerializedName;

/**
 * Holds the site code that Gson parses from the JSON key siteCode.
 */
public class SiteCodeResponse {
    @SerializedName("siteCode")
    public String siteCode;

    public String getSiteCode() {
        return siteCode;
    }
}
