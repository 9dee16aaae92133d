/*
 * Emits the value 0 once to each subscriber, after the given delay on the given scheduler. A
 * subscription builds a timer observer that serves as both the disposable given downstream and the
 * task the scheduler runs. The scheduler's disposable for that task is then stored in the
 * observer, so disposing the observer goes through what it holds.
 */
package unnamed;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.rxjava3.core.Scheduler;

/**
 * 定时
 *
 */
public final class TimerObservable2 extends Observable2<Long> {
    public final long delay;
    public final TimeUnit unit;
    public final Scheduler scheduler;

    public TimerObservable2(long delay, TimeUnit unit, Scheduler scheduler) {
        this.delay = delay;
        this.unit = unit;
        this.scheduler = scheduler;
    }

    @Override
    public void subscribeActual(final ResultObserver<? super Long> observer) {
        TimerObserver los = new TimerObserver(observer);
        // The downstream receives the disposable before the task is scheduled, so it holds a
        // handle from the moment it subscribes.
        observer.onSubscribe(los);
        los.setFuture(scheduler.scheduleDirect(los, delay, unit));
    }

    public static final class TimerObserver extends AtomicReference<Disposable> implements Disposable, Runnable {

        public static final long serialVersionUID = 2875964065294031672L;

        public final ResultObserver<? super Long> downstream;

        public TimerObserver(final ResultObserver<? super Long> downstream) {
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
            // Runs on the scheduler once the delay has passed and sends 0L as the success value.
            downstream.onSuccess(0L);
        }

        public void setFuture(io.reactivex.rxjava3.disposables.Disposable d) {
            // Puts the scheduler's disposable into this reference through the sentinel's replace
            // helper.
            DisposableSentinel.replace(this, d);
        }
    }
}
