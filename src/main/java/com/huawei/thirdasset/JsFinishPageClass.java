/*
 * Exposes a finish() method to page JavaScript that closes the Activity hosting the WebView passed
 * to setWebView; before that call, or when the WebView's context is not an Activity, finish() does
 * nothing.
 */
package com.huawei.thirdasset;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.huawei.hwcloudjs.api.WebviewObject;

import java.io.Serializable;

public class JsFinishPageClass implements WebviewObject, Serializable {
    public WebView mWebView;

    @JavascriptInterface
    public void finish() {
        if (mWebView != null) {
            Context context = mWebView.getContext();
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        }
    }

    @Override
    public void setWebView(WebView webView) {
        mWebView = webView;
    }


}
