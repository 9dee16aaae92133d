/*
 * Callback for HTTP events that passes an event code and the response; a code of zero marks an
 * error.
 */
package com.huawei.net.api;

public interface IHttpListener {
    int STATE_ERROR = 0;
    void onHttpEvent(int event, IResponse response);
}
