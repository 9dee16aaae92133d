/*
 * Emits a single 0L after a delay and then completes, by scheduling a TimerObserver on the given
 * scheduler. The observer is also the downstream's Disposable and holds the scheduled task, so
 * disposing it cancels the timer.
 */
package unnamed;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;
import io.reactivex.rxjava3.internal.disposables.EmptyDisposable;
import io.reactivex.rxjava3.core.Scheduler;

/**
 * Observable that signals a {@code 0L} after the given delay.
 */
public final class TimerObservable3 extends Observable4<Long> {
    public final Scheduler scheduler;
    public final long delay;
    public final TimeUnit unit;

    public TimerObservable3(long delay, TimeUnit unit, Scheduler scheduler) {
        this.delay = delay;
        this.unit = unit;
        this.scheduler = scheduler;
    }

    @Override
    public void subscribeActual(ReactiveObserver<? super Long> s) {
        TimerObserver ios = new TimerObserver(s);
        // onSubscribe comes before scheduling, so the downstream can dispose before the task
        // exists.
        s.onSubscribe(ios);
        io.reactivex.rxjava3.disposables.Disposable sd = scheduler.scheduleDirect(ios, delay, unit);
        // trySet stores the scheduled task only if the slot is still empty. If dispose() already
        // ran, the task is disposed instead.
        ios.setResource(sd);
    }

    public static final class TimerObserver
            extends AtomicReference<io.reactivex.rxjava3.disposables.Disposable>
            implements Disposable, Runnable {
        public static final long serialVersionUID = -2809475196591179431L;

        public final ReactiveObserver<? super Long> downstream;

        public TimerObserver(ReactiveObserver<? super Long> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            return get() == DisposableHelper.DISPOSED;
        }

        @Override
        public void run() {
            if (!isDisposed()) {
                downstream.onNext(0L);
                // Swapping in EmptyDisposable before onComplete releases the finished task, so a
                // later dispose() has nothing left to cancel.
                lazySet(EmptyDisposable.INSTANCE);
                downstream.onComplete();
            }
        }

        public void setResource(io.reactivex.rxjava3.disposables.Disposable d) {
            DisposableHelper.trySet(this, d);
        }
    }

}
