/*
 * Wraps a single-result source so that its one value reaches the observer as a Timed holding the
 * time measured on the given scheduler's clock. Subscribing wraps the observer in a
 * TimestampObserver, which records a start time when it is built. It passes itself downstream as
 * the disposable, and on success subtracts the start from the scheduler's current time. Errors
 * pass through unchanged.
 */
package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Timed;
import java.util.concurrent.TimeUnit;

public final class TimestampObservable<T> extends Observable6<Timed<T>> {

    public final EventSource3<T> source;

    public final TimeUnit unit;

    public final Scheduler scheduler;

    public final boolean start;

    public TimestampObservable(EventSource3<T> source,
                               TimeUnit unit, Scheduler scheduler, boolean start) {
        this.source = source;
        this.unit = unit;
        this.scheduler = scheduler;
        this.start = start;
    }

    @Override
    public void subscribeActual(@NonNull SingleResultObserver<? super Timed<T>> observer) {
        this.source.subscribe(new TimestampObserver<>(observer, unit, scheduler, start));
    }

    public static final class TimestampObserver<T>
    implements SingleResultObserver<T>, Disposable {

        public final SingleResultObserver<? super Timed<T>> downstream;

        public final TimeUnit unit;

        public final Scheduler scheduler;

        public final long startTime;

        public Disposable upstream;

        public TimestampObserver(SingleResultObserver<? super Timed<T>> downstream,
                                            TimeUnit unit, Scheduler scheduler, boolean start) {
            this.downstream = downstream;
            this.unit = unit;
            this.scheduler = scheduler;
            // With start false the start is 0, so the reported time is the scheduler's absolute
            // now. With start true, a start at 1000 ms and a success at 1250 ms give 250.
            this.startTime = start ? scheduler.now(unit) : 0L;
        }

        @Override
        public void dispose() {
            // upstream is only assigned in onSubscribe, so it is null before then.
            upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        @Override
        public void onSubscribe(@NonNull Disposable d) {
            // Only when DisposableSentinel.validate accepts d is it stored and the downstream
            // notified; dispose and isDisposed then act on that upstream.
            if (DisposableSentinel.validate(upstream, d)) {
                upstream = d;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(@NonNull T t) {
            long now = scheduler.now(unit);
            downstream.onSuccess(new Timed<>(t, now - startTime, unit));
        }

        @Override
        public void onError(@NonNull Throwable throwable) {
            downstream.onError(throwable);
        }
    }
}
