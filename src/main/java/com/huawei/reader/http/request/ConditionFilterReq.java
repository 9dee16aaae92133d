/*
 * Sends a condition-filter event through BaseRequest, typed so that the listener receives a
 * ConditionFilterResp. ConditionFilterConverter builds the request and parses the reply. A null
 * event is logged and dropped without any callback.
 */
package com.huawei.reader.http.request;

import com.huawei.hvi.ability.component.http.accessor.IMessageConverter;
import unnamed.HttpRequest2;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.http.base.BaseHttpCallBackListener;
import com.huawei.reader.http.base.BaseRequest;
import com.huawei.reader.http.converter.ConditionFilterConverter;
import com.huawei.reader.http.event.ConditionFilterEvent;
import com.huawei.reader.http.response.ConditionFilterResp;

/**
 * 条件过滤的请求
 *
 */
public class ConditionFilterReq extends BaseRequest<ConditionFilterEvent, ConditionFilterResp> {
    /**
     * The listener's type arguments must match the event and response types of the converter.
     */
    public ConditionFilterReq(BaseHttpCallBackListener<ConditionFilterEvent, ConditionFilterResp> callBackListener) {
        super(callBackListener);
    }


    /**
     * 条件过滤
     *
     * @param event 事件
     */
    public void conditionFilterEventAsync(ConditionFilterEvent event) {
        if (null == event) {
            Logger.w(getLogTag(), "ConditionFilterEvent is null");
            return;
        }
        // The one-argument send leaves the cache flag to BaseRequest's default.
        send(event);
    }

    @Override
    public IMessageConverter<ConditionFilterEvent, ConditionFilterResp, HttpRequest2, String> getConverter() {
        // Builds an HttpRequest2 from the event and parses a String reply into the response type.
        return new ConditionFilterConverter();
    }

    @Override
    public String getLogTag() {
        return "Request_ConditionFilterReq";
    }

}
