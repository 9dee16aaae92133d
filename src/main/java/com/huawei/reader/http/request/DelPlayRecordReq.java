/*
 * Sends a delete-play-record event through BaseRequest, with DelPlayRecordConverter handling
 * conversion. A null event is only logged, and the listener is not called.
 */
package com.huawei.reader.http.request;

import com.huawei.hvi.ability.component.http.accessor.IMessageConverter;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.http.base.BaseHttpCallBackListener;
import com.huawei.reader.http.base.BaseRequest;
import com.huawei.reader.http.converter.DelPlayRecordConverter;
import com.huawei.reader.http.event.DelPlayRecordEvent;

/**
 * DelPlayRecordReq
 *
 */
public class DelPlayRecordReq extends BaseRequest {
    public DelPlayRecordReq(BaseHttpCallBackListener callBackListener) {
        super(callBackListener);
    }

    /**
     * deletePlayRecordAsync
     * @param delPlayRecordEvent 事件输入
     */
    public void deletePlayRecordAsync(DelPlayRecordEvent delPlayRecordEvent) {
        if (null == delPlayRecordEvent) {
            Logger.w(getLogTag(), "CardEvent is null.");
            return;
        }
        // false fills the same send parameter that the chapter requests name needCache.
        send(delPlayRecordEvent, false);
    }

    @Override
    public IMessageConverter getConverter() {
        // Each call creates a fresh converter instance.
        return new DelPlayRecordConverter();
    }

    @Override
    public String getLogTag() {
        return "Request_DelPlayRecordReq";
    }
}
