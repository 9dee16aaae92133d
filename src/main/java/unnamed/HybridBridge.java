/*
 * Connects a BaseSafeWebView to native handlers in both directions. The constructor wraps the
 * view's chrome client so that JavaScript prompt calls reach the WebViewBridge connector. It also
 * connects that connector with a callback into invokeFromJs, which parses the payload into a
 * BridgeCommand and hands it to the CommandContext built from the returned JsInvoker. Calls from
 * Java go through that context's HandlerProcess to register, invoke and trigger handlers. The
 * disabled flag gates most of these, and release sets it before releasing the context, so later
 * calls become logged no-ops.
 */
package unnamed;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hvi.ability.component.webview.BaseSafeWebView;
import com.huawei.hyfe.hybridge.webview.WebChromeClientWrapper;

import java.util.Map;

/**
 * Bridge
 */
public final class HybridBridge {
    public static final String TAG = "HyBridge";
    /**
     * Static, so one logger serves every bridge; it is set through initLogger.
     */
    public static LogAdapter logger;
    public static final String VERSION = "1.0.0";
    /**
     * When true, JavaScript calls return null and most Java-side calls only log a warning; the
     * three callback setters ignore it.
     */
    public boolean disabled = false;
    public WebViewBridge connector;
    public JsInvoker bridgeIO;
    public CommandContext handlerCenter;

    /**
     * constructor method
     *
     * @param baseSafeWebView webView
     * @param jsInitListener jsInitListener
     * @param obj obj
     */
    public HybridBridge(@NonNull BaseSafeWebView baseSafeWebView, JsInitListener jsInitListener, Object obj) {
        this(baseSafeWebView, jsInitListener, obj, null);
    }

    /**
     * constructor method
     *
     * @param baseSafeWebView webView
     * @param jsInitListener jsInitListener
     * @param obj obj
     * @param bridgeOption option
     */
    public HybridBridge(@NonNull BaseSafeWebView baseSafeWebView, JsInitListener jsInitListener, Object obj,
        BridgeOption bridgeOption) {
        // Only warns when JavaScript is off; the bridge is still built.
        checkJavaScriptEnabled(baseSafeWebView);
        // The prompt handler is installed before connector is assigned and reads connector at call
        // time, so a prompt that arrives earlier is confirmed with null.
        installPromptHandler(baseSafeWebView);
        boolean xhr = false;
        if (bridgeOption != null) {
            xhr = bridgeOption.isXhrIntercept();
        }
        WebViewBridge webViewBridge = new WebViewBridge(baseSafeWebView, bridgeOption);
        this.connector = webViewBridge;
        this.bridgeIO = webViewBridge.connect(new ConnectCallback() {
            @Override
            public String invoke(String data, Map<String, String> extras) {
                return HybridBridge.this.invokeFromJs(data, extras);
            }
        });
        // CommandContext is built from bridgeIO, so it has to come after connect.
        this.handlerCenter = new CommandContext(this.bridgeIO);
        JsBridge dataCenter = this.handlerCenter.getDataCenter();
        dataCenter.setEnvInfo("version", "1.0.0");
        dataCenter.setLifeCycleCallback(jsInitListener);
        // The object passed to the constructor is registered under the empty name as a regular
        // handler.
        registerHandler("", obj);
        if (xhr) {
            // The shared XhrInterceptorHandler is registered, as a built-in named xhrInterceptor,
            // only when the option asks for XHR interception; initXhrInterceptor configures that
            // same instance.
            registerHandler("xhrInterceptor", XhrInterceptorHandler.getInstance(), true);
        }
    }

