/*
 * Requests a book's chapter list by sending a GetBookChaptersByIdEvent through BaseRequest.
 * GetBookChaptersByIdConverter builds an HttpRequest2 and parses the String reply into a
 * GetBookChaptersByIdResp. Both entry points lead to the two-argument method, which drops, after
 * logging, an event that is null or has a blank book id. In either case the listener is never
 * called.
 */
package com.huawei.reader.http.request;

import com.huawei.hvi.ability.component.http.accessor.IMessageConverter;
import unnamed.HttpRequest2;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.reader.http.base.BaseHttpCallBackListener;
import com.huawei.reader.http.base.BaseRequest;
import com.huawei.reader.http.converter.GetBookChaptersByIdConverter;
import com.huawei.reader.http.event.GetBookChaptersByIdEvent;
import com.huawei.reader.http.response.GetBookChaptersByIdResp;

/**
 * 书籍目录异步
 *
 */
public class GetBookChaptersByIdReq extends BaseRequest<GetBookChaptersByIdEvent, GetBookChaptersByIdResp> {
    public GetBookChaptersByIdReq(BaseHttpCallBackListener<GetBookChaptersByIdEvent, GetBookChaptersByIdResp> callBackListener) {
        super(callBackListener);
    }

    /**
     * 查询用户的书籍目录异步接口
     *
     * @param event 事件信息
     */
    public void getChapterInfoAsync(GetBookChaptersByIdEvent event) {
        // Defaults needCache to true, so this call is the same as getChapterInfoAsync(event,
        // true).
        getChapterInfoAsync(event, true);
    }

    @Override
    public IMessageConverter<GetBookChaptersByIdEvent, GetBookChaptersByIdResp, HttpRequest2, String> getConverter() {
        return new GetBookChaptersByIdConverter();
    }

    /**
     * 查询用户的书籍目录异步接口
     *
     * @param event 事件信息
     * @param needCache 是否需要缓存
     */
    public void getChapterInfoAsync(GetBookChaptersByIdEvent event, boolean needCache) {
        // Checked before the book id, because reading the id from a null event would throw.
        if (null == event) {
            Logger.w(getLogTag(), "getChapterInfoAsync GetBookChaptersByIdEvent is null!!!");
            return;
        }

        // A blank book id ends the request here, so no request is sent for it.
        if (StringUtils.isBlank(event.getBookId())) {
            Logger.w(getLogTag(), "getChapterInfoAsync bookId is blank!!!");
            return;
        }
        // needCache goes straight to BaseRequest.send as its second argument.
        send(event, needCache);
    }

    @Override
    public String getLogTag() {
        return "Request_GetBookChaptersByIdReq";
    }

}
