/*
 * Connects one WebView in both directions. connect stores the given Js2JavaApi and registers this
 * object under JS_API_NAME, so page script can call invoke, which forwards the raw string to that
 * API and returns its answer. connect also returns a Java2JsApi whose invokeJs posts the code to
 * the WebView's thread to run. disconnect removes the JS interface but keeps the stored Js2JavaApi
 * reference.
 */
package com.huawei.hyfe.hybridge.io;

import android.os.Build;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.huawei.hyfe.hybridge.io.api.Java2JsApi;
import com.huawei.hyfe.hybridge.io.api.Js2JavaApi;
import com.huawei.hyfe.hybridge.log.HyLogger;

/**
 * BridgeIO 底层IO连接
 *
 */

public class BridgeIO implements IBridgeIO {

    public static final String TAG = "BridgeIO";

    /**
     * The WebView both channels use; it is fixed at construction.
     */
    public WebView mWebView;

    /**
     * Set by connect and read by invoke on the JS binder thread.
     */
    public Js2JavaApi mJs2JavaApi;
    public Java2JsApi mJava2JsApi;

    public BridgeIO(WebView webView) {
        this.mWebView = webView;
    }

        /**
     * 添加底层连接
     * @param js2javaApi 连接api
     * @return          连接保持对象
     */
    @Override
    public Java2JsApi connect(Js2JavaApi js2javaApi) {

        HyLogger.i(TAG, "connect");

        mJs2JavaApi = js2javaApi;

        // 建立 javascript 访问 java 的通道
        mWebView.addJavascriptInterface(this, Js2JavaApi.JS_API_NAME);

        // A new instance is made on each connect; it captures mWebView and has no state of its
        // own.
        mJava2JsApi = new Java2JsApi() {

            /**
             * js方法执行
             * @param code js代码
             */
            private void doInvokeJs(final String code) {

                // 建立 java 访问 javascript 的通道
                mWebView.post(new Runnable() {
                    // Runs on the WebView's thread because it is posted, which WebView calls
                    // require.
                    @Override
                    public void run() {

                        // 注意：
                        // 1) loadUrl方式必须传入完整url才能正常调用
                        // 2) 通过loadUrl + javascript:方式，js的执行结果无法返回 (但是开销相对evaluateJavascript较小）
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                            // Before KitKat only loadUrl with the "javascript:" prefix can run
                            // script; from KitKat on evaluateJavascript is used with a null
                            // callback, so any result is discarded either way.
                            mWebView.loadUrl("javascript:" + code);
                        } else {
                            // evaluateJavascript可执行js并返回结果，但是开销相对较大）
                            mWebView.evaluateJavascript(code, null);
                        }
                    }
                });
            }

            @Override
            public void invokeJs(String code) {
                HyLogger.i(TAG, "invoke js");
                doInvokeJs(code);
            }
        };

        return mJava2JsApi;
    }

    /**
     * 移除底层连接
     */
    @Override
    public void disconnect() {
        HyLogger.i(TAG, "disconnect");
        mWebView.removeJavascriptInterface(Js2JavaApi.JS_API_NAME);
    }

    /**
     * javascript 调用 java 的唯一通道
     *
     * @param param 参数
     * @return 返回值
     */
    @JavascriptInterface
    public String invoke(String param) {

        // 通过js调用此通道时不在主线程，所以不能保证执行时一定有 mJs2JavaApi这个变量，先取局部引用

        HyLogger.i(TAG, "invoke from js");
        // Reading the field once into a local means the null check and the call use the same
        // reference, even if the field changes meanwhile.
        Js2JavaApi js2JavaApi = this.mJs2JavaApi;
        if (js2JavaApi != null) {
            return js2JavaApi.invoke(param);
        }
        return null;
    }

}
