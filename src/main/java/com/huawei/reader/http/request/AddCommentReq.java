/*
 * Sends an add-comment event through BaseRequest, with AddCommentConverter handling the request
 * and the reply. A null event is logged and dropped without any callback.
 */
package com.huawei.reader.http.request;

import com.huawei.hvi.ability.component.http.accessor.IMessageConverter;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.http.base.BaseHttpCallBackListener;
import com.huawei.reader.http.base.BaseRequest;
import com.huawei.reader.http.converter.AddCommentConverter;
import com.huawei.reader.http.event.AddCommentEvent;

/**
 * 添加评论的请求
 *
 */
public class AddCommentReq extends BaseRequest {
    public AddCommentReq(BaseHttpCallBackListener callBackListener) {
        super(callBackListener);
    }

    /**
     * 添加评论
     *
     * @param event 事件
     */
    public void addCommentAsync(AddCommentEvent event) {
        if (null == event) {
            Logger.w(getLogTag(), "AddCommentEvent is null");
            return;
        }
        // The one-argument send leaves the cache flag to BaseRequest's default, whereas most
        // requests here pass it explicitly.
        send(event);
    }

    @Override
    public IMessageConverter getConverter() {
        return new AddCommentConverter();
    }

    @Override
    public String getLogTag() {
        return "Request_AddCommentReq";
    }
}
