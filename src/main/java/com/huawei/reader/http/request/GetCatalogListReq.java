/*
 * Fetches a catalog list. BaseRequest gets the listener, GetCatalogListMsgConverter converts
 * messages, and getCatalogListAsync checks the event and picks a send overload by the event's data
 * source. With source 1001 it uses the cached-pool overload, and with any other source it uses the
 * plain one-argument send.
 */
package com.huawei.reader.http.request;

import com.huawei.hvi.ability.component.http.accessor.IMessageConverter;
import com.huawei.hvi.ability.component.http.accessor.PooledAccessor;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.http.base.BaseHttpCallBackListener;
import com.huawei.reader.http.base.BaseRequest;
import com.huawei.reader.http.converter.GetCatalogListMsgConverter;
import com.huawei.reader.http.event.GetCatalogListEvent;

/**
 * 目录请求对象
 */
public class GetCatalogListReq extends BaseRequest {
    /**
     * 构造函数
     * @param listener 请求回调接口
     */
    public GetCatalogListReq(BaseHttpCallBackListener listener) {
        super(listener);
    }

    @Override
    public String getLogTag() {
        return null;
    }

    @Override
    public IMessageConverter getConverter() {
        return new GetCatalogListMsgConverter();
    }

    /**
     * 获取目录列表
     * @param listEvent 参数实体
     */
    public void getCatalogListAsync(GetCatalogListEvent listEvent) {
        // The warning here is logged under a literal tag string, not under getLogTag().
        if (listEvent == null) {
            Logger.w("Request_GetCatalogListReq", "GetCatalogListEvent is null.");
            return;
        }

        // A data source of 1001 sends with true and PooledAccessor.CACHE_POOL. Every other value
        // falls to the one-argument send.
        if (listEvent.getDataFrom() == 1001) {
            send(listEvent, true, PooledAccessor.CACHE_POOL);
        } else {
            send(listEvent);
        }
    }
}
