/*
 * Requests the play record list. The listener is handed to BaseRequest, GetPlayRecordListConverter
 * is supplied as the converter, and getPlayHistoryListAsync forwards a non-null
 * GetPlayRecordListEvent to send with false as the second argument.
 */
package com.huawei.reader.http.request;

import com.huawei.hvi.ability.component.http.accessor.IMessageConverter;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.http.base.BaseHttpCallBackListener;
import com.huawei.reader.http.base.BaseRequest;
import com.huawei.reader.http.converter.GetPlayRecordListConverter;
import com.huawei.reader.http.event.GetPlayRecordListEvent;

/**
 * 获取播放记录列表
 */
public class GetPlayRecordListReq extends BaseRequest {
    /**
     * param listener
     */
    public GetPlayRecordListReq(BaseHttpCallBackListener listener) {
        super(listener);
    }

    @Override
    public String getLogTag() {
        return "Request_GetPlayRecordListReq";
    }

    @Override
    public IMessageConverter getConverter() {
        return new GetPlayRecordListConverter();
    }

    /**
     * 请求播放记录列表
     * @param cardEvent needing to put event
     */
    public void getPlayHistoryListAsync(GetPlayRecordListEvent cardEvent) {
        // A null event ends the call after a warning log, so no send happens.
        if (cardEvent == null) {
            Logger.w(getLogTag(), "CardEvent is null.");
            return;
        }
        send(cardEvent, false);
    }
}
