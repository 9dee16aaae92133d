/*
 * A `Handler` that forwards each message to an `IHandlerProcessor` it holds only through a weak
 * reference. This lets the processor be garbage-collected while messages are still queued.
 * Messages that arrive after collection are dropped silently.
 */
package com.huawei.reader.utils.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 使用弱引用的Handler辅助类，由于持有弱引用的Handler的对象在内存不足的情况下会被回收，所以使用本工具类时要自行作null检查
 */
public class WeakReferenceHandler extends Handler {
    public final WeakReference<IHandlerProcessor> weakReference;

    /**
     * 指定处理类
     *
     * @param processor 消息处理类
     */
    public WeakReferenceHandler(IHandlerProcessor processor) {
        // The no-looper form binds the handler to the Looper of the constructing thread.
        this.weakReference = new WeakReference<>(processor);
    }

    /**
     * 指定类类型和loop
     *
     * @param processor               消息处理类
     * @param weakReferenceLooper     指定的looper
     */
    public WeakReferenceHandler(IHandlerProcessor processor, WeakReference<Looper> weakReferenceLooper) {
        // The looper is dereferenced once here, so only the processor stays weakly held
        // afterwards.
        super(weakReferenceLooper.get());
        this.weakReference = new WeakReference<>(processor);
    }

    @Override
    public void handleMessage(Message msg) {
        IHandlerProcessor processor = this.weakReference.get();
        // A collected processor means the message is ignored without error.
        if (processor != null) {
            // 处理消息
            processor.processMessage(msg);
        }
    }


}
