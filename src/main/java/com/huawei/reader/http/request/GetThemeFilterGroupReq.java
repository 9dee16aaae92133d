/*
 * Requests the theme filter groups. The typed listener goes to BaseRequest,
 * GetThemeFilterGroupConverter maps between the event, HttpRequest2 and the String body, and
 * getThemeFilterGroup forwards any non-null GetThemeFilterGroupEvent to the inherited one-argument
 * send.
 */
package com.huawei.reader.http.request;

import com.huawei.hvi.ability.component.http.accessor.IMessageConverter;
import unnamed.HttpRequest2;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.http.base.BaseHttpCallBackListener;
import com.huawei.reader.http.base.BaseRequest;
import com.huawei.reader.http.converter.GetThemeFilterGroupConverter;
import com.huawei.reader.http.event.GetThemeFilterGroupEvent;
import com.huawei.reader.http.response.GetThemeFilterGroupResp;

/**
 * 获取主题筛选分组
 */
public class GetThemeFilterGroupReq extends BaseRequest<GetThemeFilterGroupEvent, GetThemeFilterGroupResp> {
    /**
     * param listener
     */
    public GetThemeFilterGroupReq(BaseHttpCallBackListener<GetThemeFilterGroupEvent, GetThemeFilterGroupResp> listener) {
        super(listener);
    }

    @Override
    public String getLogTag() { return "Request_GetThemeFilterGroupReq"; }

    @Override
    public IMessageConverter<GetThemeFilterGroupEvent, GetThemeFilterGroupResp, HttpRequest2, String> getConverter() {
        return new GetThemeFilterGroupConverter();
    }

    /**
     *
     * @param event GetThemeFilterGroupEvent
     */
    public void getThemeFilterGroup(GetThemeFilterGroupEvent event) {
        // A null event is logged as a warning and dropped, so no request is made and the listener
        // is not called from here.
        if (event == null) {
            Logger.w(getLogTag(), "getThemeFilterGroup is null");
            return;
        }
        // Unlike some sibling requests, this one uses only the one-argument send and never checks
        // the event's data source.
        send(event);
    }
}
