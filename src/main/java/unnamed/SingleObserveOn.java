/*
 * Moves delivery of a single result onto a Scheduler. Each terminal call records its value or
 * error, then schedules the ObserveOnObserver itself as a Runnable through scheduleDirect. run
 * later replays that outcome to the downstream on the scheduler's thread. The observer is itself
 * the AtomicReference holding the current Disposable: first the upstream's, then the scheduled
 * task's.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.rxjava3.core.Scheduler;

/**
 * 指定观察者所运行的线程.
 */
public final class SingleObserveOn<T> extends SourceOperator2<T, T> {

    public final Scheduler scheduler;

    public SingleObserveOn(final EmitterSource<T> emitterSource, final Scheduler scheduler) {
        super(emitterSource);
        this.scheduler = scheduler;
    }

    @Override
    public void subscribeActual(final ResultObserver<? super T> downstream) {
        upstream.subscribe(new ObserveOnObserver<T>(downstream, scheduler));
    }

    public static final class ObserveOnObserver<T> extends AtomicReference<Disposable> implements ResultObserver<T>, Disposable, Runnable {

        public static final long serialVersionUID = 8571289934935992137L;

        public final ResultObserver<? super T> downstream;

        public final Scheduler scheduler;

        public T value;

        public Throwable error;

        public ObserveOnObserver(final ResultObserver<? super T> downstream, final Scheduler scheduler) {
            this.downstream = downstream;
            this.scheduler = scheduler;
        }

        @Override
        public void onSubscribe(final Disposable cancelable) {
            // The downstream receives this observer as its Disposable only when setOnce succeeds.
            if (DisposableSentinel.setOnce(this, cancelable)) {
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(final T value) {
            this.value = value;
            // The value is stored before scheduling so run can read it. The task's disposable then
            // replaces the upstream's, so a later dispose reaches the pending delivery.
            DisposableSentinel.replace(this, scheduler.scheduleDirect(this));
        }

        @Override
        public void onError(final Throwable e) {
            this.error = e;
            DisposableSentinel.replace(this, scheduler.scheduleDirect(this));
        }

        @Override
        public void onComplete() {
            DisposableSentinel.replace(this, scheduler.scheduleDirect(this));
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
            // An error takes precedence over a value. A null value means completion. Fields are
            // cleared before delivery.
            Throwable ex = error;
            if (ex != null) {
                error = null;
                downstream.onError(ex);
            } else {
                T v = value;
                if (v != null) {
                    value = null;
                    downstream.onSuccess(v);
                } else {
                    downstream.onComplete();
                }
            }
        }
    }
}
