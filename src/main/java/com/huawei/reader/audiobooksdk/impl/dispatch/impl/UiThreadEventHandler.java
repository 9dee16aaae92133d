/*
 * Posts every dispatch to the main looper and runs it there through a DefaultEventHandler, so
 * callbacks run on the UI thread whichever thread called dispatch. The list and info are captured
 * by reference, so changes made to them before the posted task runs are seen by the delivery.
 * destroy drops the dispatches still queued on this handler.
 */
package com.huawei.reader.audiobooksdk.impl.dispatch.impl;

import android.os.Handler;
import android.os.Looper;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.audiobooksdk.impl.dispatch.CallbackInfo;
import com.huawei.reader.common.dispatch.IDispatchCallback;
import com.huawei.reader.audiobooksdk.impl.dispatch.IDispatchControl;
import com.huawei.reader.audiobooksdk.impl.dispatch.IDispatchHandler;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class UiThreadEventHandler implements IDispatchHandler {
    private static final String TAG = "UiThreadEventHandler";
    /**
     * Bound to the main looper when the object is built, so every posted task runs on the UI
     * thread.
     */
    private Handler mUIHandler = new Handler(Looper.getMainLooper());

    DefaultEventHandler mEventHandler = new DefaultEventHandler();

    @Override
    public void dispatch(final List<IDispatchCallback> list, final CallbackInfo callbackInfo,
        final ConcurrentHashMap<IDispatchCallback, IDispatchControl> controls, final String fileId) {
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                mEventHandler.dispatch(list, callbackInfo, controls, fileId);
            }
        });
    }

    @Override
    public void dispatch(final List<IDispatchCallback> list, final CallbackInfo callbackInfo) {
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                mEventHandler.dispatch(list, callbackInfo);
            }
        });
    }

    @Override
    public void destroy() {
        try {
            // A null token removes all pending callbacks and messages of this handler; a dispatch
            // that is already running is not affected.
            mUIHandler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            Logger.e(TAG, "destroy error", e);
        }
    }
}
