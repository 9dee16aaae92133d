// Stand-in for the customer-service FAQ SDK's LanguageRequest: the body of the language mapping request (FaqApi),
// the language to map.
package com.huawei.phoneservice.faqcommon.webapi.request;

public class LanguageRequest {
    private String language;

    public void setLanguage(String language) {
        this.language = language;
    }
}
