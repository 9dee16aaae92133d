/*
 * Sends a play-record event through BaseRequest, with AddPlayRecordConverter handling conversion.
 * A null event is only logged, and the listener is not called.
 */
package com.huawei.reader.http.request;

import com.huawei.hvi.ability.component.http.accessor.IMessageConverter;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.http.base.BaseHttpCallBackListener;
import com.huawei.reader.http.base.BaseRequest;
import com.huawei.reader.http.converter.AddPlayRecordConverter;
import com.huawei.reader.http.event.AddPlayRecordEvent;

/**
 * AddPlayRecordReq
 *
 */
public class AddPlayRecordReq extends BaseRequest {
    public AddPlayRecordReq(BaseHttpCallBackListener callBackListener) {
        super(callBackListener);
    }

    /**
     * addPlayRecordAsync
     * @param addPlayRecordEvent 事件输入
     */
    public void addPlayRecordAsync(AddPlayRecordEvent addPlayRecordEvent) {
        if (null == addPlayRecordEvent) {
            Logger.w(getLogTag(), "CardEvent is null.");
            return;
        }
        // false fills the same send parameter that the chapter requests name needCache.
        send(addPlayRecordEvent, false);
    }

    @Override
    public IMessageConverter getConverter() {
        // Each call creates a fresh converter instance.
        return new AddPlayRecordConverter();
    }

    @Override
    public String getLogTag() {
        return "AddPlayRecordReq";
    }
}
