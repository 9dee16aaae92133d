/*
 * Requests a book's chapter list by sending a GetBookChaptersEvent through BaseRequest.
 * GetBookChaptersConverter turns it into an HttpRequest2 and parses the String reply into a
 * GetBookChaptersResp. The one-argument method calls the two-argument one with caching on. That
 * method logs and drops an event that is null or has a blank book id, so in those cases the
 * listener gets no callback.
 */
package com.huawei.reader.http.request;

import com.huawei.hvi.ability.component.http.accessor.IMessageConverter;
import unnamed.HttpRequest2;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.reader.http.base.BaseHttpCallBackListener;
import com.huawei.reader.http.base.BaseRequest;
import com.huawei.reader.http.converter.GetBookChaptersConverter;
import com.huawei.reader.http.event.GetBookChaptersEvent;
import com.huawei.reader.http.response.GetBookChaptersResp;

/**
 * 书籍目录异步
 *
 */
public class GetBookChaptersReq extends BaseRequest<GetBookChaptersEvent, GetBookChaptersResp> {
    public GetBookChaptersReq(BaseHttpCallBackListener<GetBookChaptersEvent, GetBookChaptersResp> callBackListener) {
        super(callBackListener);
    }

    /**
     * 查询用户的书籍目录异步接口
     *
     * @param getBookChaptersEvent 事件信息
     */
    public void getChapterInfoAsync(GetBookChaptersEvent getBookChaptersEvent) {
        // Defaults needCache to true, so this call is the same as getChapterInfoAsync(event,
        // true).
        getChapterInfoAsync(getBookChaptersEvent, true);
    }


    @Override
    public IMessageConverter<GetBookChaptersEvent, GetBookChaptersResp, HttpRequest2, String> getConverter() {
        return new GetBookChaptersConverter();
    }

    /**
     * 查询用户的书籍目录异步接口
     *
     * @param getChapterInfoEvent 事件信息
     * @param needCache 是否需要缓存
     */
    public void getChapterInfoAsync(GetBookChaptersEvent getChapterInfoEvent, boolean needCache) {
        // Checked before the book id, because reading the id from a null event would throw.
        if (null == getChapterInfoEvent) {
            Logger.w(getLogTag(), "getChapterInfoAsync getChapterInfoEvent is null!!!");
            return;
        }

        // A blank book id ends the request here, and nothing is sent.
        if (StringUtils.isBlank(getChapterInfoEvent.getBookId())) {
            Logger.w(getLogTag(), "getChapterInfoAsync bookId is null!!!");
            return;
        }
        // needCache goes straight to BaseRequest.send; when it is false, this send matches the
        // false flag used by the play-record and collection requests.
        send(getChapterInfoEvent, needCache);
    }

    @Override
    public String getLogTag() {
        return "Request_GetBookChaptersReq";
    }

}
