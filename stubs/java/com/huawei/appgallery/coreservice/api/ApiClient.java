// Stand-in for the AppGallery core service interface ApiClient: a connection to the AppGallery service.
package com.huawei.appgallery.coreservice.api;

import android.content.Context;

public interface ApiClient {
    void connect();

    void disconnect();

    Context getContext();

    ApiClient getDelegate();

    boolean isConnected();

    boolean isConnecting();
}
