/*
 * Process-wide singleton with two jobs. First, it lets an optional interceptor hold back HTTP
 * requests: doIntercept records each event with the processor that will send it, then hands the
 * event to the interceptor with this object as the listener. The interceptor later calls
 * onContinue or onCancel, which remove the entry and forward the call to that processor, or to
 * every pending processor when the event is null. Second, it routes request lifecycle and failure
 * events to monitors registered per identifier tag, and drops events whose tag has no monitor.
 */
package unnamed;

import com.huawei.hvi.ability.component.http.accessor.InnerEvent;

import com.huawei.hvi.ability.component.exception.AbortRuntimeException;
import com.huawei.hvi.ability.component.exception.ParameterException;
import com.huawei.hvi.ability.component.exception.SessionExpiredException;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.SSLProtocolException;

public final class HttpInterceptHelper implements ContinueListener {
    public static final String TAG = "HttpInterceptHelper";

    /**
     * Null until setHttpInterceptor is called; while it is null, doIntercept records nothing and
     * isIntercept returns false.
     */
    public Interceptor3 interceptor;
    /**
     * Guards every access to pendingProcessors in this class.
     */
    public final Object lock = new Object();
    /**
     * Maps each held event to the processor waiting on it. An entry lives from doIntercept until
     * onContinue, onCancel or cancel removes it. A repeated event replaces the earlier processor,
     * which then gets no callback.
     */
    public Map<InnerEvent, ContinueListener> pendingProcessors = new HashMap<>();

    /**
     * 存放各模块的监控实例 <br>
     * Key识别Tag, Value监控实例
     */
    public Map<String, RequestListener2> httpMonitors = new HashMap<>();

    /**
     * Created eagerly when the class loads, so every caller shares one set of monitors and pending
     * events.
     */
    public static final HttpInterceptHelper INSTANCE = new HttpInterceptHelper();

    public static HttpInterceptHelper getInstance() {
        return INSTANCE;
    }

    public void setHttpInterceptor(Interceptor3 interceptor) {
        this.interceptor = interceptor;
    }

    /**
     * 注册对应模块 {@link RequestListener2} 监控实例
     *
     * @param httpMonitor   请求监控器
     * @param identifierTag 监控实例对应标识（与HTTP请求时设置的一至）
     */
    public void registerHttpMonitor(RequestListener2 httpMonitor, String identifierTag) {
        AppLog2.i(TAG, "registerHttpMonitor, identifierTag=" + identifierTag);
        // Registering again under the same tag replaces the earlier monitor.
        httpMonitors.put(identifierTag, httpMonitor);
    }

    @Deprecated
    public void registerHttpMonitor(RequestListener2 httpMonitor) {
        // A monitor registered here only receives events whose identifier tag equals this default
        // string.
        httpMonitors.put("Default-HttpInterceptTag", httpMonitor);
    }

    public void doIntercept(ContinueListener processor, InnerEvent event) {
        if (processor == null) {
            AppLog2.w(TAG, "doIntercept, invalid httpProcessor, it is null...");
            return;
        }
        if (event == null) {
            AppLog2.w(TAG, "doIntercept, invalid event, it is null...");
            return;
        }

        // Without an interceptor the method returns without recording the event or calling the
        // processor.
        if (interceptor == null) {
            AppLog2.i(TAG, "doIntercept, no http interceptor, continue to send http request.");
            return;
        }

        // 添加当前事件及其处理器
        synchronized (lock) {
            // The entry is stored before onIntercept runs, so an interceptor that continues or
            // cancels synchronously still finds the processor.
            pendingProcessors.put(event, processor);
        }

        // 执行http拦截器
        interceptor.onIntercept(this, event);
    }

    public boolean isIntercept(InnerEvent event) {
        if (event == null) {
            AppLog2.w(TAG, "isIntercept, invalid event, it is null...");
            return false;
        }

        if (interceptor == null) {
            AppLog2.d(TAG, "isIntercept, no http interceptor, continue to send http request.");
            return false;
        }

        // The decision is left entirely to the interceptor; pendingProcessors is not consulted.
        return interceptor.isIntercept(event);
    }

