/*
 * Completes its observer once after a fixed delay on the given scheduler, emitting no values or
 * errors. Each subscription creates a DelayedDisposable, hands it to the observer first, then
 * schedules it and records the scheduler's handle in it through DisposableSentinel.replace.
 */
package unnamed;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.rxjava3.core.Scheduler;

public final class DelayedCompletable extends Observable5 {
    public final long delay;
    public final TimeUnit unit;
    public final Scheduler scheduler;

    public DelayedCompletable(long delay, TimeUnit unit, Scheduler scheduler) {
        this.delay = delay;
        this.unit = unit;
        this.scheduler = scheduler;
    }

    @Override
    public void subscribeActual(final RxObserverCallback observer) {
        DelayedDisposable parent = new DelayedDisposable(observer);
        // The observer receives the disposable before any scheduling, so it holds a handle from
        // the start of the subscription.
        observer.onSubscribe(parent);

        io.reactivex.rxjava3.disposables.Disposable f = scheduler.scheduleDirect(parent, delay, unit);

        parent.setFuture(f);
    }

    /**
     * The referenced value is the scheduled task's handle; run is the scheduled task itself and
     * only signals completion downstream.
     */
    public static final class DelayedDisposable extends AtomicReference<Disposable> implements Disposable, Runnable {

        public static final long serialVersionUID = 3167244060586201109L;

        public final RxObserverCallback downstream;

        public DelayedDisposable(final RxObserverCallback downstream) {
            this.downstream = downstream;
        }

        @Override
        public void dispose() {
            DisposableSentinel.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            return DisposableSentinel.isDisposed(get());
        }

        @Override
        public void run() {
            downstream.onComplete();
        }

        public void setFuture(io.reactivex.rxjava3.disposables.Disposable future) {
            DisposableSentinel.replace(this, future);
        }
    }
}
