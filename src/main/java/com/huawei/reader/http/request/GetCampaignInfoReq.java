/*
 * Sends a campaign info request. BaseRequest holds the listener, GetCampaignInfoConverter is
 * supplied as the converter, and getCampaignInfoAsync passes a non-null GetCampaignInfoEvent to
 * the inherited one-argument send.
 */
package com.huawei.reader.http.request;

import com.huawei.hvi.ability.component.http.accessor.IMessageConverter;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.http.base.BaseHttpCallBackListener;
import com.huawei.reader.http.base.BaseRequest;
import com.huawei.reader.http.converter.GetCampaignInfoConverter;
import com.huawei.reader.http.event.GetCampaignInfoEvent;

/**
 * GetCampaignInfoReq
 */
public class GetCampaignInfoReq extends BaseRequest {
    /**
     * param listener
     */
    public GetCampaignInfoReq(BaseHttpCallBackListener listener) {
        super(listener);
    }

    @Override
    public String getLogTag() { return "Request_GetCampaignInfoReq"; }

    @Override
    public IMessageConverter getConverter() { return new GetCampaignInfoConverter(); }

    /**
     * 异步发送get请求
     * @param getCampaignInfoEvent get请求入参
     */
    public void getCampaignInfoAsync(GetCampaignInfoEvent getCampaignInfoEvent) {
        // A null event is logged as a warning and the method returns without sending.
        if (getCampaignInfoEvent == null) {
            Logger.w(getLogTag(), "GetCampaignInfoReq is null");
            return;
        }
        send(getCampaignInfoEvent);
    }
}
