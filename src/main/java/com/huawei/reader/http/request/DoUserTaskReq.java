/*
 * Sends a task-completion event through BaseRequest, with DoUserTaskConverter handling the request
 * and the reply. A null event is logged and dropped without any callback.
 */
package com.huawei.reader.http.request;

import com.huawei.hvi.ability.component.http.accessor.IMessageConverter;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.http.base.BaseHttpCallBackListener;
import com.huawei.reader.http.base.BaseRequest;
import com.huawei.reader.http.converter.DoUserTaskConverter;
import com.huawei.reader.http.event.DoUserTaskEvent;

/**
 * 完成任务的请求
 *
 */
public class DoUserTaskReq extends BaseRequest {
    public DoUserTaskReq(BaseHttpCallBackListener callBackListener) {
        super(callBackListener);
    }

    /**
     * 完成任务
     *
     * @param event 事件
     */
    public void getDoUserTaskAsync(DoUserTaskEvent event) {
        if (null == event) {
            Logger.w(getLogTag(), "DoUserTaskEvent is null");
            return;
        }
        // The one-argument send leaves the cache flag to BaseRequest's default.
        send(event);
    }

    @Override
    public IMessageConverter getConverter() {
        return new DoUserTaskConverter();
    }

    @Override
    public String getLogTag() {
        return "Request_DoUserTaskReq";
    }
}
