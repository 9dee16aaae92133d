/*
 * Sends a logout request: logoutAsync passes a non-null LogoutEvent to the inherited send, and
 * getConverter supplies a LogoutConverter to BaseRequest.
 */
package com.huawei.reader.http.request;

import com.huawei.hvi.ability.component.http.accessor.IMessageConverter;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.http.base.BaseHttpCallBackListener;
import com.huawei.reader.http.base.BaseRequest;
import com.huawei.reader.http.converter.LogoutConverter;
import com.huawei.reader.http.event.LogoutEvent;

/**
 * 登出请求
 */
public class LogoutReq extends BaseRequest {
    public LogoutReq(BaseHttpCallBackListener listener) {
        super(listener);
    }

    @Override
    public IMessageConverter getConverter() {
        // A new converter object is returned on every call.
        return new LogoutConverter();
    }

    /**
     * 登出
     *
     * @param event 事件
     */
    public void logoutAsync(LogoutEvent event) {
        // A null event is only logged as a warning and dropped, so send is never called.
        if (event == null) {
            Logger.w(getLogTag(), "logoutAsync event is null.");
            return;
        }
        send(event);
    }

    @Override
    public String getLogTag() {
        // Evaluates to "Request_LogoutReq".
        return "Request_" + LogoutReq.class.getSimpleName();
    }
}
