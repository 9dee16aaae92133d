/*
 * Wraps a single-value source so its success value arrives as a Timed, pairing the value with a
 * scheduler time in the given unit. Subscribing creates one TimestampObserver between the source
 * and the listener, which forwards subscription, completion and errors unchanged.
 */
package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;

import java.util.concurrent.TimeUnit;
import io.reactivex.rxjava3.core.Scheduler;

public final class SingleTimestamp<T> extends Observable2<Timed<T>> {

    /**
     * With start true, startTime is taken when the observer is built, at subscription, and the
     * emitted time is the elapsed time since then; with start false, startTime is 0 and the
     * emitted time is the scheduler's current time.
     */
    public static final class TimestampObserver<T> implements ResultObserver<T>, Disposable {

        public final ResultObserver<? super Timed<T>> downstream;

        public final TimeUnit unit;

        public final Scheduler scheduler;

        public final long startTime;

        public Disposable upstream;

        public TimestampObserver(ResultObserver<? super Timed<T>> downstream, TimeUnit unit, Scheduler scheduler, boolean start) {
            this.downstream = downstream;
            this.unit = unit;
            this.scheduler = scheduler;
            this.startTime = start ? scheduler.now(unit) : 0L;
        }

        @Override
        public void dispose() {
            upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        @Override
        public void onSubscribe(@NonNull Disposable d) {
            // Hands itself downstream as the Disposable only after DisposableSentinel.validate
            // accepts d, so dispose and isDisposed act on that upstream.
            if (DisposableSentinel.validate(this.upstream, d)) {
                this.upstream = d;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(@NonNull T value) {
            downstream.onSuccess(new Timed<>(value, scheduler.now(unit) - startTime, unit));
        }

        @Override
        public void onComplete() {
            this.downstream.onComplete();
        }

        @Override
        public void onError(@NonNull Throwable t) {
            this.downstream.onError(t);
        }
    }

    public final Scheduler scheduler;

    public final TimeUnit unit;

    public final boolean start;

    public final EmitterSource<T> source;

    public SingleTimestamp(EmitterSource<T> source, TimeUnit unit, Scheduler scheduler, boolean start) {
        this.source = source;
        this.unit = unit;
        this.scheduler = scheduler;
        this.start = start;
    }

    @Override
    public void subscribeActual(@NonNull ResultObserver<? super Timed<T>> listener) {
        source.subscribe(new TimestampObserver<>(listener, unit, scheduler, start));
    }
}
