package com.huawei.hyfe.hybridge.io;

import com.huawei.hyfe.hybridge.io.api.Java2JsApi;
import com.huawei.hyfe.hybridge.io.api.Js2JavaApi;

/**
 * IBridgeIO
 *
 */

public interface IBridgeIO {

    /**
     * 添加连接， 需要注意再不用的时候调用 disconnect
     *
     * @param js2javaApi 连接api
     * @return 连接保持对象
     */
    Java2JsApi connect(Js2JavaApi js2javaApi);

    /**
     * 移除底层连接
     */
    void disconnect();

}
