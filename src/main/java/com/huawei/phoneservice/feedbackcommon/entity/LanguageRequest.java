/*
 * Sends a single system language code under the JSON key emuiLang, set once through the
 * constructor.
 */
package com.huawei.phoneservice.feedbackcommon.entity;

import com.google.gson.annotations.SerializedName;

public class LanguageRequest {

    /** EMUI语言代码 **/
    @SerializedName("emuiLang")
    public String emuiLang;

    public LanguageRequest(String emuiLang){
        this.emuiLang = emuiLang;
    }

}
