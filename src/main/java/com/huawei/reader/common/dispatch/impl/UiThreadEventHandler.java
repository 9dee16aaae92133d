/*
 * Runs each dispatch on the main thread. Calls are posted to a Handler bound to the main looper,
 * and a DefaultEventHandler delivers them there, so callbacks may touch UI state. post returns at
 * once even when the caller is already on the main thread.
 */
package com.huawei.reader.common.dispatch.impl;

import android.os.Handler;
import android.os.Looper;

import com.huawei.reader.common.dispatch.CallbackInfo;
import com.huawei.reader.common.dispatch.IDispatchCallback;
import com.huawei.reader.common.dispatch.IDispatchControl;
import com.huawei.reader.common.dispatch.IDispatchHandler;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.AppLog2;

public class UiThreadEventHandler implements IDispatchHandler {
    public static final String TAG = "ReaderCommon_UiThreadEventHandler";

    public Handler mUIHandler;

    public DefaultEventHandler mEventHandler;

    public UiThreadEventHandler() {
        mUIHandler = new Handler(Looper.getMainLooper());
        mEventHandler = new DefaultEventHandler();
    }

    @Override
    public void destroy() {
        try {
            // A null token removes every Runnable this Handler posted that has not run yet, so
            // queued events are dropped. The main looper itself keeps running.
            mUIHandler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            AppLog2.e(TAG, "destroy error", e);
        }

    }

    @Override
    public void dispatch(final List<IDispatchCallback> callbacks, final CallbackInfo info,
                         final ConcurrentHashMap<IDispatchCallback, IDispatchControl> controlHashMap,
                         final List<String> tags) {
        // The lists and map are captured by reference, so any change made to them before the
        // Runnable runs is seen by the delivery.
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                mEventHandler.dispatch(callbacks, info, controlHashMap, tags);
            }
        });
    }

    @Override
    public void dispatch(final List<IDispatchCallback> callbacks, final CallbackInfo info) {
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                mEventHandler.dispatch(callbacks, info);
            }
        });
    }
}
