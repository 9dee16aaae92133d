/*
 * Delivers one event synchronously to a list of callbacks by reflection. For each non-null
 * callback it looks up a public method named by CallbackInfo, with the parameter types
 * CallbackInfo lists, and invokes it with the messages. When a control map is given, a callback
 * that has a control is called only if that control accepts the tags, while a callback with no
 * control is still called. A failure on one callback is logged and the loop moves on to the next.
 */
package com.huawei.reader.common.dispatch.impl;

import com.huawei.reader.common.dispatch.CallbackInfo;
import com.huawei.reader.common.dispatch.IDispatchCallback;
import com.huawei.reader.common.dispatch.IDispatchControl;
import com.huawei.reader.common.dispatch.IDispatchHandler;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.AppLog2;

public class DefaultEventHandler implements IDispatchHandler {
    public static final String TAG = "DefaultEventHandler";

    @Override
    public void dispatch(List<IDispatchCallback> callbacks, CallbackInfo info, ConcurrentHashMap<IDispatchCallback,
            IDispatchControl> controlHashMap, List<String> tags) {
        for (IDispatchCallback callback : callbacks) {
            if (callback == null) {
                continue;
            }
            try {
                if (controlHashMap != null) {
                    IDispatchControl control = controlHashMap.get(callback);
                    if (control == null || control.accept(tags)) {
                        if (info.getMsgClazzs() == null || info.getMsgClazzs().length == 0) {
                            // A null or empty parameter-type array selects the no-argument method,
                            // and any messages are ignored.
                            callback.getClass().getMethod(info.getMethodName()).invoke(callback);
                        } else {
                            // getMethod finds only public methods, including inherited ones. The
                            // message values must match the listed classes in order, or invoke
                            // throws and the catch below logs it.
                            callback.getClass().getMethod(info.getMethodName(), info.getMsgClazzs())
                                    .invoke(callback, info.getMsgs());
                        }
                    }
                } else {
                    if (info.getMsgClazzs() == null || info.getMsgClazzs().length == 0) {
                        callback.getClass().getMethod(info.getMethodName()).invoke(callback);
                    } else {
                        callback.getClass().getMethod(info.getMethodName(), info.getMsgClazzs()).
                                invoke(callback, info.getMsgs());
                    }
                }
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                // An exception thrown inside the callback arrives wrapped in
                // InvocationTargetException, and logging it here lets later callbacks still run.
                AppLog2.e(TAG, "dispatch error", e);
            }catch (Exception e) {
                // Anything else, such as a null info or an argument of the wrong type, is logged
                // the same way.
                AppLog2.e(TAG, "dispatch error", e);
            }
        }

    }


    /**
     * Holds no thread or queue, so there is nothing to release.
     */
    @Override
    public void destroy() {

    }

    @Override
    public void dispatch(List<IDispatchCallback> callbacks, CallbackInfo info) {
        // A null map skips the control check, so every non-null callback receives the event.
        dispatch(callbacks, info, null, null);
    }

}
