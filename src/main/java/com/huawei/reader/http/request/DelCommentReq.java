/*
 * Sends a delete-comment event through BaseRequest, with DelCommentConverter handling the request
 * and the reply. A null event is logged and dropped without any callback.
 */
package com.huawei.reader.http.request;

import com.huawei.hvi.ability.component.http.accessor.IMessageConverter;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.http.base.BaseHttpCallBackListener;
import com.huawei.reader.http.base.BaseRequest;
import com.huawei.reader.http.converter.DelCommentConverter;
import com.huawei.reader.http.event.DelCommentEvent;

/**
 * 删除评论请求
 *
 */
public class DelCommentReq extends BaseRequest {
    public DelCommentReq(BaseHttpCallBackListener callBackListener) {
        super(callBackListener);
    }

    /**
     * 删除评论
     *
     * @param event 事件
     */
    public void delCommentAsync(DelCommentEvent event) {
        if (null == event) {
            Logger.w(getLogTag(), "DelCommentEvent is null");
            return;
        }
        // The one-argument send leaves the cache flag to BaseRequest's default.
        send(event);
    }

    @Override
    public IMessageConverter getConverter() {
        return new DelCommentConverter();
    }

    @Override
    public String getLogTag() {
        return "Request_DelCommentReq";
    }
}
