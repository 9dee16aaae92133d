/*
 * Sends a login request built from a LoginByAuthCodeEvent: loginByAuthCodeAsync passes a non-null
 * event to the inherited send, and getConverter supplies a LoginByAuthCodeConverter to
 * BaseRequest.
 */
package com.huawei.reader.http.request;

import com.huawei.hvi.ability.component.http.accessor.IMessageConverter;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.http.base.BaseHttpCallBackListener;
import com.huawei.reader.http.base.BaseRequest;
import com.huawei.reader.http.converter.LoginByAuthCodeConverter;
import com.huawei.reader.http.event.LoginByAuthCodeEvent;

/**
 * 根据授权码登录请求
 */
public class LoginByAuthCodeReq extends BaseRequest {
    public LoginByAuthCodeReq(BaseHttpCallBackListener listener) {
        super(listener);
    }

    @Override
    public IMessageConverter getConverter() {
        // A fresh converter is built on each call; this class keeps none.
        return new LoginByAuthCodeConverter();
    }

    /**
     * 根据授权码登录
     *
     * @param event 事件
     */
    public void loginByAuthCodeAsync(LoginByAuthCodeEvent event) {
        // A null event is only logged as a warning and dropped, so send is never reached.
        if (event == null) {
            Logger.w(getLogTag(), "loginByAuthCodeAsync event is null.");
            return;
        }
        send(event);
    }

    @Override
    public String getLogTag() {
        // Evaluates to "Request_LoginByAuthCodeReq".
        return "Request_" + LoginByAuthCodeReq.class.getSimpleName();
    }
}
