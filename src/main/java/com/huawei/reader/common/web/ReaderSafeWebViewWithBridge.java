/*
 * Sets up a WebView with database and DOM storage turned off, and wraps a HybridBridge that lets
 * page script and Java call each other. initBridge creates the bridge once and passes it a
 * JsInitCallback. That callback sets the shared jsInitialized flag when the page reports that its
 * script is ready, then forwards the result map to the caller's listener. invokeJsHandler needs
 * the bridge, that flag and a passing checkHandler, while registerJavaHandler needs only the
 * bridge. releaseHyBridgeResource releases the bridge and clears both fields, so initBridge can
 * run again.
 */
package com.huawei.reader.common.web;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.webkit.WebSettings;

import androidx.annotation.Nullable;

import com.huawei.hvi.ability.component.webview.BaseSafeWebView;

import java.util.Map;

import unnamed.CompleteCallback;
import unnamed.HybridBridge;
import unnamed.JsInitListener;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.JsInitListener2;
import unnamed.StringUtils;

public class ReaderSafeWebViewWithBridge extends BaseSafeWebView {
    private static final String TAG = "ReaderCommon_ReaderSafeWebViewWithBridge";

    /**
     * Null until initBridge runs and null again after releaseHyBridgeResource. Every bridge method
     * checks it first and returns early with a log when it is null.
     */
    public HybridBridge hyBridge;

    /**
     * Set by JsInitCallback.onJsInit and cleared by releaseHyBridgeResource.
     */
    public volatile boolean jsInitialized = false;

    public ReaderSafeWebViewWithBridge(Context context) {
        super(context);
        initWebSettings();
    }

    /**
     * Each of the three constructors calls this after super, so every instance has database and
     * DOM storage off, whichever constructor layout inflation uses.
     */
    private void initWebSettings() {
        WebSettings webSettings = getSettings();
        webSettings.setDatabaseEnabled(false);
        webSettings.setDomStorageEnabled(false);
    }

    public ReaderSafeWebViewWithBridge(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebSettings();
    }

    public ReaderSafeWebViewWithBridge(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWebSettings();
    }

    /**
     * js 初始化回调封装类
     */
    public class JsInitCallback implements JsInitListener {
        public JsInitListener2 callback;

        public JsInitCallback(JsInitListener2 callback) {
            this.callback = callback;
        }

        @Override
        public void onJsInit(Map<String, String> result) {
            Logger.i(TAG, "LifecycleCallback onJsInit");
            // The flag is set before the listener runs, so a listener that calls invokeJsHandler
            // from inside the callback passes the jsInitialized check. Because the field is
            // volatile, the write is visible to other threads that call isJSInit.
            jsInitialized = true;
            if(null != callback){
                callback.onJsInitChildThread(result);
            }
        }
    }



    /**
     * 初始化hyBridge
     */
    public void initBridge(@Nullable JsInitListener2 onJsInitListener) {
        // Only the first call after construction or release builds the bridge. Later calls keep
        // the first listener and drop the new one.
        if (null != hyBridge) {
            Logger.w(TAG, "initBridge fail,hyBridge is initialized");
            return;
        }
        // JsInitCallback is an inner class, so the callback writes the jsInitialized field of this
        // view and not of some other instance.
        hyBridge = new HybridBridge(this, new ReaderSafeWebViewWithBridge.JsInitCallback(onJsInitListener), null, null);
    }

    /**
     * 调用js端的js方法，必须在js初始化之后(即onJsInit回调之后)调用
     * @param handlerName js方法名
     * @param params 参数
     * @param completeCallback js方法成功回调接口
     */
    public void invokeJsHandler(String handlerName, String params, CompleteCallback completeCallback) {
        if (null == hyBridge) {
            Logger.w(TAG, "can NOT invoke handler, hyBridge not init yet");
            return;
        }

        // If the bridge exists but the page has not yet reported init, the call is dropped with a
        // log and completeCallback is never invoked.
        if (!jsInitialized) {
            Logger.e(TAG, "invokeJsHandler, hyBridge not init yet");
            return;
        }

        // checkHandler also rejects blank names before it asks the bridge whether the handler
        // exists.
        if (!checkHandler(handlerName)) {
            Logger.e(TAG, "invokeJsHandler, checkHandler fail");
            return;
        }

        hyBridge.invokeHandler(handlerName, params, completeCallback);
    }

    /**
     * 注册给前端调用的java方法,必须在hyBridge初始化之后调用
     * @param handlerName 被前端调用的方法名称
     * @param handler 实现的处理类
     */
    public void registerJavaHandler(String handlerName, Object handler) {
        if ( null == hyBridge) {
            Logger.w(TAG, "can NOT register handler, hyBridge not init yet");
            return;
        }

        // Unlike invokeJsHandler, this does not wait for jsInitialized, so Java handlers can be
        // registered right after initBridge, before the page reports init.
        if(StringUtils.isBlank(handlerName)) {
            Logger.e(TAG, "registerJavaHandler handlerName is blank");
            return;
        }

        if(null == handler) {
            Logger.e(TAG, "registerJavaHandler handler is null");
            return;
        }
        hyBridge.registerHandler(handlerName, handler);
    }

    /**
     * 检查js方法是否有效
     * @param handlerName  js 方法名
     * @return 是否有效
     */
    public boolean checkHandler(String handlerName) {
        if (hyBridge == null) {
            Logger.w(TAG, "can NOT check handler, hyBridge not init yet");
            return false;
        }

        if(StringUtils.isBlank(handlerName)) {
            Logger.e(TAG, "checkHandler name is blank");
            return false;
        }
        return hyBridge.checkHandler(handlerName);
    }

    /**
     * js 是否已经初始化
     * @return 是否已经初始化
     */
    public boolean isJSInit(){
        return jsInitialized;
    }

    /**
     * 在页面退出时释放hyBridge相关资源
     */
    public void releaseHyBridgeResource() {
        if ( null == hyBridge ) {
            Logger.w(TAG, "releaseHyBridgeResource no need release, hyBridge not init yet");
            return;
        }

        // hyBridge and jsInitialized are reset, so a later initBridge builds a new bridge.
        hyBridge.release();
        hyBridge = null;
        jsInitialized = false;
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        ActionMode actionMode = null;
        // If the platform call throws, the exception is logged and null is returned, so callers of
        // either overload must accept a null ActionMode.
        try {
            actionMode = super.startActionMode(callback);
        } catch (Exception exception) {
            Logger.e(TAG, "actionMode is null ", exception);
        }
        return actionMode;
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        ActionMode actionMode = null;
        try {
            actionMode = super.startActionMode(callback, type);
        } catch (Exception exception) {
            Logger.e(TAG, "actionMode is null ", exception);
        }
        return actionMode;
    }
}
