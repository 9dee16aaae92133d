/*
 * Fetches book details. GetBookDetailConverter and the typed listener are handed to BaseRequest,
 * and both request methods check a GetBookDetailEvent before calling the inherited send. The
 * single-id entry point wraps its id in a new event and delegates to the event entry point. That
 * entry point first strips blank ids in place, then stops with an error log if no ids remain.
 * Otherwise it picks a send overload by the event's data source and forwards the needCache field
 * as send's second argument.
 */
package com.huawei.reader.http.request;

import com.huawei.hvi.ability.component.http.accessor.IMessageConverter;
import com.huawei.hvi.ability.component.http.accessor.PooledAccessor;
import unnamed.HttpRequest2;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.reader.http.base.BaseHttpCallBackListener;
import com.huawei.reader.http.base.BaseRequest;
import com.huawei.reader.http.converter.GetBookDetailConverter;
import com.huawei.reader.http.event.GetBookDetailEvent;
import com.huawei.reader.http.response.GetBookDetailResp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 获取图书的详细信息的请求类
 */
public class GetBookDetailReq extends BaseRequest<GetBookDetailEvent, GetBookDetailResp> {
    /**
     * This field is public and mutable, and it is read on every getBookDetailAsync(event) call, so
     * changing it affects later sends. It stays true when the one-argument constructor is used.
     */
    public boolean needCache = true;

    /**
     * 构造函数
     * @param listener 请求回调
     */
    public GetBookDetailReq(BaseHttpCallBackListener<GetBookDetailEvent, GetBookDetailResp> listener) {
        super(listener);
    }

    /**
     * 构造函数
     * @param listener 请求回调
     * @param needCache 是否需要缓存
     */
    public GetBookDetailReq(BaseHttpCallBackListener<GetBookDetailEvent, GetBookDetailResp> listener, boolean needCache) {
        super(listener);
        this.needCache = needCache;
    }

    @Override
    public String getLogTag() {
        return "Content_BDetail_GetBookDetailReq";
    }

    @Override
    public IMessageConverter<GetBookDetailEvent, GetBookDetailResp, HttpRequest2, String> getConverter() {
        return new GetBookDetailConverter();
    }

    /**
     * 获取图书的详细信息
     * @param event 获取详情请求类
     */
    public void getBookDetailAsync(GetBookDetailEvent event) {
        // This runs before the null check because it handles a null event itself. It must come
        // before the emptiness test so that an event whose ids are all blank is rejected instead
        // of sent.
        removeBlankBookIds(event);

        if (event == null || CollectionUtils.isEmpty(event.getBookIds())) {
            Logger.e(getLogTag(), "getBookDetailAsync, event is null, or not valid id");
            return;
        }

        // A data source of exactly 1001 adds PooledAccessor.CACHE_POOL as a third send argument.
        // Any other value takes the two-argument overload.
        if (event.getDataFrom() == 1001) {
            send(event, needCache, PooledAccessor.CACHE_POOL);
        } else {
            send(event, needCache);
        }
    }

    /**
     * Blank entries are removed through the list's own iterator, so the event's list must be
     * modifiable. Example: [id1, blank, id2] becomes [id1, id2]. If every entry is blank, the list
     * ends up empty and getBookDetailAsync then logs and returns.
     */
    private void removeBlankBookIds(GetBookDetailEvent event) {
        if (event == null) {
            Logger.w(getLogTag(), "bookId list is empty");
            return;
        }

        List<String> bookIds = event.getBookIds();
        if (CollectionUtils.isEmpty(bookIds)) {
            Logger.w(getLogTag(), "bookId list is empty");
            return;
        }

        Iterator<String> iterator = bookIds.iterator();
        while (iterator.hasNext()) {
            String next = iterator.next();
            if (StringUtils.isBlank(next)) {
                Logger.w(getLogTag(), "has bookId is empty in bookId list ");
                iterator.remove();
            }
        }

        event.setBookIds(bookIds);
    }

    /**
     * 获取图书详情请求
     * @param bookId 书籍Id
     */
    public void getBookDetailAsync(String bookId) {
        if (StringUtils.isBlank(bookId)) {
            Logger.e(getLogTag(), "getBookDetailAsync, bookId is null");
            return;
        }
        // A fresh ArrayList is used because the blank-id filter removes entries from it in place.
        // spIds is cleared explicitly, and dataFrom is left unset.
        GetBookDetailEvent event = new GetBookDetailEvent();
        List<String> bookIds = new ArrayList<>();
        bookIds.add(bookId);
        event.setBookIds(bookIds);
        event.setSpIds(null);
        getBookDetailAsync(event);
    }
}
