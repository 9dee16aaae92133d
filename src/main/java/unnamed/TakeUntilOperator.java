/*
 * Delays subscribing to a single-result source until another, stream-style source emits its first
 * item or completes. An error from that trigger goes downstream instead. subscribeActual
 * subscribes only to the trigger. TakeUntilSubscriber then subscribes to the source and passes its
 * result downstream through SingleDisposableObserver.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

public final class TakeUntilOperator<T, U> extends Observable6<T> {

    public final EventSource3<T> source;

    public final EventSourceLite<U> other;

    public TakeUntilOperator(EventSource3<T> source, EventSourceLite<U> other) {
        this.source = source;
        this.other = other;
    }

    @Override
    public void subscribeActual(SingleResultObserver<? super T> observer) {
        TakeUntilSubscriber<T, U> parent = new TakeUntilSubscriber<T, U>(observer, source);

        // The source is not touched here. It is subscribed only when the trigger fires.
        other.subscribe(parent);
    }

    public static final class TakeUntilSubscriber<T, U>
            extends AtomicReference<Disposable>
            implements StreamObserver<U>, Disposable {

        public static final long serialVersionUID = -8565274649390031272L;

        public final SingleResultObserver<? super T> downstream;

        public final EventSource3<T> source;

        public boolean done;

        public Subscription upstream;

        public TakeUntilSubscriber(SingleResultObserver<? super T> actual, EventSource3<T> source) {
            this.downstream = actual;
            this.source = source;
        }

        @Override
        public void onSubscribe(Subscription subscription) {
            if (SubscriptionStates.validate(this.upstream, subscription)) {
                this.upstream = subscription;

                downstream.onSubscribe(this);

                // Requests an unbounded amount so the trigger can emit its first item without
                // waiting for demand.
                subscription.request(Long.MAX_VALUE);
            }
        }

        @Override
        public void onNext(U value) {
            // The first item cancels the trigger and counts as completion. The done flag turns
            // later calls into no-ops.
            upstream.cancel();
            onComplete();
        }

        @Override
        public void onError(Throwable e) {
            if (done) {
                // Once done is set the downstream outcome is already fixed, so a late error goes
                // to the global RxJavaPlugins handler.
                RxJavaPlugins.onError(e);
                return;
            }
            done = true;
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            if (done) {
                return;
            }
            done = true;

            source.subscribe(new SingleDisposableObserver<T>(this, downstream));
        }

        @Override
        public void dispose() {
            upstream.cancel();
            // Besides cancelling the trigger, this also disposes whatever Disposable this
            // reference currently holds.
            DisposableSentinel.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            return DisposableSentinel.isDisposed(get());
        }
    }
}
