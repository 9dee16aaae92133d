// Stand-in for the HMS network kit class OkHttpClientGlobal: the shared OkHttp client, with a
// connection pool of the size and keep-alive given at start.
package com.huawei.hms.framework.network.restclient.hwhttp.okhttp;

import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

public final class OkHttpClientGlobal {
    private static volatile OkHttpClient client;

    private OkHttpClientGlobal() {
    }

    public static synchronized void init(int maxIdleConnections, long keepAliveDuration, TimeUnit timeUnit) {
        client = new OkHttpClient.Builder()
            .connectionPool(new ConnectionPool(maxIdleConnections, keepAliveDuration, timeUnit))
            .build();
    }

    public static OkHttpClient getInstance() {
        if (client == null) {
            init(5, 5, TimeUnit.MINUTES);
        }
        return client;
    }
}
