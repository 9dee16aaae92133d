// Stand-in for the customer-service FAQ SDK's FaqBaseWebApi: the base of its web APIs (one instance each, made by
// SdkWebApis), which keeps the request manager and the language and country that requests are sent with.
package com.huawei.phoneservice.faq.base.network;

public abstract class FaqBaseWebApi {
    protected FaqRequestManager requestManager;
    protected String language;
    protected String country;

    public void setRequestManager(FaqRequestManager requestManager) {
        this.requestManager = requestManager;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
