/*
 * Lets a Runnable be posted without the queue keeping it alive. A constructor given a holder
 * deposits the object with that holder and keeps a weak reference to itself. transfer replaces
 * such a Runnable with a wrapper that holds only that weak reference, so running the wrapper after
 * the object is collected just logs and returns. Any other Runnable, or one built without a
 * holder, comes back from transfer unchanged.
 */
package com.huawei.hvi.ability.util.concurrent;

import com.huawei.hvi.ability.component.log.Logger;

import java.lang.ref.WeakReference;

/**
 * <实现自动释放的任务类接口>
 *
 */
public abstract class AutoReleaseRunnable implements Runnable {
    public static final String TAG = "AutoReleaseRunnable";

    public final WeakReference<AutoReleaseRunnable> ref;

    /**
     * 构造函数，需要传入缓存器用于缓存自己
     *
     * @param cache 缓存器
     */
    public AutoReleaseRunnable(AutoReleaseNestedHolder cache) {
        if (cache == null) {
            // A null reference marks the object as not auto-released, which makes transfer return
            // it unchanged.
            ref = null;
            Logger.i(TAG, "deposit holder is null");
        } else {
            // 如果holder有值则放入holder中
            cache.deposit(this);
            ref = new WeakReference<AutoReleaseRunnable>(this);
        }
    }

    /**
     * 获取自身的弱引用
     *
     * @return 弱引用
     */
    private WeakReference<AutoReleaseRunnable> getRef() {
        return ref;
    }

    // Runnable将进行线程切换的对象统一转为AutoReleaseRunnable, 避免造成对象泄露

    /**
     * 静态方法用于转移对象，将原Runnable类型对象转换为带弱引用的适配器
     * 也可用于判断是否为AutoReleaseRunnable, 如果转换前后返回为原对象,
     * 则表示该Runnable对象为非AutoReleaseRunnable对象，反之为AutoReleaseRunnable对象
     *
     * @param source 原Runnable对象
     * @return 适配处理后的Runnable对象
     */
    public static Runnable transfer(Runnable source) {
        WeakReference<AutoReleaseRunnable> sourceRef = (source instanceof AutoReleaseRunnable) ?
                ((AutoReleaseRunnable) source).getRef() : null;
        // 如果不是自动释放类型，则原对象直接返回
        if (sourceRef == null) {
            // Returning the same object lets callers tell, by comparing identity, whether wrapping
            // took place.
            return source;
        }
        // 反之则返回包装对象
        return new AutoReleaseRunnableWrapper(source);
    }

    /**
     * 自动释放Runnable包装对象，以弱引用持有释放的Runnable，当运行时如果已经释放掉则不进行处理
     *
     */
    public static final class AutoReleaseRunnableWrapper implements Runnable {
        public final WeakReference<AutoReleaseRunnable> autoReleaseRunnableRef;

        private AutoReleaseRunnableWrapper(Runnable impl) {
            // Stores only the weak reference and never the source, so the wrapper itself does not
            // keep the runnable reachable.
            autoReleaseRunnableRef = (impl instanceof AutoReleaseRunnable) ? ((AutoReleaseRunnable) impl).getRef() : null;
        }

        @Override
        public void run() {
            // 判断引用中对象是否存在
            if (autoReleaseRunnableRef != null) {
                Runnable autoReleaseRunnable = autoReleaseRunnableRef.get();
                if (autoReleaseRunnable != null) {
                    // 如果不为空则调用实际的run方法
                    autoReleaseRunnable.run();
                } else {
                    // 如果为空则不处理
                    Logger.i(TAG, "runnable is released");
                }
            }
        }
    }
}
