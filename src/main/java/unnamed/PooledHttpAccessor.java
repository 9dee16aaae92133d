/*
 * Sends one HTTP event asynchronously and reports the outcome to an OperationCallback. startup
 * checks inputs and network and registers the accessor in accessorsByEventId. It then either
 * submits at once or lets HttpInterceptHelper intercept, which resumes through onContinue or ends
 * through onCancel. submitTask picks a thread pool and submits this object; its run sends through
 * the MessageChannel, maps each failure to an error code and finally unregisters the event. While
 * registered, abort can mark the request's HttpContext as aborted, and DelayAnalyzer points
 * recorded along the way feed the health reports logged at submission and completion.
 */
package unnamed;

import com.huawei.hvi.ability.component.http.accessor.InnerEvent;

import android.os.Process;

import androidx.annotation.NonNull;

import com.huawei.hvi.ability.component.exception.AbortRuntimeException;
import com.huawei.hvi.ability.component.exception.ParameterException;
import com.huawei.hvi.ability.component.exception.SessionExpiredException;
import com.huawei.hvi.ability.component.exception.SpecParameterException;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.SSLProtocolException;

/**
 * Http连接接入弹性层，主要负责消息接入与异步发送。<br>
 */
public class PooledHttpAccessor<E extends InnerEvent, R extends HttpResponse3> implements ContinueListener, Runnable {
    public static final String LOG_TAG = "PooledAccessor";

    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    /**
     * Clamped to the range 2 to 4. With 8 processors, min(7, 4) gives 4; with 2 processors, min(1,
     * 4) gives 1, which is raised to 2.
     */
    public static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));

    public static final String POOL_NAME = "PoolAccessor";

    /**
     * Serves network requests that have no special pool group: CORE_POOL_SIZE core threads, up to
     * twice that as the maximum, a 30-second keep-alive, threads named pa-net-N.
     */
    public static final ThreadPoolExecutor NET_EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE, 2 * CORE_POOL_SIZE,
        30L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory(false));

    /**
     * selectExecutor routes cache requests here; the pool has a fixed CORE_POOL_SIZE thread count
     * and threads named pa-cache-N.
     */
    public static final ThreadPoolExecutor CACHE_EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE, CORE_POOL_SIZE, 0,
        TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory(true));

    /**
     * Maps an event ID to the accessor in flight for it. Entries are added in startup and removed
     * when run finishes or onCancel fires. abort finds requests only through this map, and a later
     * startup with the same ID replaces the earlier entry.
     */
    public static final Map<String, PooledHttpAccessor<?, ?>> accessorsByEventId =
        new ConcurrentHashMap<String, PooledHttpAccessor<?, ?>>();

    public final OperationCallback<E, R> callback;

    public final DelayAnalyzer delayAnalyzer;

    // 进入请求队列的等待个数，如果统计值为负数，说明未被统计到
    public int queueSize = -1;

    // 线程池hashcode值
    public int poolId;

    // 请求所在Thread优先级
    public int threadPriority;

    // 请求所在Thread Id
    public long threadId;

    public E event;

    public MessageChannel<E, R> sender;

    static {
        // 初始化延迟点规则
        DelayAnalyzer.defineDelayRule(POOL_NAME, "wait_in_q_dely",
            "begn_send_poit", "pop_queu_poit", false);
        // Each rule names a delay measured from its first point to its second. The first five
        // chain submission, dequeue, request conversion, response receipt, message conversion and
        // callback end, and the http_* rules cover connecting, sending and receiving.
        DelayAnalyzer.defineDelayRule(POOL_NAME, "req_cnvt_dely",
            "pop_queu_poit", "fin_req_cnvt_poit", false);
        DelayAnalyzer.defineDelayRule(POOL_NAME, "recv_dely",
            "fin_req_cnvt_poit", "recv_resp_poit", false);
        DelayAnalyzer.defineDelayRule(POOL_NAME, "msg_cnvt_dely",
            "recv_resp_poit", "fin_msg_cnvt", false);
        DelayAnalyzer.defineDelayRule(POOL_NAME, "cbk_proc_dely",
            "fin_msg_cnvt", "fin_cbk_poit", false);
        DelayAnalyzer.defineDelayRule(POOL_NAME, "http_conn_dely",
            "http_begn_conn_poit", "http_end_conn_poit", false);
        DelayAnalyzer.defineDelayRule(POOL_NAME, "http_send_dely",
            "http_end_conn_poit", "http_end_send_poit", false);
        DelayAnalyzer.defineDelayRule(POOL_NAME, "http_recv_dely",
            "http_end_send_poit", "recv_resp_poit", false);
    }

    /**
     * 构造接入对象<br>
     * 
     * @param event    消息参数
     * @param sender   请求发送器
     * @param callback 消息异步回调接口
     */
    public PooledHttpAccessor(E event, MessageChannel<E, R> sender, OperationCallback<E, R> callback) {
        this.event = event;
        this.sender = sender;
        this.callback = callback;
        // Each accessor gets its own analyzer, so its points and delays belong to this request
        // alone.
        this.delayAnalyzer = new DelayAnalyzer(POOL_NAME);
    }

    /**
     * 检查http回应消息长度，过大时打印告警
     * 
     * @param response 回应消息
     */
    private void warnIfBodyTooLarge(R response) {
        // Warns only when the configured threshold is marked valid and the body size exceeds it;
        // the response is still delivered.
        if (HttpConfig2.getInstance().isResponseBodySizeThresholdValid()
            && response.getBodySize() > HttpConfig2.getInstance().getResponseBodySizeThreshold()) {
            AppLog2.w(LOG_TAG, "response body is toooooo big, req: " + event.getInterfaceName() + ", size: "
                + response.getBodySize());
        }
    }

    /**
     * 中断event<br>
     *
     * @param eventId 消息ID
     * @return 是否中断成功
     */
    public static boolean abort(String eventId) {
        // Returns false when the event is not in flight or no HttpContext exists yet. Once the
        // accessor is found, interception is cancelled either way.
        PooledHttpAccessor<?, ?> accessor = accessorsByEventId.get(eventId);
        if (accessor == null) {
            return false;
        }

        HttpInterceptHelper.getInstance().cancel(accessor.event);

        MessageChannel<?, ?> requestSender = accessor.sender;
        HttpContext messageContext = requestSender == null ? null : requestSender.getMessageContext();
        if (messageContext == null) {
            AppLog2.w("HttpClient", "messageContext is null,abandon this abort.");
            AppLog2.d(LOG_TAG, "abandon abort event:" + eventId);
            return false;
        }
        // Only marks the context. run calls abortCheckup after send, and its AbortRuntimeException
        // handler notifies the interceptor but calls no callback method.
        messageContext.setAttribute("aborted", Boolean.TRUE);
        AppLog2.d(LOG_TAG, "success abort event:" + eventId);
        return true;
    }

    /**
     * 选择线程池
     *
     * @return 线程池
     */
    private ExecutorService selectExecutor() {
        ExecutorService threadPool;

        // Cache requests go to CACHE_EXECUTOR. Other events use the grouped pool named by their
        // special pool group, or NET_EXECUTOR when that group is empty.
        if (isCacheRequest()) {
            threadPool = CACHE_EXECUTOR;
        } else {
            String specialPoolGroup = event.getSpecialPoolGroup();

            if (!StringUtils4.isEmpty(specialPoolGroup)) {
                threadPool = ThreadPoolUtil.getGroupedThreadPool(specialPoolGroup, -1, -1);
            } else {
                threadPool = NET_EXECUTOR;
            }
        }

        return threadPool;
    }

    private void submitTask() {
        logSubmitReport();

        // Recorded before the pool is chosen and the task queued, so wait_in_q_dely includes
        // queueing time until run records pop_queu_poit.
        delayAnalyzer.recordPoint("begn_send_poit");

        if (event.isInvokeStat()) {
            InvokeStatManager.getInstance().addInvokeRecord(1, event.getInterfaceName());
        }

        ExecutorService threadPool = selectExecutor();
        // These snapshots appear later in the finish log: the pool's hash code and, for a
        // ThreadPoolExecutor, the number of tasks already waiting. queueSize stays -1 for other
        // pools.
        poolId = threadPool.hashCode();
        if (threadPool instanceof ThreadPoolExecutor) {
            queueSize = ((ThreadPoolExecutor) threadPool).getQueue().size();
        }

        // 提交到对应的异步线程池中处理
        try {
            Future<?> future = threadPool.submit(this);
            
            if (future.isCancelled()) {
                AppLog2.w(LOG_TAG, "submit task,  Future is cancelled");
            }
        } catch (RejectedExecutionException e) {
            AppLog2.e(LOG_TAG, "gotoSubmit Rejected!");
            // A rejected submit never reaches run, so the callback is given -2 here instead.
            callback.onError(event, -2);
        }
    }

    @Override
    public void onCancel(InnerEvent event, int errorCode, String errorMsg) {
        AppLog2.w(LOG_TAG, "http intercept finish, request process failed. errorCode: " + errorCode + ", errorMsg: "
            + errorMsg);
        // The two-argument remove drops the entry only if it still maps to this accessor, leaving
        // a newer accessor registered under the same ID. The callback gets 1.
        accessorsByEventId.remove(this.event.getEventID(), this);
        callback.onError(this.event, 1);
    }

    @Override
    public void onContinue(InnerEvent event) {
        AppLog2.i(LOG_TAG, "http intercept finish, request process success. ");
        // Interception passed, so the request continues exactly as an unintercepted one would.
        submitTask();
    }

    private boolean isCacheRequest() {
        // A data source of 1001 marks a cache request. Such a request picks CACHE_EXECUTOR, skips
        // the network check and interception, and raises the worker's priority.
        return event.getDataFrom() == 1001;
    }

    @Override
    public void run() {
        delayAnalyzer.recordPoint("pop_queu_poit");

        if (isCacheRequest()) {
            // selectExecutor puts cache requests on CACHE_EXECUTOR, so this raises the priority of
            // that pool's worker thread, which keeps it for later tasks.
            Process.setThreadPriority(Process.THREAD_PRIORITY_FOREGROUND);
        }

        EventInfo eventInfo = new EventInfo();
        eventInfo.setEvent(event);
        Thread currentThread = Thread.currentThread();
        threadPriority = currentThread.getPriority();
        threadId = currentThread.getId();

        HttpInterceptHelper.getInstance().doHttpStart(eventInfo);

        String eventId = event.getEventID();
        // Handed to the event before sending, so code holding the event can record points in this
        // request's analyzer.
        event.setDelayAnalyzer(delayAnalyzer);

        R response = null;
        try {
            response = sender.send(event);

            HttpContext messageContext = sender.getMessageContext();
            if (messageContext != null) {
                // Runs after a send that returned, so a request marked by abort during sending is
                // checked here.
                messageContext.abortCheckup();
            }
            // The HTTP code is copied before either callback, so onCompleted and onError see it on
            // the event.
            applyHttpCode();

            if (response != null) {
                warnIfBodyTooLarge(response);
                callback.onCompleted(event, response);
            } else {
                AppLog2.w("HttpClient", "Inner response null " + eventId);
                HttpInterceptHelper.getInstance().doNullRsp(eventInfo);
                callback.onError(event, -2);
            }
        } catch (SpecParameterException exception) {
            AppLog2.e("HttpClient", "SpecParameterException " + eventId, exception);
            applyHttpCode();
            HttpInterceptHelper.getInstance().doSpecParameterException(eventInfo, exception);
            callback.onError(event, exception.getCode());
        } catch (ParameterException exception) {
            AppLog2.e("HttpClient", "ParameterException " + eventId, exception);
            applyHttpCode();
            HttpInterceptHelper.getInstance().doParameterException(eventInfo, exception);
            callback.onError(event, 900012);
        } catch (AbortRuntimeException exception) {
            applyHttpCode();
            HttpInterceptHelper.getInstance().doHttpAbort(eventInfo, exception);
            AppLog2.w("HttpClient", "Http-AbortRuntimeException " + eventId + " aborted.");
        } catch (SocketTimeoutException exception) {
            AppLog2.e("HttpClient", "Http-TimeOutException " + eventId, exception);
            applyHttpCode();
            HttpInterceptHelper.getInstance().doHttpTimeOut(eventInfo, exception);
            callback.onError(event, 900004);
        } catch (SSLProtocolException exception) {
            AppLog2.e("HttpClient", "Https-SSLProtocolException " + eventId, exception);
            applyHttpCode();
            HttpInterceptHelper.getInstance().doSSLProtocolException(eventInfo, exception);
            callback.onError(event, 900000);
        } catch (SessionExpiredException exception) {
            AppLog2.e("HttpClient", "Http-SessionExpiredException " + eventId, exception);
            applyHttpCode();
            HttpInterceptHelper.getInstance().doSessionExpiredException(eventInfo, exception);
            callback.onError(event, 900008);
        } catch (IOException exception) {
            AppLog2.e("HttpClient", "Http-IOException " + eventId, exception);
            applyHttpCode();
            HttpInterceptHelper.getInstance().doIOException(eventInfo, exception);
            callback.onError(event, 900000);
        } catch (Exception exception) {
            AppLog2.e("HttpClient", "Http-Exception " + eventId, exception);
            applyHttpCode();
            HttpInterceptHelper.getInstance().doException(eventInfo, exception);
            callback.onError(event, -2);
        } catch (Throwable t) {
            AppLog2.e("HttpClient", "Http-Throwable " + eventId, t);
            applyHttpCode();
            HttpInterceptHelper.getInstance().doThrowable(eventInfo, t);
            callback.onError(event, -2);
        } finally {
            // Runs after every path, including the abort path, so the finish point, health report,
            // map removal and doHttpFinish happen once per run. After this removal, abort can no
            // longer reach this ID.
            applyHttpCode();

            delayAnalyzer.recordPoint("fin_cbk_poit");
            logFinishReport(response);

            accessorsByEventId.remove(eventId);

            // Recorded after the callback, so interceptors receive the event, the final response
            // value and the context together.
            eventInfo.addHttpInfo(event, response, sender.getMessageContext());
            HttpInterceptHelper.getInstance().doHttpFinish(eventInfo);
        }
    }

    /**
     * Builds one line from this request's snapshots and delays. A null response reports size -1,
     * result false and code "-1".
     */
    private void logFinishReport(R response) {
        StringBuilder builder = new StringBuilder();
        builder.append("fin-if:").append(event.getInterfaceName()).append(", id:").append(delayAnalyzer.getUniqueId())
            .append(", size:").append(response == null ? -1 : response.getBodySize()).append(", from:")
            .append(event.getDataFrom()).append(", group:")
            .append(event.getSpecialPoolGroup() == null ? "default" : event.getSpecialPoolGroup()).append(", result:")
            .append(response == null ? false : response.isResponseSuccess()).append(", code:")
            .append(response == null ? "-1" : response.getResponseResultCode())
            .append(", poolId:").append(poolId)
            .append(", tid:").append(threadId).append(", tPry:").append(threadPriority)
            .append(", waitNum:").append(queueSize)
            .append(", waitDelay:").append(delayAnalyzer.getDelay("wait_in_q_dely"))
            .append(", reqConvertDelay:")
            .append(delayAnalyzer.getDelay("req_cnvt_dely")).append(", recvDelay:")
            .append(delayAnalyzer.getDelay("recv_dely"));
        long httpConnDelay = delayAnalyzer.getDelay("http_conn_dely");
        // The three http_* delays are added only when they are above -1.
        if (httpConnDelay > -1) {
            builder.append(", httpConnDelay:").append(httpConnDelay);
        }
        long httpSendDelay = delayAnalyzer.getDelay("http_send_dely");
        if (httpSendDelay > -1) {
            builder.append(", httpSendDelay:").append(httpSendDelay);
        }
        long httpReceiveDelay = delayAnalyzer.getDelay("http_recv_dely");
        if (httpReceiveDelay > -1) {
            builder.append(", httpRecvDelay:").append(httpReceiveDelay);
        }
        builder.append(", respConvertDelay:")
            .append(delayAnalyzer.getDelay("msg_cnvt_dely")).append(", callbackDelay:")
            .append(delayAnalyzer.getDelay("cbk_proc_dely"));

        AppLog2.analyzeHealthReport(LOG_TAG, builder);
    }

    /**
     * Logged before submission with the same unique ID as the finish report, so the two lines can
     * be paired.
     */
    private void logSubmitReport() {
        StringBuilder builder = new StringBuilder();
        builder.append("syn-if:").append(event.getInterfaceName()).append(", id:").append(delayAnalyzer.getUniqueId())
            .append(", from:").append(event.getDataFrom());
        AppLog2.analyzeHealthReport(LOG_TAG, builder);
    }

    /**
     * 启动消息异步发送<br>
     */
    public void startup() {
        // Missing pieces stop the request without any callback. With no network, non-cache
        // requests fail at once with -4 and are never registered.
        if (event == null || callback == null || sender == null) {
            AppLog2.w("HttpClient", "event,callback or sender is null. This request will not submitted.");
            return;
        }
        if (!NetworkChangeMonitor.isNetworkConn() && !isCacheRequest()) {
            AppLog2.w("HttpClient", "net work is not conn!");
            callback.onError(event, -4);
            return;
        }

        // Registered before interception so abort can find the request while the interceptor is
        // still deciding.
        accessorsByEventId.put(event.getEventID(), this);

        //如果为从缓存读取的Request，不做拦截，直接提交
        if (isCacheRequest()) {
            submitTask();
            return;
        }

        if (HttpInterceptHelper.getInstance().isIntercept(event)) {
            AppLog2.i(LOG_TAG, "http intercept start: " + event.getInterfaceName());
            HttpInterceptHelper.getInstance().doIntercept(this, event);
        } else {
            submitTask();
        }
    }

    /**
     * Copies the context's HTTP code onto the event, and does nothing when any link in the chain
     * is null.
     */
    private void applyHttpCode() {
        if (event == null || sender == null || sender.getMessageContext() == null) {
            AppLog2.w("HttpClient", "setHttpCodeToEvent params error!");
            return;
        }
        event.setHttpCode(sender.getMessageContext().getHttpCode());
    }

    /**
     * Names threads with a per-factory counter starting at 1, e.g. pa-net-1, pa-net-2, and
     * installs an ExceptionLogHandler on each thread.
     */
    public static class NamedThreadFactory implements ThreadFactory {
        public final AtomicInteger threadCounter = new AtomicInteger(1);

        public final String namePrefix;

        public NamedThreadFactory(boolean isCache) {
            this.namePrefix = "pa-" + (isCache ? "cache-" : "net-");
        }

        @Override
        public Thread newThread(@NonNull Runnable target) {
            Thread thread = new Thread(target, namePrefix + threadCounter.getAndIncrement());
            // A new thread inherits daemon status from its creator, so this forces pool threads to
            // be non-daemon whichever thread creates them.
            if (thread.isDaemon()) {
                thread.setDaemon(false);
            }

            thread.setUncaughtExceptionHandler(new ExceptionLogHandler());
            return thread;
        }
    }

    public static class ExceptionLogHandler implements Thread.UncaughtExceptionHandler {
        public ExceptionLogHandler() {
        }

        @Override
        public void uncaughtException(Thread thread, Throwable throwable) {
            // Logs the thread name and throwable for anything that escapes a pool thread; nothing
            // else is done.
            AppLog2.e(LOG_TAG, "ThreadPool found uncaught exception: " + thread.getName(), throwable);
        }
    }
}
