/*
 * Fetches the book list of a column. BaseRequest holds the listener, GetColumnBookListConverter
 * builds messages, and getColumnBookListAsync checks the event before choosing a send overload by
 * its data source.
 */
package com.huawei.reader.http.request;

import com.huawei.hvi.ability.component.http.accessor.IMessageConverter;
import com.huawei.hvi.ability.component.http.accessor.PooledAccessor;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.http.base.BaseHttpCallBackListener;
import com.huawei.reader.http.base.BaseRequest;
import com.huawei.reader.http.converter.GetColumnBookListConverter;
import com.huawei.reader.http.event.GetColumnBookListEvent;

/**
 * GetColumnBookListReq
 */
public class GetColumnBookListReq extends BaseRequest {
    /**
     * param listener
     */
    public GetColumnBookListReq(BaseHttpCallBackListener listener) {
        super(listener);
    }

    @Override
    public String getLogTag() { return "Request_GetColumnBookListReq"; }

    @Override
    public IMessageConverter getConverter() {
        return new GetColumnBookListConverter();
    }
    /**
     *
     * @param putEvent needing to put event
     */
    public void getColumnBookListAsync(GetColumnBookListEvent putEvent) {
        // A null event stops here after a warning log, so no send happens.
        if (putEvent == null) {
            Logger.w(getLogTag(), "GetColumnBookListEvent is null.");
            return;
        }

        // Only a data source of exactly 1001 takes the overload with true and
        // PooledAccessor.CACHE_POOL. Any other value, such as 1002, uses the one-argument send.
        if (putEvent.getDataFrom() == 1001) {
            send(putEvent, true, PooledAccessor.CACHE_POOL);
        } else {
            send(putEvent);
        }
    }
}
