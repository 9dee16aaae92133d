package com.huawei.hvi.ability.util.concurrent;

import android.os.Message;

import com.huawei.hvi.ability.component.log.Logger;
import unnamed.Cancelable;

/**
 * worker线程
 *
 */
public final class WorkerThread {
    public static final String TAG = "WorkerThread";

    /**
     * 线程对应的处理器
     */
    public final WorkerHandler impl;

    /**
     * 线程名称
     */
    public final String workerName;

    /**
     * A handle tied to one name. The handler behind it may later be released and rebound to
     * another name.
     */
    public WorkerThread(WorkerHandler impl, String workerName) {
        this.impl = impl;
        this.workerName = workerName;
    }

    /**
     * Handlers are pooled and rebound after release. The name check keeps a stale handle from
     * acting on the new owner's thread.
     */
    private boolean checkValid() {
        return impl != null && impl.isBoundTo(workerName);
    }

    /**
     * 获取线程ID
     *
     * @return 线程ID
     */
    public long getThreadId() {
        if (!checkValid()) {
            Logger.i(TAG, "worker released, invalid thread id.");
            // -1 means the handle no longer owns a thread.
            return -1;
        }
        return impl.getThreadId();
    }

    /**
     * 是否设置消息处理器
     *
     * @return true表示消息处理器已经设置
     */
    public boolean isSetMessageProcessor() {
        if (!checkValid()) {
            Logger.i(TAG, "worker released, can not judge processor set");
            return false;
        }
        return impl.hasMessageProcessor();
    }

    /**
     * 将新任务提交到队列尾部执行
     * 同{@link WorkerHandler#post(Runnable) }
     *
     * @param runnable 任务
     * @return {@link Cancelable}
     */
    public Cancelable post(Runnable runnable) {
        if (!checkValid()) {
            Logger.i(TAG, "worker released, can not post");
            // Invalid handles return EmptyCancelable.get() here, and the void methods become
            // no-ops that only log.
            return EmptyCancelable.get();
        }
        return impl.post(runnable);
    }

    /**
     * 将新任务提交到队列尾部，延迟执行
     * 同{@link WorkerHandler#postDelayed(Runnable, long) }
     *
     * @param runnable    任务
     * @param delayMillis 延迟执行毫秒数
     * @return {@link Cancelable}
     */
    public Cancelable postDelayed(Runnable runnable, long delayMillis) {
        if (!checkValid()) {
            Logger.i(TAG, "worker released, can not post delay");
            return EmptyCancelable.get();
        }
        return impl.postDelayed(runnable, delayMillis);
    }

    /**
     * 删除队列中指定类型元素
     *
     * @param what 元素类型
     */
    public void removeMessages(int what) {
        if (!checkValid()) {
            Logger.i(TAG, "worker released, can not remove");
            return;
        }
        impl.removeMessages(what);
    }

    /**
     * 将新任务提交到队列尾部执行
     * 同{@link WorkerHandler#sendMessage(Message) }
     *
     * @param msg 任务
     */
    public void sendMessage(Message msg) {
        if (!checkValid()) {
            Logger.i(TAG, "worker released, can not send");
            return;
        }
        impl.sendMessage(msg);
    }

    /**
     * 将新任务提交到队列尾部，延迟执行
     * 同{@link WorkerHandler#sendMessageDelayed(Message, long) }
     *
     * @param msg         任务
     * @param delayMillis 延迟执行毫秒数
     */
    public void sendMessageDelayed(Message msg, long delayMillis) {
        if (!checkValid()) {
            Logger.i(TAG, "worker released, can not delay send");
            return;
        }
        impl.sendMessageDelayed(msg, delayMillis);
    }

    /**
     * 设置worker任务处理器
     *
     * @param processor 任务处理器
     */
    public void setMessageProcessor(IMessageProcessor processor) {
        if (!checkValid()) {
            Logger.i(TAG, "worker released, can not set processor");
            return;
        }
        impl.setMessageProcessor(processor);
    }

    public interface IMessageProcessor {
        /**
         * 消息处理
         *
         * @param msg 消息
         */
        void onMessage(Message msg);
    }
}
