package com.huawei.reader.audiobooksdk.impl.dispatch.impl;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.audiobooksdk.impl.dispatch.CallbackInfo;
import com.huawei.reader.common.dispatch.IDispatchCallback;
import com.huawei.reader.audiobooksdk.impl.dispatch.IDispatchControl;
import com.huawei.reader.audiobooksdk.impl.dispatch.IDispatchHandler;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * Delivers every event on one background thread, in posting order.
 */
public class AsyncEventHandler implements IDispatchHandler {
    private static final String TAG = "AsyncEventHandler";

    private final DefaultEventHandler eventHandler = new DefaultEventHandler();

    private ExecutorService executor = newExecutor();

    private static ExecutorService newExecutor() {
        return Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable, "AudioSdk-Dispatch");
            thread.setDaemon(true);
            return thread;
        });
    }

    @Override
    public void dispatch(final List<IDispatchCallback> list, final CallbackInfo callbackInfo,
        final ConcurrentHashMap<IDispatchCallback, IDispatchControl> controls, final String id) {
        submit(() -> eventHandler.dispatch(list, callbackInfo, controls, id));
    }

    @Override
    public void dispatch(final List<IDispatchCallback> list, final CallbackInfo callbackInfo) {
        submit(() -> eventHandler.dispatch(list, callbackInfo));
    }

    private synchronized void submit(Runnable task) {
        if (executor.isShutdown()) {
            executor = newExecutor();
        }
        try {
            executor.execute(task);
        } catch (RejectedExecutionException e) {
            Logger.e(TAG, "dispatch rejected", e);
        }
    }

    @Override
    public synchronized void destroy() {
        executor.shutdownNow();
    }
}
