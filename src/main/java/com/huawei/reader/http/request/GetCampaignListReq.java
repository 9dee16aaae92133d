/*
 * Requests the campaign list. The listener is given to BaseRequest, GetCampaignListConverter is
 * returned as the converter, and getCampaignList forwards a non-null GetCampaignListEvent to send
 * with true as the second argument.
 */
package com.huawei.reader.http.request;

import com.huawei.hvi.ability.component.http.accessor.IMessageConverter;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.http.base.BaseHttpCallBackListener;
import com.huawei.reader.http.base.BaseRequest;
import com.huawei.reader.http.converter.GetCampaignListConverter;
import com.huawei.reader.http.event.GetCampaignListEvent;

/**
 * 获取活动列表
 */
public class GetCampaignListReq extends BaseRequest {
    /**
     * param listener
     */
    public GetCampaignListReq(BaseHttpCallBackListener listener) {
        super(listener);
    }

    @Override
    public String getLogTag() { return "Request_GetCampaignListReq"; }

    @Override
    public IMessageConverter getConverter() {
        return new GetCampaignListConverter();
    }

    /**
     * 请求活动列表
     * @param getCampaignListEvent GetCampaignListEvent
     */
    public void getCampaignList(GetCampaignListEvent getCampaignListEvent) {
        // A null event is dropped after a warning log, so no request is made.
        if (getCampaignListEvent == null) {
            Logger.w(getLogTag(), "GetUserBookRightEvent is null.");
            return;
        }
        send(getCampaignListEvent, true);
    }
}
