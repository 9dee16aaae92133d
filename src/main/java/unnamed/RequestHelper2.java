/*
 * Sends an HTTP request through a BaseRequest2 task and hands the caller a cancel handle. request
 * wraps the caller's listener in a CancelableResponseListener, builds a RequestTask that uses the
 * request object as its converter, sends the event and returns the wrapper as the Cancelable2.
 * Results reach the caller's listener only through the wrapper, which also reports itself to the
 * optional callback when it finishes or is cancelled.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.http.base.BaseInnerEvent;
import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;

public class RequestHelper2 {
    /**
     * 请求任务类，执行请求任务
     */
    public static class RequestTask extends BaseRequest2 {

        /**
         * Returned unchanged from createHttpTask, so the request passed to request() drives the
         * HTTP call; request() passes a null tag.
         */
        public EventRespConverter requestConfig;

        public String tag;

        /**
         * Http请求构造方法
         *
         * @param config request config
         */
        public RequestTask(InnerEventListener listener, EventRespConverter config, String tag) {
            super(listener);
            requestConfig = config;
            this.tag = tag;
        }

        @Override
        public EventRespConverter createHttpTask() {
            return requestConfig;
        }

        @Override
        public String getLogTag() {
            return tag;
        }
    }

    public static class CancelableResponseListener<E extends BaseInnerEvent, R extends BaseCloudRESTfulResp> extends CancelableHolder<InnerEventListener<E, R>> implements InnerEventListener<E, R> {
        public ResultCallback11<Cancelable2> cancelCallback;

        public CancelableResponseListener(@Nullable InnerEventListener<E, R> target,
                                   @Nullable ResultCallback11<Cancelable2> cb) {
            super(target);
            cancelCallback = cb;
        }

        @Override
        public void cancel() {
            super.cancel();
            if (cancelCallback != null) {
                // The callback runs once per cancel and is then cleared, so a repeated cancel does
                // not report again; completion and error do not clear it.
                cancelCallback.callback(this);
                cancelCallback = null;
            }
        }

        @Override
        public void onComplete(E request, R response) {
            // Forwarding happens only while getObject() still yields the wrapped listener; when it
            // returns null the result is dropped and the callback is not invoked.
            InnerEventListener<E, R> listener = getObject();
            if (listener != null) {
                listener.onComplete(request, response);
                if (cancelCallback != null) {
                    cancelCallback.callback(this);
                }
            }
        }

        @Override
        public void onError(E request, String message, String exceptionClassName) {
            InnerEventListener<E, R> listener = getObject();
            if (listener != null) {
                listener.onError(request, message, exceptionClassName);
                if (cancelCallback != null) {
                    cancelCallback.callback(this);
                }
            }
        }
    }

    /**
     * The same as the four-argument form without a cancel callback.
     */
    public static <E extends BaseInnerEvent, R extends BaseCloudRESTfulResp> Cancelable2 request(
            @NonNull E event,
            @NonNull BaseHttpRequest3<E, R> request,
            @Nullable InnerEventListener<E, R> listener) {
        return request(event, request, listener, null);
    }

    public static <E extends BaseInnerEvent, R extends BaseCloudRESTfulResp> Cancelable2 request(
            @NonNull E event,
            @NonNull BaseHttpRequest3<E, R> request,
            @Nullable InnerEventListener<E, R> listener,
            @Nullable ResultCallback11<Cancelable2> cb){
        // The wrapper, not the caller's listener, is registered with the task, and that same
        // object is returned as the cancel handle.
        CancelableResponseListener<E, R> cancelLister = new CancelableResponseListener<>(listener, cb);
        RequestTask reqTask = new RequestTask(cancelLister, request, null);
        reqTask.send(event, true);
        return cancelLister;
    }
}