    private void installPromptHandler(@NonNull BaseSafeWebView baseSafeWebView) {
        WebChromeClient webChromeClient = baseSafeWebView.getHviWebChromeClient();
        HybLog.i("HyBridge", "hviWebChromeClient: " + webChromeClient);
        // The existing chrome client is handed to the wrapper instead of being dropped, and only
        // the prompt action is supplied here.
        baseSafeWebView.setWebChromeClient(
            new WebChromeClientWrapper(webChromeClient, new WebChromeClientWrapper.JsDialogAction() {
                @Override
                public boolean onJsPrompt(@Nullable WebChromeClient client, WebView webView, String url,
                    String message, String defaultValue, JsPromptResult jsPromptResult) {
                    // The payload travels in defaultValue, not in message, and the page URL goes
                    // along as the url extra.
                    HybLog.d("HyBridge", "onJsPrompt message:" + message + ", value:" + defaultValue);
                    if (HybridBridge.this.connector != null) {
                        HybLog.d("HyBridge", "do invoke from js prompt");
                        Map<String, String> map = JsonUtils2.makeExtras("url", url);
                        // Confirming with the bridge's reply makes that reply the return value of
                        // the prompt call in JavaScript.
                        jsPromptResult.confirm(HybridBridge.this.connector.invokeWithExtras(defaultValue, map));
                    } else {
                        HybLog.w("HyBridge", "invoke from js prompt but bridgeIO is null");
                        jsPromptResult.confirm(null);
                    }
                    // Returning true tells the WebView the prompt was handled here, so no dialog
                    // is shown.
                    return true;
                }
            }));
    }

    private void checkJavaScriptEnabled(@NonNull WebView webView) {
        if (!webView.getSettings().getJavaScriptEnabled()) {
            HybLog.w("HyBridge", "Use HyBridge, you should enable javascript");
        }
    }

    /**
     * invokeFromJs
     *
     * @param data data
     * @param extras extras
     * @return String
     */
    private String invokeFromJs(String data, Map<String, String> extras) {
        // A disabled bridge answers every JavaScript call with null.
        if (this.disabled) {
            HybLog.w("HyBridge", "invoke from js disabled");
            return null;
        }
        HybLog.i("HyBridge", "invokeFromJs");
        BridgeCommand command = BridgeCommand.from(data);
        // An invalid command is only logged; it still goes to process, and process's result is
        // returned to the caller.
        if (!command.isValid()) {
            HybLog.e("HyBridge", "data is invalid");
        }
        return this.handlerCenter.process(command, extras);
    }

    /**
     * Logger
     *
     * @return Logger
     */
    public static LogAdapter getLogger() {
        return logger;
    }

    public static void initLogger(LogAdapter logger) {
        HybridBridge.logger = logger;
    }

    /**
     * initXhrInterceptor
     *
     * @param interceptor interceptor
     * @param filter filter
     */
    public static void initXhrInterceptor(RequestSender2 interceptor, RequestFilter filter) {
        XhrInterceptorHandler.getInstance().setInterceptor(interceptor);
        XhrInterceptorHandler.getInstance().setFilter(filter);
    }

    /**
     * 检查是否已注册指定的js方法
     *
     * @param name js方法名
     * @return 是否注册
     */
    public boolean checkHandler(String name) {
        if (this.disabled) {
            HybLog.w("HyBridge", "checkHandler disabled");
            return false;
        }
        HybLog.i("HyBridge", "checkHandler, name: " + name);
        HandlerProcess handlerProcess = this.handlerCenter.getHandlerProcess();
        // A missing HandlerProcess counts as not registered.
        if (handlerProcess != null) {
            return handlerProcess.checkHandler(name);
        }
        return false;
    }

    public void config(BridgeOption bridgeOption) {
        if (this.disabled) {
            HybLog.w("HyBridge", "config disabled");
            return;
        }
        if (bridgeOption != null) {
            // An option equal to the current one is ignored; a new one goes to the connector and
            // then, if present, to the HandlerProcess.
            if (bridgeOption.equals(this.connector.getOption())) {
                HybLog.w("HyBridge", "config option is not changed");
                return;
            }
            this.connector.setOption(bridgeOption);
            HandlerProcess handlerProcess = this.handlerCenter.getHandlerProcess();
            if (handlerProcess != null) {
                handlerProcess.config(bridgeOption);
                return;
            }
            return;
        }
        HybLog.w("HyBridge", "config option is null");
    }

