/*
 * Requests brief information for tab entries. getTabBriefAsync builds a new GetTabBriefEvent with
 * a data source chosen from the caller's flag and with needCache set, then hands it to
 * sendRequest. sendRequest picks the cached-pool send overload for source 1001 and the plain
 * one-argument send otherwise. GetTabBriefConverter is the converter.
 */
package com.huawei.reader.http.request;

import com.huawei.hvi.ability.component.http.accessor.IMessageConverter;
import com.huawei.hvi.ability.component.http.accessor.PooledAccessor;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.http.base.BaseHttpCallBackListener;
import com.huawei.reader.http.base.BaseRequest;
import com.huawei.reader.http.converter.GetTabBriefConverter;
import com.huawei.reader.http.event.GetTabBriefEvent;

/**
 * 获取tab入口简单信息
 */
public class GetTabBriefReq extends BaseRequest {
    /**
     * param listener
     */
    public GetTabBriefReq(BaseHttpCallBackListener listener) {
        super(listener);
    }

    @Override
    public String getLogTag() { return "Request_GetTabBriefReq"; }

    @Override
    public IMessageConverter getConverter() {
        return new GetTabBriefConverter();
    }

    /**
     * The null check here cannot trigger from getTabBriefAsync, which always passes a new event.
     * It only matters if more callers are added.
     */
    private void sendRequest(GetTabBriefEvent getTabBriefEvent) {
        if (getTabBriefEvent == null) {
            Logger.w(getLogTag(), "GetTabBriefEvent is null.");
            return;
        }

        if (getTabBriefEvent.getDataFrom() == 1001) {
            send(getTabBriefEvent, true, PooledAccessor.CACHE_POOL);
        } else {
            send(getTabBriefEvent);
        }
    }

    /**
     * 请求数据
     * @param isFromNSP 是否从获取缓存
     */
    public void getTabBriefAsync(boolean isFromNSP) {
        GetTabBriefEvent getTabBriefEvent = new GetTabBriefEvent();
        // The flag becomes the data source: true gives 1001, which sendRequest routes to
        // send(event, true, CACHE_POOL), and false gives 1002, which falls to send(event).
        getTabBriefEvent.setDataFrom(isFromNSP ? 1001 : 1002);
        // needCache is set to true on every event built here, whichever data source was chosen.
        getTabBriefEvent.setNeedCache(true);
        sendRequest(getTabBriefEvent);
    }
}
