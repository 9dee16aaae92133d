/*
 * Moves every dispatch off the caller's thread. Each call is wrapped in a Runnable and queued on a
 * private HandlerThread, where a DefaultEventHandler does the actual reflective delivery. The
 * thread is started in the constructor, so queued events run one at a time in posting order.
 * destroy stops the thread once the work already due has finished.
 */
package com.huawei.reader.common.dispatch.impl;

import android.os.Handler;
import android.os.HandlerThread;

import com.huawei.reader.common.dispatch.CallbackInfo;
import com.huawei.reader.common.dispatch.IDispatchCallback;
import com.huawei.reader.common.dispatch.IDispatchControl;
import com.huawei.reader.common.dispatch.IDispatchHandler;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class AsyncEventHandler implements IDispatchHandler {
    public DispatcherThread mDispatcherThread;

    public IDispatchHandler eventHandler = new DefaultEventHandler();

    public AsyncEventHandler() {
        mDispatcherThread = new DispatcherThread(AsyncEventHandler.class.getSimpleName());
        // start must run before any post, because DispatcherThread creates its Handler only inside
        // start.
        mDispatcherThread.start();
    }

    @Override
    public void destroy() {
        // quitSafely lets messages that are already due run and then ends the looper, so events
        // posted after this are not delivered.
        mDispatcherThread.quitSafely();
    }

    @Override
    public void dispatch(final List<IDispatchCallback> callbacks, final CallbackInfo info,
                         final ConcurrentHashMap<IDispatchCallback, IDispatchControl> controlHashMap, final List<String> tags) {
        mDispatcherThread.post(new Runnable() {
            @Override
            public void run() {
                eventHandler.dispatch(callbacks, info, controlHashMap, tags);
            }
        });
    }

    @Override
    public void dispatch(final List<IDispatchCallback> callbacks, final CallbackInfo info) {
        mDispatcherThread.post(new Runnable() {
            @Override
            public void run() {
                eventHandler.dispatch(callbacks, info);
            }
        });
    }

    /**
     * A HandlerThread whose post throws NullPointerException until start has created
     * mAsyncHandler.
     */
    public static class DispatcherThread extends HandlerThread {
        public Handler mAsyncHandler;

        public DispatcherThread(String name) {
            super(name);
        }

        public void post(Runnable runnable) {
            if (mAsyncHandler == null) {
                throw new NullPointerException("mAsyncHandler == null, please call start() first.");
            }
            mAsyncHandler.post(runnable);
        }

        @Override
        public synchronized void start() {
            super.start();
            // getLooper blocks until the new thread has prepared its looper, so the Handler is
            // bound to this thread's queue and not the caller's.
            mAsyncHandler = new Handler(getLooper());
        }
    }
}
