/*
 * Sends one request event through a PooledAccessor and turns the reply into a call on the listener
 * given at construction. Subclasses supply the log tag and the message converter. send stores the
 * callback-thread and executor settings and the event ID, tags events whose converter is a
 * CloudServiceMsgConverter, then starts the accessor with a fresh HttpResponseCallback. That
 * callback reports OM108 analysis data and lets RequestInterceptHelper claim the first response
 * since the last reset. Otherwise it sends success to onComplete and failure to onError, and
 * cancel acts only on the most recently sent event.
 */
package com.huawei.reader.http.base;

import com.huawei.hvi.ability.component.http.accessor.ErrorCode;
import com.huawei.hvi.ability.component.http.accessor.HttpCallback;
import com.huawei.hvi.ability.component.http.accessor.IMessageConverter;
import com.huawei.hvi.ability.component.http.accessor.InnerEvent;
import com.huawei.hvi.ability.component.http.accessor.InnerResponse;
import com.huawei.hvi.ability.component.http.accessor.PooledAccessor;
import com.huawei.hvi.ability.component.http.accessor.sender.CommonMessageSender;
import unnamed.HttpRequest2;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.http.analysis.OM108AnalysisUtil;
import com.huawei.reader.http.base.converter.CloudServiceMsgConverter;
import com.huawei.reader.utils.base.HRTimeUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseRequest<Event extends BaseInnerEvent, Response extends InnerResponse> {
    /**
     * Defaults to true, and each three-argument send overwrites it, so the mode passed last
     * becomes the default for the one-argument send.
     */
    public boolean callbackRunMainThread = true;

    /**
     * The two-argument send reuses this value, and the three-argument send replaces it with
     * whatever executor it is given, null included.
     */
    public ExecutorService customExecutor;

    // 最近一次请求的事件ID
    public String mLastRequestId;

    public BaseHttpCallBackListener<Event, Response> mListener;

    /**
     * Shared by every send on this instance: only the completion that flips it from true to false
     * is offered to the interceptor, and it stays false until resetIsFirstResponse is called.
     */
    public AtomicBoolean isFirstResponse = new AtomicBoolean(true);

    public BaseRequest(BaseHttpCallBackListener<Event, Response> listener) {
        this.mListener = listener;
    }

    /**
     * 请求对外接口，沿用当前的callback线程设置
     *
     * @param event event
     */
    public void send(Event event) {
        send(event, callbackRunMainThread);
    }

    /**
     * 请求对外接口，您可以根据实际情况决定是否将callback置为主线程执行
     *
     * @param event                need send event
     * @param callbackRunMainThread callback in main thread
     */
    public void send(Event event, boolean callbackRunMainThread) {
        send(event, callbackRunMainThread, customExecutor);
    }
    /**
     * 请求对外接口，您可以根据实际情况决定是否将callback置为主线程执行
     *
     * @param event event
     * @param callbackRunMainThread c
     * @param eventCenterExecutor e
     */
    public void send(Event event, boolean callbackRunMainThread, ExecutorService eventCenterExecutor) {
        // A null event returns before any stored state changes, so the listener gets no callback
        // at all.
        if (event == null) {
            return;
        }

        this.callbackRunMainThread = callbackRunMainThread;
        this.customExecutor = eventCenterExecutor;
        // Only the latest event ID is kept, so after two sends cancel can abort only the second
        // one.
        mLastRequestId = event.getEventID();
        HttpCallback callback = new HttpResponseCallback();
        callback.setCallbackRunMainThread(this.callbackRunMainThread);

        IMessageConverter<Event, Response, HttpRequest2, String> converter = getConverter();
        event.setHttpV2(true);

        // Only CloudServiceMsgConverter converters add these fields; the interface name is copied
        // into ifType and the start time is stamped just before sending.
        if (converter instanceof CloudServiceMsgConverter) {
            // 获取接口名称
            event.setInterfaceName(((CloudServiceMsgConverter) converter).getInterfaceName());
            event.setIfType(event.getInterfaceName());
            event.setStartTs(HRTimeUtils.getLocalSystemCurrentTimeStr()); // 获取本地系统当前时间
        }

        CommonMessageSender sender = new CommonMessageSender<>(converter);
        // A new sender, accessor and inner callback are built per send; the callback is bound to
        // this request, so its results reach this request's listener.
        new PooledAccessor<>(event, sender, callback).startup();
    }

    /**
     * 日志TAG
     *
     * @return 日志TAG
     */
    public abstract String getLogTag();

    /**
     * 消息转换器
     *
     * @return 消息转换器
     */
    public abstract IMessageConverter<Event, Response, HttpRequest2, String> getConverter();

    /**
     * 请求取消方法
     */
    public void cancel() {
        // Before any event has been sent there is no ID to abort, so this does nothing.
        if (mLastRequestId != null) {
            PooledAccessor.abort(mLastRequestId);
        }
    }

    /**
     * 重置首次响应标志位，只有首次响应会检查是否拦截
     */
    public void resetIsFirstResponse() {
        isFirstResponse.set(true);
    }

    private void doCompletedWithResponse(Event result, Response response) {
        // With no listener the result is only logged and then dropped.
        if (mListener == null) {
            Logger.e(getLogTag(), "doCompletedWithResponse ");
            return;
        }
        mListener.onComplete(result, response);
    }

    private void doErrWithResponse(Event event, String errorCode, String errorMsg) {
        if (mListener == null) {
            Logger.e(getLogTag(), "doErrWithResponse:errorCode " + errorCode);
            return;
        }
        mListener.onError(event, errorCode, errorMsg);
    }

    public class HttpResponseCallback extends HttpCallback<Event, Response> {

        /**
         * The OM108 error is reported before the listener hears of it; the int code becomes its
         * decimal string, so 2007 reaches onError as "2007", with the message from
         * ErrorCode.getErrMsg.
         */
        public void handleErrorCode(Event event, int errorCode) {
            OM108AnalysisUtil.reportOM108Error(event, errorCode);
            String stringErrorCode = errorCode + "";
            doErrWithResponse(event, stringErrorCode, ErrorCode.getErrMsg(errorCode));
        }

        @Override
        public void doError(InnerEvent event, int errorCode) {
            // Casts back to Event because the accessor was started with an Event in send.
            handleErrorCode((Event) event, errorCode);
        }

        @Override
        public void doCompleted(Event event, Response result) {
            // 不论是否拦截都需要调用
            OM108AnalysisUtil.reportOM108Success(event, result);
            // compareAndSet lets only one completion win even if responses arrive together. When
            // the interceptor claims it, the early return means the listener gets neither
            // onComplete nor onError for that response.
            if (isFirstResponse.compareAndSet(true, false)) {
                // 拦截
                if (RequestInterceptHelper.getInstance().isInterceptResponse(result, event)) {
                    RequestInterceptHelper.getInstance().doInterceptResponse(BaseRequest.this, event);
                    return;
                }
            }
            // A response that is not successful goes to onError with the server's own result code
            // and message strings rather than a framework code.
            if (result.isResponseSuccess()) {
                doCompletedWithResponse(event, result);
            } else {
                doErrWithResponse(event, result.getResponseResultCode(), result.getResponseResultMsg());
            }
        }
    }
}
