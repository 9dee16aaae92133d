/*
 * Wraps a callback object in a dynamic proxy for one of its interfaces, so calls made after the
 * receiver is gone return a default value instead of reaching it. With a LifecycleOwner, the
 * handler holds the target strongly and drops it on ON_DESTROY. Without one, it holds only a weak
 * reference and leaves release to garbage collection. Every interface call lands in invoke, which
 * forwards to the current target. It returns the return type's default when there is no target or
 * reflection fails.
 */
package com.huawei.reader.utils.handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import unnamed.AppLog2;
import unnamed.CastUtils;
import unnamed.ReflectUtils2;
import unnamed.StringUtils4;

/**
 * 基于动态代理实现消息的安全发送，被通知的接收方释放后调用返回默认值而不会引发空指针。
 */
public class LiveDataHandler<T> implements InvocationHandler, LifecycleEventObserver {
    /**
     * tag
     */
    public final String tag;

    /**
     * 被代理的消息接收方
     */
    public T target;

    /**
     * 消息接收方的弱引用
     */
    public WeakReference<T> targetRef;

    public LiveDataHandler(@NonNull T target, @Nullable LifecycleOwner lifecycleOwner, @Nullable String tag) {
        // An empty tag falls back to the default log tag.
        this.tag = StringUtils4.isEmpty(tag) ? "ReaderUtils_LiveDataHandler" : tag;
        if (lifecycleOwner != null) {
            this.target = target;
            // Registering as an observer makes onStateChanged clear target on ON_DESTROY; until
            // then the strong reference keeps the receiver alive.
            lifecycleOwner.getLifecycle().addObserver(this);
        } else {
            this.targetRef = new WeakReference<>(target);
        }
    }

    /**
     * 创建通用代理消息接收方
     *
     * @param target 可用于接收消息的实现类
     * @param callback 表示被调用的接口
     * @param lifecycleOwner 表示Lifecycle的生命周期的拥有
     * @param <T> 接口{@link R}的实现类
     * @param <R> 可用于接受消息的接口，接口定义方法建议不要含有返回值，即纯粹的消息接收
     * @return 消息接收器
     */
    public static <T extends R, R> R get(T target, Class<R> callback, LifecycleOwner lifecycleOwner) {
        return get(target, callback, "ReaderUtils_LiveDataHandler", lifecycleOwner);
    }

    /**
     * 创建通用代理消息接收方
     *
     * @param target 可用于接收消息的实现类
     * @param callback 表示被调用的接口
     * @param tag 表示日志打印的前缀
     * @param lifecycleOwner 表示Lifecycle的生命周期的拥有
     * @param <T> 接口{@link R}的实现类
     * @param <R> 可用于接受消息的接口，接口定义方法建议不要含有返回值，即纯粹的消息接收
     * @return 消息接收器
     */
    public static <T extends R, R> R get(@NonNull T target, @NonNull Class<R> callback, @Nullable String tag,
                                         @Nullable LifecycleOwner lifecycleOwner) {
        // A null argument or a callback class that is not an interface skips proxying, and the
        // caller gets the raw target back without any lifecycle protection.
        if (target != null && callback != null && callback.isInterface()) {
            R dataHandler = CastUtils.cast(Proxy.newProxyInstance(callback.getClassLoader(),
                new Class[] {callback}, new LiveDataHandler<>(target, lifecycleOwner, tag)), callback);
            // If the cast yields null, the unwrapped target is returned instead of the proxy.
            target = dataHandler == null ? target : (T) dataHandler;
        }
        return target;
    }

    private T getTarget() {
        // The strong field takes priority. In lifecycle mode targetRef is never set, so once
        // ON_DESTROY clears target the result is null.
        T t = target != null ? target : (targetRef == null ? null : targetRef.get());
        return t;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        T callback;
        try {
            Method currentMethod = method;
            callback = getTarget();
            if (callback == null) {
                AppLog2.i(tag, "ON_DESTROY callback is null");
                // Returning the type's default instead of throwing lets callers ignore the
                // receiver's lifetime, which is why interface methods without return values suit
                // this proxy best.
                return ReflectUtils2.getDefaultValue(currentMethod.getReturnType());
            }
            return currentMethod.invoke(callback, args);
        } catch (IllegalAccessException e) {
            AppLog2.e(tag, "invoke method failed, can not access.");
        } catch (InvocationTargetException e) {
            // Exceptions thrown by the receiver itself arrive wrapped in
            // InvocationTargetException; they are logged and swallowed, not rethrown to the
            // caller.
            AppLog2.e(tag, "invoke method failed, invalid target.", e);
        }
        return ReflectUtils2.getDefaultValue(method.getReturnType());
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        // Only ON_DESTROY is handled; every other event leaves the target in place.
        if (event == Lifecycle.Event.ON_DESTROY) {
            AppLog2.i(tag, "onStateChanged ON_DESTROY release callback");
            target = null;
        }
    }
}