    /**
     * Passing false re-enables the bridge; release passes true.
     */
    public void disable(boolean disabled) {
        HybLog.i("HyBridge", "disable bridge communication: " + disabled);
        this.disabled = disabled;
    }

    public void invokeHandler(String name, String data) {
        invokeHandler(name, data, null);
    }

    /**
     * The call is dropped, without any callback, when the bridge is disabled or has no
     * HandlerProcess, so completeCallback is never called in those cases.
     */
    public void invokeHandler(String name, String data, CompleteCallback completeCallback) {
        if (this.disabled) {
            HybLog.w("HyBridge", "invoke from java disabled: " + name);
            return;
        }
        HybLog.i("HyBridge", "HyBridge<" + hashCode() + "> invokeHandler, name: " + name);
        HandlerProcess handlerProcess = this.handlerCenter.getHandlerProcess();
        if (handlerProcess != null) {
            HybLog.i("HyBridge", "do invoke");
            handlerProcess.invokeHandler(name, data, completeCallback);
        }
    }

    /**
     * 注册js方法
     *
     * @param name        js方法名
     * @param object      原生对象
     * @param isBuildIn boolean
     */
    public void registerHandler(String name, Object object, boolean isBuildIn) {
        // Registration has no effect while disabled, and that includes after release.
        if (this.disabled) {
            HybLog.w("HyBridge", "registerHandler disabled");
            return;
        }
        HybLog.i("HyBridge", "registerHandler, name: " + name);
        HandlerProcess handlerProcess = this.handlerCenter.getHandlerProcess();
        if (handlerProcess != null) {
            handlerProcess.registerHandler(name, object, isBuildIn);
        }
    }

    /**
     * 注册js方法
     *
     * @param name   js方法名
     * @param object 原生对象
     */
    public void registerHandler(String name, Object object) {
        registerHandler(name, object, false);
    }

    public void release() {
        HybLog.i("HyBridge", "HyBridge<" + hashCode() + "> release");
        // Disabling first makes later calls return before they reach the released handlerCenter;
        // the callback setters are not guarded and still reach it.
        disable(true);
        this.handlerCenter.release();
    }

    public void setInvokeCallback(InvokeCallback invokeCallback) {
        HybLog.i("HyBridge", "setInvokeCallback");
        this.handlerCenter.getDataCenter().setInvokeCallback(invokeCallback);
    }

    public void setNavigationCallback(PageNavigator pageNavigator) {
        HybLog.i("HyBridge", "setNavigationCallback");
        this.handlerCenter.getDataCenter().setNavigationCallback(pageNavigator);
    }

    public void setStorageCallback(StorageCallback storageCallback) {
        HybLog.i("HyBridge", "setStorageCallback");
        this.handlerCenter.getDataCenter().setStorageCallback(storageCallback);
    }

    /**
     * There is no callback, and the event is dropped while disabled or when there is no
     * HandlerProcess.
     */
    public void triggerEvent(String name, String data) {
        if (this.disabled) {
            HybLog.w("HyBridge", "triggerEvent disabled, name: " + name);
            return;
        }
        HandlerProcess handlerProcess = this.handlerCenter.getHandlerProcess();
        if (handlerProcess != null) {
            handlerProcess.triggerEvent(name, data);
        }
    }

    /**
     * Unregistering is also skipped while disabled.
     */
    public void unregisterHandler(String name) {
        if (this.disabled) {
            HybLog.w("HyBridge", "unregisterHandler disabled");
            return;
        }
        HybLog.i("HyBridge", "unregisterHandler, name: " + name);
        HandlerProcess handlerProcess = this.handlerCenter.getHandlerProcess();
        if (handlerProcess != null) {
            handlerProcess.unregisterHandler(name);
        }
    }

    public void unregisterHandlers() {
        if (this.disabled) {
            HybLog.w("HyBridge", "unregisterHandlers disabled");
            return;
        }
        HybLog.i("HyBridge", "unregisterHandlers");
        HandlerProcess handlerProcess = this.handlerCenter.getHandlerProcess();
        if (handlerProcess != null) {
            handlerProcess.unregisterHandlers();
        }
    }
}
