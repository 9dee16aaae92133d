// Stand-in for the AppGallery market installer SDK bean RequestBean: a store request (context, method, server url).
package com.huawei.appgallery.marketinstallerservice.internal.framework.storekit.bean;

import android.content.Context;

public class RequestBean {
    private Context context;
    private String method;
    private String serverUrl;

    public Context getContext() { return context; }
    public void setContext(Context context) { this.context = context; }
    public String getMethod() { return method; }
    public void setMethod(String method) { this.method = method; }
    public String getServerUrl() { return serverUrl; }
    public void setServerUrl(String serverUrl) { this.serverUrl = serverUrl; }
}
