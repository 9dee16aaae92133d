/*
 * Decorates a WebChromeClient by forwarding each callback it overrides to a wrapped base client,
 * and falls back to WebChromeClient's own implementation when that base is null. The JavaScript
 * alert, confirm and prompt callbacks are first offered to an optional JsDialogAction, which is
 * handed the base client and decides the result. The default JsDialogAction delegates to that base
 * or returns false. The only state is the two public fields set by the constructor; because they
 * are public, reassigning mBase or mAction later changes where every later callback goes.
 */
package com.huawei.hyfe.hybridge.webview;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import unnamed.HybLog;

/**
 * WebChromeClient代理，用于拓展WebChromeClient的功能。
 */
public class WebChromeClientWrapper extends WebChromeClient {
    public static final String TAG = "WebChromeClientWrapper";

    public WebChromeClient mBase;
    /**
     * Optional dialog interceptor. When it is null, alert, confirm and prompt are forwarded like
     * every other callback.
     */
    public JsDialogAction mAction;

    /**
     * Default dialog policy: each method passes the call to the given base when the base is
     * non-null, otherwise it returns false. Subclasses can override single methods to intercept
     * only some dialog types.
     */
    public static class JsDialogAction {
        /**
         * An override that returns true takes over the JsResult and must call confirm or cancel on
         * it, or the page's script stays blocked waiting for an answer.
         */
        public boolean onJsAlert(@Nullable WebChromeClient base, WebView view, String url, String message,
                                 JsResult result) {
            // base is nullable here because the wrapper passes its mBase field as it stands, null
            // included.
            if (base != null) {
                return base.onJsAlert(view, url, message, result);
            }
            return false;
        }

        public boolean onJsConfirm(@Nullable WebChromeClient base, WebView view, String url, String message,
                                   JsResult result) {
            if (base != null) {
                return base.onJsConfirm(view, url, message, result);
            }
            return false;
        }

        /**
         * When true is returned, the prompt's answer must reach the page through result, via
         * confirm with a string or via cancel.
         */
        public boolean onJsPrompt(@Nullable WebChromeClient base, WebView view, String url, String message,
                                  String defaultValue, JsPromptResult result) {
            if (base != null) {
                return base.onJsPrompt(view, url, message, defaultValue, result);
            }
            return false;
        }
    }

    /**
     * Logs both objects through their toString and then stores them. A null action is accepted and
     * switches dialog interception off.
     */
    public WebChromeClientWrapper(@NonNull WebChromeClient base, JsDialogAction action) {
        HybLog.i(TAG, "new WebChromeClientWrapper, base:" + base + ", action:" + action);
        mBase = base;
        mAction = action;
    }

    /**
     * Each override from here follows the same shape: with no base, WebChromeClient's own
     * implementation runs, so the wrapper then behaves like a plain WebChromeClient.
     */
    @Nullable
    @Override
    public Bitmap getDefaultVideoPoster() {
        if (mBase == null) {
            return super.getDefaultVideoPoster();
        }
        return mBase.getDefaultVideoPoster();
    }

    @Nullable
    @Override
    public View getVideoLoadingProgressView() {
        if (mBase == null) {
            return super.getVideoLoadingProgressView();
        }
        return mBase.getVideoLoadingProgressView();
    }

    @Override
    public void getVisitedHistory(ValueCallback<String[]> callback) {
        if (mBase == null) {
            super.getVisitedHistory(callback);
        } else {
            mBase.getVisitedHistory(callback);
        }
    }

