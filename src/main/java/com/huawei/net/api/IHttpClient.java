/*
 * Contract for sending GET or POST requests from an IRequest and reporting results to a listener.
 */
package com.huawei.net.api;

import androidx.annotation.NonNull;

public interface IHttpClient {

    void get(@NonNull IRequest mRequest);

    void post(@NonNull IRequest mRequest);

    void setHttpListener(IHttpListener mIHttpListener);

    void runOnUiThread(Runnable mRunnable);
}
