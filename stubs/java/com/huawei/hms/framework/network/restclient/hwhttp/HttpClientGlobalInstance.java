// Stand-in for the HMS network kit class HttpClientGlobalInstance: the process-wide HttpClient.
package com.huawei.hms.framework.network.restclient.hwhttp;

import android.content.Context;

public final class HttpClientGlobalInstance {
    private static final HttpClientGlobalInstance INSTANCE = new HttpClientGlobalInstance();

    private volatile HttpClient httpClient = new HttpClient.Builder().build();

    private volatile Context context;

    private volatile String haTag;

    private HttpClientGlobalInstance() {
    }

    public static HttpClientGlobalInstance getInstance() {
        return INSTANCE;
    }

    public HttpClientGlobalInstance init(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
        return this;
    }

    public HttpClientGlobalInstance setHaTag(String haTag) {
        this.haTag = haTag;
        return this;
    }

    public String getHaTag() {
        return haTag;
    }

    public Context getContext() {
        return context;
    }

    public HttpClient getHttpClient() {
        return httpClient;
    }
}
