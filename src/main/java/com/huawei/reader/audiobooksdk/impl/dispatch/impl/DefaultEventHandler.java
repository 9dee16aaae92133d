/*
 * Delivers one event to a list of callbacks by reflection, on whatever thread calls dispatch. For
 * each non-null callback it looks up the public method named in the CallbackInfo, using the info's
 * parameter classes when there are any, and invokes it. An optional map of per-callback controls
 * can skip a callback for a given file id. The two-argument form runs the same loop with no
 * controls.
 */
package com.huawei.reader.audiobooksdk.impl.dispatch.impl;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.audiobooksdk.impl.dispatch.CallbackInfo;
import com.huawei.reader.common.dispatch.IDispatchCallback;
import com.huawei.reader.audiobooksdk.impl.dispatch.IDispatchControl;
import com.huawei.reader.audiobooksdk.impl.dispatch.IDispatchHandler;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class DefaultEventHandler implements IDispatchHandler {
    private static final String TAG = "DefaultEventHandler";

    @Override
    public void dispatch(List<IDispatchCallback> list, CallbackInfo callbackInfo,
        ConcurrentHashMap<IDispatchCallback, IDispatchControl> controls, String fileId) {
        // The try wraps the whole loop, so one reflection failure is logged and the callbacks
        // after it in the list are not called.
        try {
            for (IDispatchCallback cb : list) {
                if (cb == null) {
                    continue;
                }
                // A callback with no entry in the map is always called; one with a control is
                // skipped when accept(fileId) returns false.
                if (controls != null) {
                    IDispatchControl control = controls.get(cb);
                    if (control != null && !control.accept(fileId)) {
                        continue;
                    }
                }
                // The method is looked up on the callback's runtime class; msgs become the
                // argument array, so their count and order must match msgClazzs.
                if (callbackInfo.getMsgClazzs() != null && callbackInfo.getMsgClazzs().length != 0) {
                    cb.getClass().getMethod(callbackInfo.getMethodName(), callbackInfo.getMsgClazzs())
                        .invoke(cb, callbackInfo.getMsgs());
                } else {
                    // With no parameter classes, a no-argument method is looked up and msgs are
                    // ignored.
                    cb.getClass().getMethod(callbackInfo.getMethodName()).invoke(cb);
                }
            }
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            Logger.e(TAG, "dispath error", e);
        } catch (Exception e) {
            Logger.e(TAG, "dispath error", e);
        }
    }

    @Override
    public void dispatch(List<IDispatchCallback> list, CallbackInfo callbackInfo) {
        // Null controls turn off the control check, so fileId is never read.
        dispatch(list, callbackInfo, null, "");
    }

    @Override
    public void destroy() {

    }
}
