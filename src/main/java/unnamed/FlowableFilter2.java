/*
 * Relays items from a source only while the predicate accepts them. The subscriber forwards each
 * accepted item; on the first rejected item it cancels the upstream and completes downstream,
 * dropping that item and all later ones. A predicate that throws cancels the upstream and ends the
 * stream with that error. The done flag keeps later items and a second terminal signal from
 * reaching downstream.
 */
package unnamed;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.internal.subscriptions.SubscriptionHelper;

public final class FlowableFilter2<T> extends AbstractSourceObservable<T, T> {
    public final ThrowingPredicate<? super T> predicate;

    public FlowableFilter2(Observable7<T> flowable, ThrowingPredicate<? super T> predicate2) {
        super(flowable);
        this.predicate = predicate2;
    }

    @Override
    public void subscribeActual(StreamObserver<? super T> observer) {
        // Each subscription gets its own subscriber with its own done flag.
        this.source.subscribe(new FilterSubscriber(observer, this.predicate));
    }

    public static final class FilterSubscriber<T> implements SubscribeObserver<T>, Subscription {
        public boolean done;
        public final StreamObserver<? super T> downstream;
        public final ThrowingPredicate<? super T> predicate;
        public Subscription upstream;

        public FilterSubscriber(StreamObserver<? super T> actual, ThrowingPredicate<? super T> predicate2) {
            this.downstream = actual;
            this.predicate = predicate2;
        }

        @Override
        public void onSubscribe(Subscription upstream2) {
            // The library helper accepts only the first subscription and rejects any later one.
            if (SubscriptionHelper.validate(this.upstream, upstream2)) {
                this.upstream = upstream2;
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T value) {
            // Items that arrive after termination are ignored.
            if (!this.done) {
                boolean b;
                try {
                    b = this.predicate.test(value);
                } catch (Throwable e) {
                    // Fatal errors are rethrown instead of being delivered through onError.
                    Exceptions.throwIfFatal(e);
                    this.upstream.cancel();
                    onError(e);
                    return;
                }
                if (b) {
                    this.downstream.onNext(value);
                    return;
                }
                // Done is set before cancelling and completing, so any item still in flight is
                // dropped.
                this.done = true;
                this.upstream.cancel();
                this.downstream.onComplete();
            }
        }

        @Override
        public void request(long n) {
            this.upstream.request(n);
        }

        @Override
        public void onError(Throwable throwable) {
            // An error after termination goes to the global RxJava handler, not to downstream.
            if (this.done) {
                RxJavaPlugins.onError(throwable);
                return;
            }
            this.done = true;
            this.downstream.onError(throwable);
        }

        @Override
        public void onComplete() {
            if (!this.done) {
                this.done = true;
                this.downstream.onComplete();
            }
        }

        @Override
        public void cancel() {
            this.upstream.cancel();
        }
    }
}
