/*
 * Connects a WebView and native code in both directions. connect stores the callback, exposes this
 * object to page script as "hyfe_bridge" and returns an invoker that runs script in the page. The
 * page then calls handshake to get its configuration and invoke to pass calls to the stored
 * callback. Until connect sets a callback, invoke returns null. disconnect removes the script
 * object but keeps the callback and the invoker.
 */
package unnamed;

import android.os.Build;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.Map;

public class WebViewBridge implements Connectable {
    public static final String TAG = "BridgeIO";

    public WebView webView;
    public BridgeOption option;
    public ConnectCallback handler;
    public JsInvoker connection;

    public WebViewBridge(WebView webView) {
        this(webView, null);
    }

    public WebViewBridge(WebView webView, BridgeOption option) {
        this.webView = webView;
        // The one-argument constructor passes null here, and handshake handles a null option by
        // falling back to the default configuration.
        this.option = BridgeOption.copyFrom(option);
    }

    @Override
    public JsInvoker connect(ConnectCallback handler) {
        HybLog.i(TAG, "connect");
        this.handler = handler;
        // A page normally sees an object added this way only after its next load.
        this.webView.addJavascriptInterface(this, "hyfe_bridge");

        connection = new JsInvoker() {

            @Override
            public void invokeJs(final String js) {
                HybLog.i(TAG, "invoke js");
                evaluate(js);
            }

            private void evaluate(final String js) {
                // post runs the script on the WebView's UI thread, so invokeJs may be called from
                // any thread.
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        // evaluateJavascript exists only from KitKat onward, so older versions
                        // load the script as a javascript: URL. In both branches the script's
                        // result is discarded.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                            webView.loadUrl("javascript:" + js);
                        } else {
                            webView.evaluateJavascript(js, null);
                        }
                    }
                });
            }

        };

        return connection;
    }

    @Override
    public void disconnect() {
        HybLog.i(TAG, "disconnect");
        this.webView.removeJavascriptInterface("hyfe_bridge");
    }

    public BridgeOption getOption() {
        return this.option;
    }

    public void setOption(BridgeOption bridgeOption) {
        this.option = BridgeOption.copyFrom(bridgeOption);
    }

    /**
     * this method will called by JavascriptInterface
     */
    @SuppressWarnings("unused")
    @JavascriptInterface
    public String handshake(String jsDetail) {
        HybLog.i(TAG, "handshake from hyBridge.js: " + jsDetail);

        String jsConfig;
        if (this.option != null) {
            jsConfig = option.buildJsConfig();
        } else {
            jsConfig = BridgeOption.defaultJsConfig();
        }

        return jsConfig;
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public String invoke(String nativeCall) {
        return this.invokeWithExtras(nativeCall, null);
    }

    /**
     * Calls from script always arrive with null extras, and native code can call this directly to
     * pass extras. It returns null while no handler is set.
     */
    public String invokeWithExtras(String nativeCall, Map<String, String> extras) {
        HybLog.i(TAG, "invoke from js");
        if (handler != null) {
            return handler.invoke(nativeCall, extras);
        }
        return null;
    }

    public static WebView getWebView(WebViewBridge webViewBridge) {
        return webViewBridge.webView;
    }

}
