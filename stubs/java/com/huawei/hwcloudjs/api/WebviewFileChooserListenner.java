// Stand-in for the CloudJS interface WebviewFileChooserListenner: the host's file picker for a CloudJS page's file
// inputs, which gets the picker's result.
package com.huawei.hwcloudjs.api;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public interface WebviewFileChooserListenner {
    void onActivityResult(int requestCode, int resultCode, Intent data);

    boolean onShowFileChooser(Activity activity, WebView webView, ValueCallback<Uri[]> filePathCallback,
            WebChromeClient.FileChooserParams fileChooserParams);

    void openFileChooser(Activity activity, ValueCallback<Uri> uploadMsg);

    void openFileChooser(Activity activity, ValueCallback<Uri> uploadMsg, String acceptType);

    void openFileChooser(Activity activity, ValueCallback<Uri> uploadMsg, String acceptType, String capture);
}
