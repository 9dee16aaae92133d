// Stand-in for the HVI ability SDK class PooledAccessor: runs one request on a thread pool (the
// cache pool for cache reads) and reports the response or an error code to its callback; a request
// can be aborted by its event id.
package com.huawei.hvi.ability.component.http.accessor;

import android.util.Log;

import com.huawei.hvi.ability.component.exception.AbortRuntimeException;
import com.huawei.hvi.ability.component.exception.ParameterException;
import com.huawei.hvi.ability.component.exception.SessionExpiredException;
import com.huawei.hvi.ability.component.exception.SpecParameterException;
import com.huawei.hvi.ability.component.http.accessor.sender.CommonMessageSender;
import com.huawei.hvi.ability.component.http.transport.HttpContext;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PooledAccessor<E extends InnerEvent, R extends InnerResponse> implements Runnable {
    private static final String TAG = "PooledAccessor";

    private static final int POOL_SIZE = Math.max(2, Math.min(Runtime.getRuntime().availableProcessors() - 1, 4));

    public static final ExecutorService NET_POOL = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE, 60, TimeUnit.SECONDS,
        new LinkedBlockingQueue<Runnable>());

    public static final ExecutorService CACHE_POOL = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE, 60,
        TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    private static final Map<String, PooledAccessor<?, ?>> RUNNING = new ConcurrentHashMap<>();

    private final E event;

    private final CommonMessageSender<E, R> sender;

    private final HttpCallback<E, R> callback;

    public PooledAccessor(E event, CommonMessageSender<E, R> sender, HttpCallback<E, R> callback) {
        this.event = event;
        this.sender = sender;
        this.callback = callback;
    }

    /** Marks the running request of that event as aborted; false when none is running. */
    public static boolean abort(String eventId) {
        PooledAccessor<?, ?> accessor = eventId == null ? null : RUNNING.get(eventId);
        HttpContext context = accessor == null ? null : accessor.sender.getMessageContext();
        if (context == null) {
            return false;
        }
        context.setAttribute(HttpContext.KEY_ABORTED, Boolean.TRUE);
        return true;
    }

    public void startup() {
        RUNNING.put(event.getEventID(), this);
        ExecutorService pool = event.getDataFrom() == CommonMessageSender.DATA_FROM_CACHE ? CACHE_POOL : NET_POOL;
        try {
            pool.submit(this);
        } catch (RejectedExecutionException e) {
            RUNNING.remove(event.getEventID());
            Log.e(TAG, "request rejected");
            callback.onError(event, ErrorCode.UNKNOWN);
        }
    }

    @Override
    public void run() {
        try {
            R response = sender.send(event);
            HttpContext context = sender.getMessageContext();
            if (context != null) {
                context.abortCheckup();
                Object code = context.getAttributeValue(HttpContext.HTTP_RET_CODE);
                if (code != null) {
                    event.setHttpCode(String.valueOf(code));
                }
            }
            if (response != null) {
                callback.onCompleted(event, response);
            } else {
                callback.onError(event, ErrorCode.UNKNOWN);
            }
        } catch (SpecParameterException e) {
            Log.e(TAG, "SpecParameterException " + event.getEventID(), e);
            callback.onError(event, e.getCode());
        } catch (ParameterException e) {
            Log.e(TAG, "ParameterException " + event.getEventID(), e);
            callback.onError(event, ErrorCode.PARAMETER_ERROR);
        } catch (AbortRuntimeException e) {
            Log.w(TAG, "request " + event.getEventID() + " aborted");
        } catch (SocketTimeoutException e) {
            Log.e(TAG, "timeout " + event.getEventID(), e);
            callback.onError(event, ErrorCode.TIMEOUT);
        } catch (SessionExpiredException e) {
            Log.e(TAG, "session expired " + event.getEventID(), e);
            callback.onError(event, ErrorCode.SESSION_EXPIRED);
        } catch (IOException e) {
            Log.e(TAG, "IOException " + event.getEventID(), e);
            callback.onError(event, ErrorCode.NETWORK_ERROR);
        } catch (RuntimeException e) {
            Log.e(TAG, "Exception " + event.getEventID(), e);
            callback.onError(event, ErrorCode.UNKNOWN);
        } finally {
            RUNNING.remove(event.getEventID());
        }
    }
}