    /**
     * 外部取消拦截的事件及其处理器
     *
     * @param event 取消的事件
     */
    public void cancel(InnerEvent event) {
        // A null event is ignored here, unlike onCancel, where null cancels everything.
        if (event == null) {
            return;
        }

        // 删除事件记录
        synchronized (lock) {
            // Removing the entry first means a later onContinue or onCancel from the interceptor
            // for this event finds no processor and does nothing.
            pendingProcessors.remove(event);
        }

        if (interceptor != null) {
            interceptor.onCancel(event);
        }
    }

    @Override
    public void onContinue(InnerEvent event) {
        if (event == null) {
            // 清空所有
            continueAllPending();
            return;
        }

        // 移除对应处理器并执行
        ContinueListener processor;
        // Lookup and removal happen under one lock hold, so for a single registration the
        // processor is called at most once, even if continue and cancel race. The call itself runs
        // outside the lock so the processor does not keep other threads waiting on the map.
        synchronized (lock) {
            processor = pendingProcessors.get(event);
            pendingProcessors.remove(event);
        }
        if (processor != null) {
            processor.onContinue(event);
        }
    }

    @Override
    public void onCancel(InnerEvent event, int errorCode, String errorMsg) {
        if (event == null) {
            // 清空所有
            cancelAllPending(errorCode, errorMsg);
            return;
        }

        // 移除对应处理器并执行
        ContinueListener processor;
        // Same removal rule as onContinue; an unknown or already handled event is ignored.
        synchronized (lock) {
            processor = pendingProcessors.get(event);
            pendingProcessors.remove(event);
        }
        if (processor != null) {
            processor.onCancel(event, errorCode, errorMsg);
        }
    }

    private RequestListener2 getHttpMonitor(EventInfo data) {
        if (data == null) {
            AppLog2.e(TAG, "getHttpMonitor:invalid MonitorData.");
            return null;
        }
        // Monitors are looked up by the event's identifier tag; a null result makes each do method
        // below log and drop the event.
        return httpMonitors.get(data.getIdentifierTag());
    }

    public void doHttpStart(EventInfo data) {
        RequestListener2 httpMonitor = getHttpMonitor(data);
        if (httpMonitor == null) {
            AppLog2.i(TAG, "doHttpStart, httpMonitor is null.");
            return;
        }
        // Exceptions thrown by the monitor are not caught here and propagate to the caller.
        httpMonitor.onStart(data);
    }

    /**
     * 请求超时
     */
    public void doHttpTimeOut(EventInfo data, SocketTimeoutException e) {
        RequestListener2 httpMonitor = getHttpMonitor(data);
        if (httpMonitor == null) {
            AppLog2.i(TAG, "doHttpTimeOut, httpMonitor is null.");
            return;
        }
        httpMonitor.onTimeOut(data, e);
    }

    /**
     * IO 异常
     */
    public void doIOException(EventInfo data, IOException e) {
        RequestListener2 httpMonitor = getHttpMonitor(data);
        if (httpMonitor == null) {
            AppLog2.i(TAG, "doIOException, httpMonitor is null.");
            return;
        }
        httpMonitor.onIOException(data, e);
    }

    /**
     * AbortRuntimeException 异常
     */
    public void doHttpAbort(EventInfo data, AbortRuntimeException e) {
        RequestListener2 httpMonitor = getHttpMonitor(data);
        if (httpMonitor == null) {
            AppLog2.i(TAG, "doHttpAbort, httpMonitor is null.");
            return;
        }
        httpMonitor.onAbort(data, e);
    }

    /**
     * 通用异常
     */
    public void doException(EventInfo data, Exception e) {
        RequestListener2 httpMonitor = getHttpMonitor(data);
        if (httpMonitor == null) {
            AppLog2.i(TAG, "doException, httpMonitor is null.");
            return;
        }
        httpMonitor.onException(data, e);

    }

