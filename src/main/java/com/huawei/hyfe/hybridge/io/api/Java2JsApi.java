package com.huawei.hyfe.hybridge.io.api;

/**
 * Java2JsApi Java调用JS
 *
 */

public interface Java2JsApi {

    /**
     * 执行js代码
     * @param code js代码
     */
    void invokeJs(String code);
}
