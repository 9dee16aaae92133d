package unnamed;

import java.util.concurrent.CountDownLatch;

/**
 * An observer that a waiting thread reads once its latch is down: the subclass keeps the value or
 * the error and counts down; completion counts down too. Disposing it disposes the source, now or
 * as soon as the source hands over its disposable.
 */
public abstract class BaseResultSubscriber<T> extends CountDownLatch
        implements ReactiveObserver<T>, Disposable {
    public T value;

    public Throwable error;

    public Disposable disposable;

    public volatile boolean cancelled;

    public BaseResultSubscriber() {
        super(1);
    }

    @Override
    public final void onSubscribe(Disposable d) {
        this.disposable = d;
        if (cancelled) {
            d.dispose();
        }
    }

    @Override
    public final void onComplete() {
        countDown();
    }

    @Override
    public final void dispose() {
        cancelled = true;
        Disposable d = this.disposable;
        if (d != null) {
            d.dispose();
        }
    }

    @Override
    public final boolean isDisposed() {
        return cancelled;
    }
}
