// Stand-in for the FAQ/feedback SDK's BaseSdkUpdateRequest: a listener (FaqSdk.registerUpdateListener) told, with the
// data it was made for, when an SDK parameter such as the access token is saved anew.
package com.huawei.phoneservice.faq.base.util;

public abstract class BaseSdkUpdateRequest<T> {
    private final T data;

    public BaseSdkUpdateRequest(T data) {
        this.data = data;
    }

    public abstract void onCallback(String type, String service, String method, T data);

    /** Called by FaqSdk when the parameter of this type was saved. */
    void onUpdate(String type) {
        onCallback(type, null, null, data);
    }
}
