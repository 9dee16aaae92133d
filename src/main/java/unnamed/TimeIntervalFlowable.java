/*
 * Wraps a source stream so that each item is emitted paired with the time elapsed since the
 * previous item, measured by the given scheduler's clock in the given unit. The subscriber passes
 * requests, cancellation, completion and errors straight through; only onNext changes the data.
 */
package unnamed;

import java.util.concurrent.TimeUnit;
import io.reactivex.rxjava3.core.Scheduler;

public final class TimeIntervalFlowable<T> extends AbstractSourceObservable<T, Timed<T>> {
    public final Scheduler scheduler;
    public final TimeUnit unit;

    public TimeIntervalFlowable(Observable7<T> source, TimeUnit unit, Scheduler scheduler) {
        super(source);
        this.scheduler = scheduler;
        this.unit = unit;
    }

    @Override
    public void subscribeActual(StreamObserver<? super Timed<T>> observer) {
        source.subscribe(new TimeIntervalSubscriber<T>(observer, unit, scheduler));
    }

    public static final class TimeIntervalSubscriber<T> implements SubscribeObserver<T>, Subscription {

        public Subscription upstream;

        /**
         * Scheduler time of the last item, or of the subscription before the first item arrives.
         */
        public long lastTime;

        public final StreamObserver<? super Timed<T>> downstream;

        public final Scheduler scheduler;

        public final TimeUnit unit;

        public TimeIntervalSubscriber(StreamObserver<? super Timed<T>> actual, TimeUnit unit,
                               Scheduler scheduler) {
            this.downstream = actual;
            this.scheduler = scheduler;
            this.unit = unit;
        }

        @Override
        public void cancel() {
            upstream.cancel();
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        @Override
        public void onError(Throwable t) {
            downstream.onError(t);
        }

        @Override
        public void onNext(T t) {
            // Example: subscribed at 100, items at 130 and 175 give deltas of 30 and 45 in unit.
            long now = scheduler.now(unit);

            long last = lastTime;
            lastTime = now;

            long delta = now - last;

            downstream.onNext(new Timed<T>(t, delta, unit));
        }

        @Override
        public void onSubscribe(Subscription s) {
            if (SubscriptionStates.validate(this.upstream, s)) {
                // The clock is read and upstream stored only when validate accepts s, and before
                // onSubscribe is forwarded, so the first item's delta is measured from
                // subscription.
                lastTime = scheduler.now(unit);
                this.upstream = s;

                downstream.onSubscribe(this);
            }
        }

        @Override
        public void request(long n) {
            upstream.request(n);
        }
    }
}
