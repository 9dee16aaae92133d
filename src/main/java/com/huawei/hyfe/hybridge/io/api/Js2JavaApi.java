package com.huawei.hyfe.hybridge.io.api;

/**
 * Js2JavaApi JS调用Java接口类定义
 *
 */

public interface Js2JavaApi {

    /**
     * Js2JavaApi接口名
     */
    String JS_API_NAME = "hyfe_bridge";

    /**
     * js以hybridge协议调用java方法
     *
     * @param content 协议内容
     * @return 方法执行结果
     */
    String invoke(String content);
}
