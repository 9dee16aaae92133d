// Stand-in for the SecureAndroidSDK class SafeWebView: a WebView that loads only URLs of its
// whitelists (host list or URL-prefix list) once one is set, and refuses the rest.
package com.huawei.secure.android.common.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Map;

public class SafeWebView extends WebView {
    private static final String TAG = "SafeWebView";

    private String[] whitelist;

    private String[] whitelistWithPath;

    public SafeWebView(Context context) {
        super(context);
    }

    public SafeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SafeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setWhitelist(String[] whitelist) {
        this.whitelist = whitelist == null ? null : whitelist.clone();
    }

    public String[] getWhitelist() {
        return whitelist == null ? null : whitelist.clone();
    }

    public void setWhitelistWithPath(String[] whitelistWithPath) {
        this.whitelistWithPath = whitelistWithPath == null ? null : whitelistWithPath.clone();
    }

    public String[] getWhitelistWithPath() {
        return whitelistWithPath == null ? null : whitelistWithPath.clone();
    }

    /** True when no whitelist is set, or the URL is on one. */
    public boolean isWhiteListUrl(String url) {
        boolean noList = (whitelist == null || whitelist.length == 0)
            && (whitelistWithPath == null || whitelistWithPath.length == 0);
        return noList || UriUtil.isUrlHostInWhitelist(url, whitelist)
            || UriUtil.isUrlHostAndPathInWhitelist(url, whitelistWithPath);
    }

    @Override
    public void loadUrl(String url) {
        if (isWhiteListUrl(url)) {
            super.loadUrl(url);
        } else {
            onCheckError(this, url);
        }
    }

    /** Called when a URL off the whitelist is refused; the page is left as it is. */
    public void onCheckError(WebView view, String url) {
        Log.e(TAG, "url is not in the whitelist");
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        if (isWhiteListUrl(url)) {
            super.loadUrl(url, additionalHttpHeaders);
        } else {
            Log.e(TAG, "loadUrl: url is not in the whitelist");
        }
    }

    @Override
    public void postUrl(String url, byte[] postData) {
        if (isWhiteListUrl(url)) {
            super.postUrl(url, postData);
        } else {
            Log.e(TAG, "postUrl: url is not in the whitelist");
        }
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        setWebViewClient(client, true);
    }

    /**
     * With checkWhitelist, navigation to a URL off the whitelist is stopped before the client sees it.
     */
    public void setWebViewClient(final WebViewClient client, boolean checkWhitelist) {
        if (!checkWhitelist || client == null) {
            super.setWebViewClient(client);
            return;
        }
        super.setWebViewClient(new WhitelistClient(client));
    }

    private final class WhitelistClient extends WebViewClient {
        private final WebViewClient client;

        WhitelistClient(WebViewClient client) {
            this.client = client;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (!isWhiteListUrl(request.getUrl().toString())) {
                Log.e(TAG, "navigation blocked: url is not in the whitelist");
                return true;
            }
            return client.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
            client.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            client.onPageFinished(view, url);
        }
    }
}