    /**
     * SessionExpiredException 异常
     */
    public void doSessionExpiredException(EventInfo data, SessionExpiredException e) {
        RequestListener2 httpMonitor = getHttpMonitor(data);
        if (httpMonitor == null) {
            AppLog2.i(TAG, "doSessionExpiredException, httpMonitor is null.");
            return;
        }
        httpMonitor.onSessionExpiredException(data, e);

    }

    /**
     * SSLProtocolException 异常
     */
    public void doSSLProtocolException(EventInfo data, SSLProtocolException e) {
        RequestListener2 httpMonitor = getHttpMonitor(data);
        if (httpMonitor == null) {
            AppLog2.i(TAG, "doSSLProtocolException, httpMonitor is null.");
            return;
        }
        httpMonitor.onSSLProtocolException(data, e);

    }

    /**
     * ParameterException 异常
     */
    public void doParameterException(EventInfo data, ParameterException e) {
        RequestListener2 httpMonitor = getHttpMonitor(data);
        if (httpMonitor == null) {
            AppLog2.i(TAG, "doParameterException, httpMonitor is null.");
            return;
        }
        httpMonitor.onParameterException(data, e);

    }

    /**
     * ParameterException 异常
     */
    public void doSpecParameterException(EventInfo data, ParameterException e) {
        RequestListener2 httpMonitor = getHttpMonitor(data);
        if (httpMonitor == null) {
            AppLog2.i(TAG, "doParameterException, httpMonitor is null.");
            return;
        }
        httpMonitor.onSpecParameterException(data, e);

    }

    /**
     * 获取到的响应数据为空
     */
    public void doNullRsp(EventInfo data) {
        RequestListener2 httpMonitor = getHttpMonitor(data);
        if (httpMonitor == null) {
            AppLog2.i(TAG, "doNullRsp, httpMonitor is null.");
            return;
        }
        httpMonitor.onNullRsp(data);
    }

    /**
     * http请求完成
     */
    public void doHttpFinish(EventInfo data) {
        RequestListener2 httpMonitor = getHttpMonitor(data);
        if (httpMonitor == null) {
            AppLog2.i(TAG, "doHttpFinish, httpMonitor is null.");
            return;
        }
        httpMonitor.onFinish(data);
    }

    /**
     * 通用异常
     */
    public void doThrowable(EventInfo data, Throwable throwable) {
        RequestListener2 httpMonitor = getHttpMonitor(data);
        if (httpMonitor == null) {
            AppLog2.i(TAG, "doThrowable, httpMonitor is null.");
            return;
        }
        httpMonitor.onThrowable(data, throwable);
    }

    private void continueAllPending() {
        // 所有在等待的请求处理
        Set<Map.Entry<InnerEvent, ContinueListener>> items;
        synchronized (lock) {
            // The map is copied and cleared under the lock, and the callbacks run on the copy
            // outside it. Events recorded by processors during the loop therefore stay pending
            // instead of being cleared.
            items = new HashMap<>(pendingProcessors).entrySet();
            pendingProcessors.clear();
        }

        InnerEvent event;
        ContinueListener processor;
        // Iteration follows HashMap order, not the order in which requests were held.
        for (Map.Entry<InnerEvent, ContinueListener> item : items) {
            event = item.getKey();
            processor = item.getValue();

            processor.onContinue(event);
        }
    }

    private void cancelAllPending(int errorCode, String errorMsg) {
        // 所有在等待的请求出错
        Set<Map.Entry<InnerEvent, ContinueListener>> items;
        synchronized (lock) {
            // Same snapshot-then-clear pattern as continueAllPending, passing the error code and
            // message to each processor.
            items = new HashMap<>(pendingProcessors).entrySet();
            pendingProcessors.clear();
        }

        InnerEvent event;
        ContinueListener processor;
        for (Map.Entry<InnerEvent, ContinueListener> item : items) {
            event = item.getKey();
            processor = item.getValue();

            processor.onCancel(event, errorCode, errorMsg);
        }
    }
}
