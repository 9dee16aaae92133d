package unnamed;

import android.os.Handler;

import java.util.concurrent.Future;

/**
 * The handle of a runnable posted to a {@link Handler}: cancelling removes it from the handler's
 * queue (and cancels it too when it is a {@link Future}, such as a worker thread's future task).
 */
public final class HandlerFuture implements CancelableTask {
    private final Handler handler;
    private final Runnable runnable;
    private volatile boolean canceled;

    private HandlerFuture(Handler handler, Runnable runnable) {
        this.handler = handler;
        this.runnable = runnable;
    }

    public static HandlerFuture create(Handler handler, Runnable runnable) {
        return new HandlerFuture(handler, runnable);
    }

    public static HandlerFuture of(Handler handler, Runnable runnable) {
        return new HandlerFuture(handler, runnable);
    }

    @Override
    public void cancel() {
        canceled = true;
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
        if (runnable instanceof Future) {
            ((Future<?>) runnable).cancel(false);
        }
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }
}
