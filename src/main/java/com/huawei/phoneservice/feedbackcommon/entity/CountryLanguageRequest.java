/*
 * Sends a country code and a language code as a JSON body.
 */
package com.huawei.phoneservice.feedbackcommon.entity;

import com.google.gson.annotations.SerializedName;

public class CountryLanguageRequest {

    /** 国家代码 **/
    @SerializedName("countryCode")
    public String countryCode;
    /** 语言代码 **/
    @SerializedName("language")
    public String language;

    /**
     * Stores both arguments as given, without checking or normalizing them.
     */
    public CountryLanguageRequest(String countryCode, String language){
        this.countryCode = countryCode;
        this.language  = language;
    }

}
