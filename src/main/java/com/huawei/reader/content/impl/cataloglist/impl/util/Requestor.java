/*
 * Sends a content request and returns a handle that can cancel it. `request` wraps the caller's
 * listener in a `RequestCallbackWrapper`, gives that wrapper to a `RequestSender` as its HTTP
 * listener, sends the event, and returns the wrapper as the `Cancelable`. The second callback
 * receives the wrapper when the request ends in an error or a result, or when it is cancelled. The
 * caller can then drop the handle it kept.
 */
package com.huawei.reader.content.impl.cataloglist.impl.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hvi.ability.component.http.accessor.IMessageConverter;
import com.huawei.reader.http.base.BaseHttpCallBackListener;
import com.huawei.reader.http.base.BaseInnerEvent;
import com.huawei.reader.http.base.BaseRequest;
import com.huawei.reader.http.base.converter.BaseContentMsgConverter;
import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import unnamed.ResultCallback11;
import unnamed.Cancelable;
import com.huawei.reader.utils.tools.SimpleCancelable;

public class Requestor {

    /**
     * A request whose converter and log tag are fixed per instance, so one class serves any event
     * and response type. The listener given to the constructor receives the response events.
     */
    public static class RequestSender extends BaseRequest {
        public IMessageConverter converter;
        public String logTag;

        public RequestSender(BaseHttpCallBackListener pCallBack, IMessageConverter converter, String logTag) {
            super(pCallBack);
            this.converter = converter;
            this.logTag = logTag;
        }

        @Override
        public IMessageConverter getConverter() {
            return converter;
        }

        @Override
        public String getLogTag() {
            return logTag;
        }
    }

    /**
     * Acts both as the listener handed to the sender and as the `Cancelable` returned to the
     * caller. The second callback hears back from it on completion, on error or on cancel.
     */
    public static class RequestCallbackWrapper<E extends BaseInnerEvent, R extends BaseCloudRESTfulResp>
        extends SimpleCancelable<BaseHttpCallBackListener<E, R>> implements BaseHttpCallBackListener<E, R> {
        public ResultCallback11<Cancelable> callback;

        public RequestCallbackWrapper(@Nullable BaseHttpCallBackListener<E, R> pCallback,
                                      @NonNull ResultCallback11<Cancelable> callback) {
            super(pCallback);
            this.callback = callback;
        }

        @Override
        public void onError(E event, String errorCode, String errMsg) {
            // Forwarding and the end notice both happen only while a wrapped listener is present.
            // With none, the outcome goes nowhere and the second callback is not told.
            BaseHttpCallBackListener<E, R> listener = getObject();
            if (null != listener) {
                listener.onError(event, errorCode, errMsg);
                if (null != callback) {
                    callback.callback(this);
                }
            }
        }

        @Override
        public void onComplete(E event, R result) {
            BaseHttpCallBackListener<E, R> listener = getObject();
            if (null != listener) {
                listener.onComplete(event, result);
                if (null != callback) {
                    callback.callback(this);
                }
            }
        }

        @Override
        public void cancel() {
            super.cancel();
            if (null != callback) {
                callback.callback(this);
            }
            // Cleared after notifying, so a later cancel on the same wrapper does not notify the
            // callback a second time.
            callback = null;
        }
    }

    public static <E extends BaseInnerEvent, R extends BaseCloudRESTfulResp> Cancelable request(
            @NonNull E event, @NonNull BaseContentMsgConverter<E, R> converter,
            @Nullable BaseHttpCallBackListener<E, R> callback, @NonNull ResultCallback11<Cancelable> callback2) {
        RequestCallbackWrapper<E, R> callbackWrapper = new RequestCallbackWrapper<>(callback, callback2);
        // The log tag is left null. The wrapper, not the caller's listener, is what receives the
        // response.
        new RequestSender(callbackWrapper, converter, null).send(event, true);

        return callbackWrapper;
    }
}
