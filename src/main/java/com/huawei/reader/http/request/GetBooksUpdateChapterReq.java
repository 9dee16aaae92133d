/*
 * Fetches shelf books that have chapter updates. The listener is passed to BaseRequest,
 * GetBooksUpdateChapterConverter is returned as the converter, and getBooksUpdateChapterReq sends
 * any non-null GetBooksUpdateChapterEvent through the two-argument send with false.
 */
package com.huawei.reader.http.request;

import com.huawei.hvi.ability.component.http.accessor.IMessageConverter;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.http.base.BaseHttpCallBackListener;
import com.huawei.reader.http.base.BaseRequest;
import com.huawei.reader.http.converter.GetBooksUpdateChapterConverter;
import com.huawei.reader.http.event.GetBooksUpdateChapterEvent;

/**
 * 维护用户的阅读书架，拉取有章更新的书
 */
public class GetBooksUpdateChapterReq extends BaseRequest {
    /**
     * param listener
     */
    public GetBooksUpdateChapterReq(BaseHttpCallBackListener listener) {
        super(listener);
    }

    @Override
    public String getLogTag() { return "Request_GetBooksUpdateChapterReq"; }

    @Override
    public IMessageConverter getConverter() {
        return new GetBooksUpdateChapterConverter();
    }
    /**
     * 请求接口
     * @param putEvent needing to put event
     */
    public void getBooksUpdateChapterReq(GetBooksUpdateChapterEvent putEvent) {
        // A null event ends the call after a warning log, so nothing is sent.
        if (putEvent == null) {
            Logger.w(getLogTag(), "GetBooksUpdateChapterEvent is null.");
            return;
        }
        send(putEvent, false);
    }
}
