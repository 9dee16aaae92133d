// Stand-in for the CloudJS interface ActionbarClickListenner: a click on the web page's action bar.
package com.huawei.hwcloudjs.api;

import android.webkit.WebView;

public interface ActionbarClickListenner {
    void onActionbarClickListener(String url, String title, WebView webView, String otherUrl);
}
