// Stand-in for the CloudJS interface IJsWebview: the host's hooks into a CloudJS web page's loading (its errors,
// and the addresses it takes over).
package com.huawei.hwcloudjs.api;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

public interface IJsWebview {
    void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

    void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse);

    boolean overrideUrlLoading(WebView view, String url);
}
