/*
 * Defines how a book's chapter list is fetched asynchronously: the result arrives through the
 * listener, and the returned Cancelable lets the caller stop the request.
 */
package com.huawei.reader.content.api;

import com.huawei.reader.http.event.GetBookChaptersEvent;
import com.huawei.reader.http.response.GetBookChaptersResp;

import unnamed.BaseService;
import unnamed.Cancelable;
import unnamed.InnerEventListener;

/**
 * 获取书籍目录
 *
 */
public interface IBookChaptersService extends BaseService {
    /**
     * Shared sort-order value that any implementer or caller can use through the interface.
     */
    String SORT_ASC = "asc";

    /**
     * 获取目录信息
     *
     * @param event 请求事件
     * @param listener 回调
     * @return 可取消的请求
     */
    Cancelable getChapters(GetBookChaptersEvent event, InnerEventListener<GetBookChaptersEvent, GetBookChaptersResp> listener);

}
