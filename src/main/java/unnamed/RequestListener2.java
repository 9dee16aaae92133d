/*
 * Callbacks for one request's life: start, finish, an empty response, and a separate hook for each
 * failure kind, from session expiry and parameter errors to abort, I/O, timeout, SSL protocol
 * errors, any Exception and any Throwable. Each hook is given the request's EventInfo.
 */
package unnamed;

import com.huawei.hvi.ability.component.exception.AbortRuntimeException;
import com.huawei.hvi.ability.component.exception.ParameterException;
import com.huawei.hvi.ability.component.exception.SessionExpiredException;

import java.io.IOException;
import java.net.SocketTimeoutException;

import javax.net.ssl.SSLProtocolException;

/**
 * 请求回调接口
 */
public interface RequestListener2 {
    void onStart(EventInfo eventInfo);

    void onFinish(EventInfo eventInfo);

    void onNullRsp(EventInfo eventInfo);

    void onSessionExpiredException(EventInfo eventInfo, SessionExpiredException se);

    void onParameterException(EventInfo eventInfo, ParameterException pe);

    void onSpecParameterException(EventInfo eventInfo, ParameterException pe);

    void onAbort(EventInfo eventInfo, AbortRuntimeException are);

    void onException(EventInfo eventInfo, Exception e);

    /**
     * SocketTimeoutException and SSLProtocolException are IOException subclasses, but each has its
     * own hook below.
     */
    void onIOException(EventInfo eventInfo, IOException ioe);

    void onTimeOut(EventInfo eventInfo, SocketTimeoutException ste);

    void onSSLProtocolException(EventInfo eventInfo, SSLProtocolException spe);

    void onThrowable(EventInfo eventInfo, Throwable t);
}
