package com.huawei.hyfe.hybridge;

import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.huawei.hyfe.hybridge.callback.HyBridgeCallback;
import com.huawei.hyfe.hybridge.callback.HyBridgeLifecycleCallback;
import com.huawei.hyfe.hybridge.command.Command;
import com.huawei.hyfe.hybridge.command.IHandlerProcess;
import com.huawei.hyfe.hybridge.command.process.CommandProcessCenter;
import com.huawei.hyfe.hybridge.data.IDataCenter;
import com.huawei.hyfe.hybridge.io.BridgeIO;
import com.huawei.hyfe.hybridge.io.api.Java2JsApi;
import com.huawei.hyfe.hybridge.io.api.Js2JavaApi;
import com.huawei.hyfe.hybridge.log.HyLogger;
import com.huawei.hyfe.hybridge.log.IHyBridgeLogger;

/**
 * hybrid framework
 *
 */
public final class HyBridge {
    /**
     * Checked first by invokeFromJs, checkHandler, invokeHandler and registerHandler. While true,
     * those calls return early and drop the message rather than queue it.
     */
    public static final String TAG = "HyBridge";
    public static final String VERSION = "1.0.0";
    public boolean mDisabled = false;
    public BridgeIO mBridgeIO;
    public Java2JsApi mJava2JsApi;
    public CommandProcessCenter mProcessCenter;

    /**
     * Static and shared by every bridge instance, so initLogger replaces the logger for all of
     * them.
     */
    public static IHyBridgeLogger logger;

    public static IHyBridgeLogger getLogger() {
        return logger;
    }

    public static void initLogger(IHyBridgeLogger logger) {
        HyBridge.logger = logger;
    }

    /**
     * HyBridge
     *
     * @param webView WebView
     * @param callback lifecycle callback
     * @param nativeMethods native object
     */
    public HyBridge(@NonNull WebView webView, HyBridgeLifecycleCallback callback, Object nativeMethods) {
        // This only logs a warning, and construction continues even when JavaScript is disabled.
        checkWebVewSettings(webView);
        mBridgeIO = new BridgeIO(webView);
        // Every message from the page enters here and is routed through invokeFromJs, which
        // honours mDisabled.
        mJava2JsApi = mBridgeIO.connect(new Js2JavaApi() {
            @Override
            public String invoke(String data) {
                return invokeFromJs(data);
            }
        });
        // The process center must be built after connect, because it sends to the page through the
        // Java2JsApi that connect returns.
        mProcessCenter = new CommandProcessCenter(mJava2JsApi);
        IDataCenter dataCenter = mProcessCenter.getDataCenter();
        // The page can read this value with a getEnv command.
        dataCenter.setEnvInfo("version", VERSION);
        dataCenter.setLifeCycleCallback(callback);
        // This registers nativeMethods under the empty name. Only a null name is skipped, so an
        // empty one is stored.
        registerHandler("", nativeMethods);
    }

    private void checkWebVewSettings(@NonNull WebView webView) {
        if (!webView.getSettings().getJavaScriptEnabled()) {
            HyLogger.w(TAG, "Use HyBridge, you should enable javascript");
        }
    }

    /**
     * Returns the JSON result for the page, or null when the bridge is disabled or no processor
     * yields a result.
     */
    private String invokeFromJs(String s) {
        if (mDisabled) {
            HyLogger.w(TAG, "invoke from js disabled");
            return null;
        }
        HyLogger.i(TAG, "invokeFromJs");
        Command command = Command.from(s);
        if (!command.isValid()) {
            HyLogger.e(TAG, "data is invalid");
        }
        return mProcessCenter.process(command);
    }

    /**
     * check whether javascript handler exists
     *
     * @param name javascript handler name, such as : "tab.selected"
     * @return true: exists, false: not exists
     */
    public boolean checkHandler(String name) {
        if (mDisabled) {
            HyLogger.w(TAG, "checkHandler disabled");
            return false;
        }
        HyLogger.i(TAG, "checkHandler, name: " + name);
        IHandlerProcess handlerProcess = mProcessCenter.getHandlerProcess();
        if (handlerProcess != null) {
            return handlerProcess.checkHandler(name);
        }
        return false;
    }


    /**
     * disable bridge communication
     *
     * @param disable true: disable, false: enable
     */
    public void disable(boolean disable) {
        HyLogger.i(TAG, "disable bridge communication: " + disable);
        mDisabled = disable;
    }

    /**
     * invoke javascript handler
     *
     * @param name handler name, such as : "tab.selected"
     * @param data handler args, json format
     * @param callback handler callback
     */
    public void invokeHandler(String name, String data, HyBridgeCallback callback) {
        if (mDisabled) {
            HyLogger.w(TAG, "invoke from java disabled: " + name);
            return;
        }
        // hashCode tells bridge instances apart in the log.
        HyLogger.i(TAG, "HyBridge<" + hashCode() + "> invokeHandler, name: " + name);
        IHandlerProcess handlerProcess = mProcessCenter.getHandlerProcess();
        if (handlerProcess != null) {
            HyLogger.i(TAG, "do invoke");
            handlerProcess.invokeHandler(name, data, callback);
        }
    }

    /**
     * invoke javascript handler
     *
     * @param name handler name, such as : "tab.selected"
     * @param data handler args, json format
     */
    public void invokeHandler(String name, String data) {
        // With a null callback no callback id is attached, so any result from the page is not
        // delivered back to Java.
        invokeHandler(name, data, null);
    }


    /**
     * register java handler, and java can invoke it in javascript
     *
     * @param name handler name, such as: "zoomScale"
     * @param nativeMethods native object
     */
    public void registerHandler(String name, Object nativeMethods) {
        if (mDisabled) {
            HyLogger.w(TAG, "registerHandler disabled");
            return;
        }
        HyLogger.i(TAG, "registerHandler, name: " + name);
        IHandlerProcess handlerProcess = mProcessCenter.getHandlerProcess();
        if (handlerProcess != null) {
            handlerProcess.registerHandler(name, nativeMethods);
        }
    }

    /**
     * release
     */
    public void release() {
        HyLogger.i(TAG, "HyBridge<" + hashCode() + "> release");
        // Disable goes first so calls that arrive during teardown return early.
        disable(true);
        mProcessCenter.release();
    }

}
