package com.torbedor.iReader.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.online.JavascriptAction;

import org.json.JSONObject;

import unnamed.UrlWhitelistUtil;

/**
 * A web view that H5 pages can ask for the download progress of apps: the page registers a
 * callback (ApkCallback) and the download broadcasts are passed on to it.
 */
public class AbsDownloadWebView extends WebView {

    /** The page's callback for the download status of one app (packageName) or of all apps. */
    public static class ApkCallback {
        public String packageName;
        public String callbackUrl;

        /** Reads the package ("packName", empty for all apps) and the JS callback ("CallBack"). */
        public void onParser(JSONObject json) {
            if (json == null) {
                return;
            }
            packageName = json.optString("packName", "");
            callbackUrl = json.optString("CallBack", json.optString("callback", ""));
        }

        public boolean canCallBack() {
            return !TextUtils.isEmpty(callbackUrl);
        }
    }

    private ApkCallback mApkCallback;

    /** Name under which pages reach the app's bridge. */
    public static final String BRIDGE_NAME = "TorbeDorJS";

    /** The page bridge of a subclass that offers one (it creates it). */
    public JavascriptAction mJavascriptAction;

    /** Whether the bridge is currently added to the page. */
    private boolean mBridgeAdded;

    @Override
    public void addJavascriptInterface(Object object, String name) {
        super.addJavascriptInterface(object, name);
        if (BRIDGE_NAME.equals(name)) {
            mBridgeAdded = true;
        }
    }

    @Override
    public void removeJavascriptInterface(String name) {
        super.removeJavascriptInterface(name);
        if (BRIDGE_NAME.equals(name)) {
            mBridgeAdded = false;
        }
    }

    /** Adds or removes the bridge for the page about to load (see needEnableJavascriptInterface). */
    public void setJavascriptInterfaceEnable(boolean enable) {
        if (enable) {
            if (mJavascriptAction != null) {
                addJavascriptInterface(mJavascriptAction, BRIDGE_NAME);
            }
        } else {
            removeJavascriptInterface(BRIDGE_NAME);
        }
    }

    public boolean ismEnableJavascriptInterface() {
        return mBridgeAdded;
    }

    public AbsDownloadWebView(Context context) {
        super(context);
    }

    public AbsDownloadWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void registerApkMethod(ApkCallback callback) {
        mApkCallback = callback;
    }

    public ApkCallback getRegisterApkMethod() {
        return mApkCallback;
    }

    /** The app's JS interface is given only to pages of trusted hosts (the server's and the whitelist). */
    public static boolean needEnableJavascriptInterface(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.startsWith("file:///android_asset/")) {
            return true;
        }
        return URL.isIreaderHost(url) || UrlWhitelistUtil.isUrlHostInWhitelist(url);
    }
}
