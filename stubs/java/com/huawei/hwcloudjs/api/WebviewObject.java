// Stand-in for the CloudJS interface WebviewObject: an object offered to a page's JavaScript, told its WebView.
package com.huawei.hwcloudjs.api;

import android.webkit.WebView;

public interface WebviewObject {
    void setWebView(WebView webView);
}
