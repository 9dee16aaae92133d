/*
 * Listener that holds its target only weakly, so a registered subscriber does not keep a view or
 * other object alive. Messages reach onEventMessageReceiveIfExist only while the target is still
 * reachable. Used with BaseSubscriber, shouldUnRegister turns true once the target is collected.
 * The subscriber then unregisters itself on the next matching message instead of delivering it.
 */
package com.huawei.hvi.ability.component.eventbus;

import androidx.annotation.NonNull;

import com.huawei.hvi.ability.component.log.Logger;

import java.lang.ref.WeakReference;

/**
 * 接收消息，用于弱引用View防止View释放再使用导致空指针异常
 */
public abstract class WeakRefMessageReceiver<T> implements IEventMessageReceiver, IAutoUnRegisterReceiver {
    public static final String TAG = "WeakRefMessageReceiver";
    public final WeakReference<T> weakReference;

    public WeakRefMessageReceiver(@NonNull T referent) {
        weakReference = new WeakReference<>(referent);
        Logger.d(TAG, "create weakReference:" + weakReference + "|" + referent);
    }

    @Override
    public final void onEventMessageReceive(EventMessage eventMessage) {
        // Reading the reference once into a local keeps the target reachable for the whole
        // callback, where a second get could return null.
        final T v = weakReference.get();
        if (v != null) {
            onEventMessageReceiveIfExist(eventMessage, v);
        } else {
            Logger.w(TAG, "onEventMessageReceive view has recycled!");
        }
    }

    /**
     * onEventMessageReceive回调，当弱引用仍持有T类型的对象时调用
     *
     * @param eventMessage EventMessage
     * @param v 对象
     */
    public abstract void onEventMessageReceiveIfExist(EventMessage eventMessage, @NonNull T v);

    @Override
    public boolean shouldUnRegister() {
        Logger.d(TAG, "check weakReference" + weakReference + "|" + weakReference.get());
        return weakReference.get() == null;
    }
}
