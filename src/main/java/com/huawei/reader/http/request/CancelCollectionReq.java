/*
 * Sends a cancel-collection event through BaseRequest, with CancelCollectionConverter handling the
 * request and the reply. A null event is logged and dropped, so no callback follows.
 */
package com.huawei.reader.http.request;

import com.huawei.hvi.ability.component.http.accessor.IMessageConverter;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.http.base.BaseHttpCallBackListener;
import com.huawei.reader.http.base.BaseRequest;
import com.huawei.reader.http.converter.CancelCollectionConverter;
import com.huawei.reader.http.event.CancelCollectionEvent;

/**
 * 取消收藏请求
 *
 */
public class CancelCollectionReq extends BaseRequest {
    public CancelCollectionReq(BaseHttpCallBackListener callBackListener) {
        super(callBackListener);
    }

    /**
     * 请求取消收藏数据
     * @param collectionEvent 事件
     */
    public void cancelCollectionDataReq(CancelCollectionEvent collectionEvent) {
        if (null == collectionEvent) {
            Logger.w(getLogTag(), "CancelCollectionEvent is null.");
            return;
        }

        // false fills the same send parameter that the chapter requests name needCache.
        send(collectionEvent, false);
    }

    @Override
    public IMessageConverter getConverter() {
        // Each call creates a fresh converter instance.
        return new CancelCollectionConverter();
    }

    @Override
    public String getLogTag() {
        return "Request_CancelCollectionReq";
    }

}
