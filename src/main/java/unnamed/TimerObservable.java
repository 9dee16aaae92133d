/*
 * Emits a single 0L to the observer after the given delay on the given scheduler. subscribeActual
 * first hands the observer a TimerDisposable, then schedules it and stores the returned task in
 * it. The TimerDisposable is itself the Runnable that delivers the value, and disposing it acts on
 * the stored task.
 */
package unnamed;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.rxjava3.core.Scheduler;

public final class TimerObservable extends Observable6<Long> {
    public final long delay;
    public final TimeUnit unit;
    public final Scheduler scheduler;

    public TimerObservable(long delay, TimeUnit unit, Scheduler scheduler) {
        this.delay = delay;
        this.unit = unit;
        this.scheduler = scheduler;
    }

    @Override
    public void subscribeActual(final SingleResultObserver<? super Long> observer) {
        TimerDisposable timerDisposable = new TimerDisposable(observer);
        // onSubscribe comes first so that the observer holds the disposable before the scheduled
        // task can fire.
        observer.onSubscribe(timerDisposable);
        // The scheduled task is kept through DisposableSentinel.replace on this reference, which
        // dispose() also acts on.
        timerDisposable.setFuture(this.scheduler.scheduleDirect(timerDisposable, this.delay, this.unit));
    }

    public static final class TimerDisposable extends AtomicReference<Disposable>
            implements Disposable, Runnable {
        public static final long serialVersionUID = 8465401857522493082L;

        public final SingleResultObserver<? super Long> downstream;

        public TimerDisposable(final SingleResultObserver<? super Long> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void dispose() {
            DisposableSentinel.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            // Reads the reference held in this AtomicReference, which is the same one that
            // setFuture replaces and dispose acts on.
            return DisposableSentinel.isDisposed(get());
        }

        @Override
        public void run() {
            this.downstream.onSuccess(0L);
        }

        public void setFuture(io.reactivex.rxjava3.disposables.Disposable disposable) {
            DisposableSentinel.replace(this, disposable);
        }
    }
}
