// Stand-in for the CloudJS entry JsClientApi: registers the objects offered to web pages, the action bar class and the URL whitelist; createApi adds each registered WebviewObject to a WebView as a JavaScript interface.
package com.huawei.hwcloudjs;

import com.huawei.hwcloudjs.api.WebviewDownloadListenner;
import com.huawei.hwcloudjs.api.WebviewFileChooserListenner;
import com.huawei.hwcloudjs.api.WebviewObject;
import com.huawei.hwcloudjs.common.ContextProvider;
import android.content.Intent;
import android.webkit.WebSettings;
import android.util.Log;
import android.webkit.WebView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class JsClientApi {
    private static final String TAG = "JsClientApi";

    private static final List<String> WHITE_LIST = new ArrayList<String>();

    private static final Map<String, Class> JS_INTERFACES = new HashMap<String, Class>();

    private static final List<Class<?>> JS_APIS = new ArrayList<Class<?>>();

    private static final Map<String, WebView> WEB_VIEWS = new ConcurrentHashMap<String, WebView>();

    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private static volatile Class<?> actionbarClass;

    private static volatile String jsUrl;

    private static volatile SdkOpt sdkOpt;

    private JsClientApi() {
    }

    public static synchronized void registerUrlWhiteList(List<String> urls) {
        if (urls != null) {
            WHITE_LIST.addAll(urls);
        }
    }

    /** True when the URL starts with a whitelisted URL or its host equals a whitelisted host. */
    public static synchronized boolean isUrlWhileList(String url) {
        if (url == null) {
            return false;
        }
        String host = android.net.Uri.parse(url).getHost();
        for (String allowed : WHITE_LIST) {
            if (allowed == null) {
                continue;
            }
            if (url.startsWith(allowed) || allowed.equalsIgnoreCase(host)) {
                return true;
            }
        }
        return false;
    }

    public static synchronized void registerjsInterface(HashMap<String, Class> interfaces) {
        if (interfaces != null) {
            JS_INTERFACES.putAll(interfaces);
        }
    }

    public static synchronized void registerJsApi(Class<?> apiClass) {
        if (apiClass != null && !JS_APIS.contains(apiClass)) {
            JS_APIS.add(apiClass);
        }
    }

    public static void registerActionbarClass(Class<?> clazz) {
        actionbarClass = clazz;
    }

    public static Class<?> getActionbarClass() {
        return actionbarClass;
    }

    /** The objects offered to web pages, by the name a page calls them. */
    public static synchronized HashMap<String, Class> getjsInterfacemap() {
        return new HashMap<String, Class>(JS_INTERFACES);
    }

    /** No host registers a page hook class (IJsWebview), a file chooser or a download handler here. */
    public static Class<?> getjsWebviewClass() {
        return null;
    }

    public static WebviewFileChooserListenner webviewFileChooserListenner() {
        return null;
    }

    public static WebviewDownloadListenner webViewDownLoadListener() {
        return null;
    }

    /** Pages keep the WebView's own user agent. */
    public static String webViewUserAgentString() {
        return null;
    }

    public static boolean isneedoriginalUserAgent() {
        return true;
    }

    /** A secure page loads no insecure content. */
    public static int webSettingsMixmode() {
        return WebSettings.MIXED_CONTENT_NEVER_ALLOW;
    }

    /** The registered JS APIs ask for no activity result or permission here, so none waits for one. */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "activity result " + requestCode + " for no JS API");
    }

    public static void handleActivityPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "permission result " + requestCode + " for no JS API");
    }

    /** The JS bridge is not present: the page's show and hide messages are only logged. */
    public static void notifyNativeMsgToBridge(String id, Object msg) {
        Log.i(TAG, "page " + id + (WEB_VIEWS.containsKey(id) ? ": " : " (gone): ") + msg);
    }

    public static void setJsUrl(String url) {
        jsUrl = url;
    }

    public static void setJSOption(SdkOpt opt) {
        sdkOpt = opt;
    }

    @SuppressWarnings("unchecked")
    public static String createApi(WebView webView) {
        if (webView == null) {
            return null;
        }
        ContextProvider.setContext(webView.getContext());
        String id = String.valueOf(NEXT_ID.incrementAndGet());
        Map<String, Class> interfaces;
        synchronized (JsClientApi.class) {
            interfaces = new HashMap<String, Class>(JS_INTERFACES);
        }
        for (Map.Entry<String, Class> e : interfaces.entrySet()) {
            try {
                Object instance = e.getValue().getDeclaredConstructor().newInstance();
                if (instance instanceof WebviewObject) {
                    ((WebviewObject) instance).setWebView(webView);
                }
                webView.addJavascriptInterface(instance, e.getKey());
            } catch (ReflectiveOperationException | RuntimeException ex) {
                Log.w(TAG, "cannot offer " + e.getKey() + " to the page");
            }
        }
        WEB_VIEWS.put(id, webView);
        return id;
    }

    public static void destroyApi(String id) {
        WebView webView = id == null ? null : WEB_VIEWS.remove(id);
        if (webView == null) {
            return;
        }
        synchronized (JsClientApi.class) {
            for (String name : JS_INTERFACES.keySet()) {
                webView.removeJavascriptInterface(name);
            }
        }
    }

    public static final class SdkOpt {
        private final boolean showAuthDlg;

        private SdkOpt(boolean showAuthDlg) {
            this.showAuthDlg = showAuthDlg;
        }

        public boolean isShowAuthDlg() {
            return showAuthDlg;
        }

        public static final class Builder {
            private boolean showAuthDlg = true;

            public Builder setShowAuthDlg(boolean show) {
                this.showAuthDlg = show;
                return this;
            }

            public SdkOpt build() {
                return new SdkOpt(showAuthDlg);
            }
        }
    }
}
