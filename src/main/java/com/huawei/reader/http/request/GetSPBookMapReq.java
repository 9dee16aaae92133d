/*
 * Fetches book information in batch through a GetSPBookMapEvent. The listener is given to
 * BaseRequest, GetSPBookMapConverter converts messages, and getSPBookMapAsync forwards a non-null
 * event to the one-argument send.
 */
package com.huawei.reader.http.request;

import com.huawei.hvi.ability.component.http.accessor.IMessageConverter;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.http.base.BaseHttpCallBackListener;
import com.huawei.reader.http.base.BaseRequest;
import com.huawei.reader.http.converter.GetSPBookMapConverter;
import com.huawei.reader.http.event.GetSPBookMapEvent;

/**
 * 批量获取书籍信息
 */
public class GetSPBookMapReq extends BaseRequest {
    /**
     * param listener
     */
    public GetSPBookMapReq(BaseHttpCallBackListener listener) {
        super(listener);
    }

    @Override
    public String getLogTag() { return "Request_GetSPBookMapReq"; }

    @Override
    public IMessageConverter getConverter() { return new GetSPBookMapConverter(); }

    /**
     * 获取SPBook映射接口
     * @param getSpBookMapEvent GetSPBookMapEvent
     */
    public void getSPBookMapAsync(GetSPBookMapEvent getSpBookMapEvent) {
        // A null event is only logged as a warning, so nothing is sent.
        if (getSpBookMapEvent == null) {
            Logger.w(getLogTag(), "GetSPBookMapEvent is null.");
            return;
        }
        send(getSpBookMapEvent);
    }
}
