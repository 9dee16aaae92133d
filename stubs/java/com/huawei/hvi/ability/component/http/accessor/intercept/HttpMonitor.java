// Stand-in for the HVI ability SDK interface HttpMonitor: watches each request's start, end and
// failure.
package com.huawei.hvi.ability.component.http.accessor.intercept;

import com.huawei.hvi.ability.component.exception.AbortRuntimeException;
import com.huawei.hvi.ability.component.exception.ParameterException;
import com.huawei.hvi.ability.component.exception.SessionExpiredException;

import java.io.IOException;
import java.net.SocketTimeoutException;

import javax.net.ssl.SSLProtocolException;

public interface HttpMonitor {
    void onStart(MonitorData monitorData);

    void onFinish(MonitorData monitorData);

    void onAbort(MonitorData monitorData, AbortRuntimeException e);

    void onException(MonitorData monitorData, Exception e);

    void onIOException(MonitorData monitorData, IOException e);

    void onNullRsp(MonitorData monitorData);

    void onParameterException(MonitorData monitorData, ParameterException e);

    void onSpecParameterException(MonitorData monitorData, ParameterException e);

    void onSSLProtocolException(MonitorData monitorData, SSLProtocolException e);

    void onSessionExpiredException(MonitorData monitorData, SessionExpiredException e);

    void onThrowable(MonitorData monitorData, Throwable t);

    void onTimeOut(MonitorData monitorData, SocketTimeoutException e);
}
