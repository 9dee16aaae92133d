package com.huawei.reader.http.grs;

/**
 * IGrsUrlCallback
 *
 */
public interface IGrsUrlCallback<T> {
    /**
     * 说明：执行成功
     */
    int NO_ERROR = 0;

    /**
     * 说明：服务器不能执行请求
     */
    int SERVER_NOT_AVAILABLE = -1;

    /**
     * onCallback
     *
     * @param urls 地址
     * @param errorCode 不同返回状态码对应信息
     */
    void onCallback(T urls, int errorCode);

}
