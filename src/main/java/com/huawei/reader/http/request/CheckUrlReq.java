/*
 * Checks a URL by sending an empty BaseInnerEvent. The URL reaches the converter that getConverter
 * creates, not the event.
 */
package com.huawei.reader.http.request;

import com.huawei.hvi.ability.component.http.accessor.IMessageConverter;
import com.huawei.reader.http.base.BaseHttpCallBackListener;
import com.huawei.reader.http.base.BaseInnerEvent;
import com.huawei.reader.http.base.BaseRequest;
import com.huawei.reader.http.converter.CheckUrlConverter;

/**
 * check url
 *
 */
public class CheckUrlReq extends BaseRequest {
    /**
     * Read each time getConverter runs, so a change after construction affects later sends.
     */
    public String url;

    public CheckUrlReq(BaseHttpCallBackListener callBackListener, String url) {
        super(callBackListener);
        this.url = url;
    }

    @Override
    public IMessageConverter getConverter() {
        return new CheckUrlConverter(url);
    }

    /**
     * sendRequest
     */
    public void sendRequest() {
        // true fills the same send parameter that the chapter requests name needCache.
        send(new BaseInnerEvent(), true);
    }

    @Override
    public String getLogTag() {
        return "Request_CheckUrlReq";
    }

}
