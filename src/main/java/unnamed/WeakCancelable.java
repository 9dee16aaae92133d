/*
 * A cancel handle that holds its request only through a weak reference, so the handle does not
 * keep the request alive. cancel forwards to the request at most once and then drops the
 * reference. isCanceled also reports true once the reference is gone or the request has been
 * collected.
 */
package unnamed;

import java.lang.ref.WeakReference;

/**
 * 弱引用请求的取消句柄，使用弱引用，防止内存泄露
 *
 */
public class WeakCancelable implements Cancelable2 {

    /**
     * 原始请求对象的弱引用
     */
    public WeakReference<BaseRequest2<?, ?>> taskRef;

    /**
     * 是否已置为取消状态
     */
    public boolean canceled;

    /**
     * 构造函数
     *
     * @param task 原始请求
     */
    public WeakCancelable(BaseRequest2<?, ?> task) {
        taskRef = new WeakReference<BaseRequest2<?, ?>>(task);
    }

    @Override
    public void cancel() {
        // 避免多次调用
        if (canceled) {
            return;
        }

        boolean isValid = taskRef != null;

        // If the request has already been collected, get() returns null and there is nothing to
        // forward the cancel to.
        if (isValid == true) {
            BaseRequest2<?, ?> task = taskRef.get();
            if (task != null) {
                task.cancel();
            }
            taskRef = null;
        }

        canceled = true;
    }

    @Override
    public boolean isCanceled() {
        // A cleared or dropped reference sets the flag for good, so any later cancel call returns
        // early.
        if (taskRef == null || taskRef.get() == null) {
            canceled = true;
        }
        return canceled;
    }
}
