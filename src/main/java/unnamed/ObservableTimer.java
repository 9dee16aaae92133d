/*
 * A Flowable that emits the single value 0 after delay in unit on scheduler and then completes.
 * Each subscriber gets its own TimerObserver, which is passed to the subscriber before the delayed
 * task is scheduled and which holds that task's disposable. If no request has arrived by the time
 * the task runs, it signals MissingBackpressureException instead of the value.
 */
package unnamed;

import io.reactivex.rxjava3.exceptions.MissingBackpressureException;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Flowable;
import org.reactivestreams.Subscriber;

public final class ObservableTimer extends Flowable<Long> {
    public final Scheduler scheduler;
    public final TimeUnit unit;
    public final long delay;

    public ObservableTimer(long delay, TimeUnit unit, Scheduler scheduler) {
        this.delay = delay;
        this.unit = unit;
        this.scheduler = scheduler;
    }

    @Override
    public void subscribeActual(Subscriber<? super Long> observer) {
        TimerObserver ds = new TimerObserver(observer);
        observer.onSubscribe(ds);

        // The scheduled task runs ds itself; its disposable is stored through setResource so that
        // cancel can reach it.
        ds.setResource(scheduler.scheduleDirect(ds, delay, unit));
    }

    public static final class TimerObserver extends AtomicReference<Disposable>
            implements Runnable, Subscription {
        public static final long serialVersionUID = -2809475196591179431L;
        public final Subscriber<? super Long> downstream;

        /**
         * Set once any valid request arrives. The amount does not matter, since only one value is
         * ever emitted.
         */
        public volatile boolean requested;

        public TimerObserver(Subscriber<? super Long> actual) {
            this.downstream = actual;
        }

        @Override
        public void cancel() {
            DisposableSentinel.dispose(this);
        }

        @Override
        public void request(long n) {
            if (SubscriptionStates.validate(n)) {
                requested = true;
            }
        }

        @Override
        public void run() {
            // No signal is sent if the subscription was cancelled before the delay ended.
            if (get() != DisposableSentinel.DISPOSED) {
                if (requested) {
                    downstream.onNext(0L);
                    // The reference is replaced before onComplete, so the finished timer no longer
                    // holds the scheduled task.
                    lazySet(Disposables.empty());
                    downstream.onComplete();
                } else {
                    lazySet(Disposables.empty());
                    downstream.onError(new MissingBackpressureException("Can't deliver value due to lack of requests"));
                }
            }
        }

        public void setResource(io.reactivex.rxjava3.disposables.Disposable d) {
            DisposableSentinel.trySet(this, d);
        }
    }
}