    @Override
    public void onCloseWindow(WebView window) {
        if (mBase == null) {
            super.onCloseWindow(window);
        } else {
            mBase.onCloseWindow(window);
        }
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        if (mBase == null) {
            return super.onConsoleMessage(consoleMessage);
        }
        return mBase.onConsoleMessage(consoleMessage);
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        if (mBase == null) {
            return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }
        return mBase.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize,
                                        long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
        if (mBase == null) {
            super.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota,
                    quotaUpdater);
        } else {
            mBase.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota,
                    quotaUpdater);
        }
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        if (mBase == null) {
            super.onGeolocationPermissionsHidePrompt();
        } else {
            mBase.onGeolocationPermissionsHidePrompt();
        }
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        if (mBase == null) {
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        } else {
            mBase.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    }

    @Override
    public void onHideCustomView() {
        if (mBase == null) {
            super.onHideCustomView();
        } else {
            mBase.onHideCustomView();
        }
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // The action takes precedence even when a base exists, and the base sees the alert only if
        // the action forwards it. Example: with the default action and a null base, false is
        // returned and super is never called, which gives the same answer as super.
        if (mAction != null) {
            return mAction.onJsAlert(mBase, view, url, message, result);
        }
        if (mBase == null) {
            return super.onJsAlert(view, url, message, result);
        }
        return mBase.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        if (mBase == null) {
            return super.onJsBeforeUnload(view, url, message, result);
        }
        return mBase.onJsBeforeUnload(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        // Same precedence as onJsAlert: a non-null action fully replaces direct forwarding.
        if (mAction != null) {
            return mAction.onJsConfirm(mBase, view, url, message, result);
        }
        if (mBase == null) {
            return super.onJsConfirm(view, url, message, result);
        }
        return mBase.onJsConfirm(view, url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        if (mAction != null) {
            // Logs only the lengths of message and defaultValue, never their text, and counts null
            // as 0. Example: message "abc" with a null default logs message:3, defaultValue:0.
            HybLog.d(TAG, "onJsPrompt length, message:" + (message == null ? 0 : message.length())
                    + ", defaultValue:" + (defaultValue == null ? 0 : defaultValue.length()));
            // The action's return value is passed back to WebView unchanged; if it is true, the
            // action owns the JsPromptResult.
            return mAction.onJsPrompt(mBase, view, url, message, defaultValue, result);
        }
        if (mBase == null) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
        return mBase.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public boolean onJsTimeout() {
        if (mBase == null) {
            return super.onJsTimeout();
        }
        return mBase.onJsTimeout();
    }

    /**
     * PermissionRequest exists only from Lollipop onward; the annotation records that requirement
     * for lint and performs no check at runtime.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onPermissionRequest(PermissionRequest request) {
        if (mBase == null) {
            super.onPermissionRequest(request);
        } else {
            mBase.onPermissionRequest(request);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onPermissionRequestCanceled(PermissionRequest request) {
        if (mBase == null) {
            super.onPermissionRequestCanceled(request);
        } else {
            mBase.onPermissionRequestCanceled(request);
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (mBase == null) {
            super.onProgressChanged(view, newProgress);
        } else {
            mBase.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
        if (mBase == null) {
            super.onReachedMaxAppCacheSize(spaceNeeded, totalUsedQuota, quotaUpdater);
        } else {
            mBase.onReachedMaxAppCacheSize(spaceNeeded, totalUsedQuota, quotaUpdater);
        }
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        if (mBase == null) {
            super.onReceivedIcon(view, icon);
        } else {
            mBase.onReceivedIcon(view, icon);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (mBase == null) {
            super.onReceivedTitle(view, title);
        } else {
            mBase.onReceivedTitle(view, title);
        }
    }

    @Override
    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
        if (mBase == null) {
            super.onReceivedTouchIconUrl(view, url, precomposed);
        } else {
            mBase.onReceivedTouchIconUrl(view, url, precomposed);
        }
    }

    @Override
    public void onRequestFocus(WebView view) {
        if (mBase == null) {
            super.onRequestFocus(view);
        } else {
            mBase.onRequestFocus(view);
        }
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (mBase == null) {
            super.onShowCustomView(view, callback);
        } else {
            mBase.onShowCustomView(view, callback);
        }
    }

    /**
     * A true return obliges the handler to invoke filePathCallback later, even with null, before
     * another chooser can open; the inherited default returns false.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        if (mBase == null) {
            return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }
        return mBase.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }

    /**
     * Deprecated console overload, forwarded separately from the ConsoleMessage variant, so a base
     * overriding either form still receives the calls WebView makes to that form.
     */
    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        if (mBase == null) {
            super.onConsoleMessage(message, lineNumber, sourceID);
        } else {
            mBase.onConsoleMessage(message, lineNumber, sourceID);
        }
    }

    /**
     * Deprecated orientation-taking variant, forwarded on its own so a base that overrides only
     * this form still sees these calls.
     */
    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        if (mBase == null) {
            super.onShowCustomView(view, requestedOrientation, callback);
        } else {
            mBase.onShowCustomView(view, requestedOrientation, callback);
        }
    }
}
