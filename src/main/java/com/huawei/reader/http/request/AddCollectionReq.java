/*
 * Sends an add-to-collection event through BaseRequest, with AddCollectionConverter building the
 * request and parsing the reply. A null event is logged and dropped, so the listener receives no
 * callback.
 */
package com.huawei.reader.http.request;

import com.huawei.hvi.ability.component.http.accessor.IMessageConverter;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.http.base.BaseHttpCallBackListener;
import com.huawei.reader.http.base.BaseRequest;
import com.huawei.reader.http.converter.AddCollectionConverter;
import com.huawei.reader.http.event.AddCollectionEvent;

/**
 * 添加收藏请求
 *
 */
public class AddCollectionReq extends BaseRequest {
    public AddCollectionReq(BaseHttpCallBackListener callBackListener) {
        super(callBackListener);
    }

    /**
     * 请求添加收藏数据
     * @param collectionEvent 事件
     */
    public void addCollectionDataReq(AddCollectionEvent collectionEvent) {
        if (null == collectionEvent) {
            Logger.w(getLogTag(), "AddCollectionEvent is null.");
            return;
        }

        // false fills the same send parameter that the chapter requests name needCache.
        send(collectionEvent, false);
    }

    @Override
    public IMessageConverter getConverter() {
        // Each call creates a fresh converter, so no converter state is shared between sends.
        return new AddCollectionConverter();
    }

    @Override
    public String getLogTag() {
        return "Request_AddCollectionReq";
    }
}
