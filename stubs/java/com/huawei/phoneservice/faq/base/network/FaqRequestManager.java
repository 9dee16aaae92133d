// Stand-in for the customer-service FAQ SDK's FaqRequestManager: the request layer that the web APIs (FaqBaseWebApi)
// share; its callbacks hand a request's result, or its error, and the progress of a transfer.
package com.huawei.phoneservice.faq.base.network;

public class FaqRequestManager {
    public interface Callback<T> {
        void onResult(Throwable error, T result);
    }

    public interface ProgressCallback {
        void onUpdate(long total, long current);
    }
}
