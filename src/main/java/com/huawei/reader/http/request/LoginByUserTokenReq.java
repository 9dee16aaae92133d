/*
 * Sends a login request built from a LoginByUserTokenEvent: loginByUserTokenAsync passes a
 * non-null event to the inherited send, and getConverter supplies a LoginByUserTokenConverter to
 * BaseRequest.
 */
package com.huawei.reader.http.request;

import com.huawei.hvi.ability.component.http.accessor.IMessageConverter;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.http.base.BaseHttpCallBackListener;
import com.huawei.reader.http.base.BaseRequest;
import com.huawei.reader.http.converter.LoginByUserTokenConverter;
import com.huawei.reader.http.event.LoginByUserTokenEvent;

/**
 * 根据userToken登录请求
 */
public class LoginByUserTokenReq extends BaseRequest {
    public LoginByUserTokenReq(BaseHttpCallBackListener listener) {
        super(listener);
    }

    @Override
    public IMessageConverter getConverter() {
        // Each call builds a new converter instance; nothing is cached here.
        return new LoginByUserTokenConverter();
    }

    /**
     * 根据userToken登录请求
     *
     * @param event 事件
     */
    public void loginByUserTokenAsync(LoginByUserTokenEvent event) {
        // A null event is only logged as a warning and dropped, so send is never called.
        if (event == null) {
            Logger.w(getLogTag(), "loginByUserTokenAsync event is null.");
            return;
        }
        send(event);
    }

    @Override
    public String getLogTag() {
        // Evaluates to "Request_LoginByUserTokenReq".
        return "Request_" + LoginByUserTokenReq.class.getSimpleName();
    }
}
