/*
 * Emits a single Boolean telling whether every item of an upstream source passes a predicate.
 * subscribeActual wraps the downstream observer in an AllMatchSubscriber, which requests all items
 * and tests each one. At the first failing item, or if the predicate throws, the subscriber
 * cancels upstream and ends the result early. The done flag lets only the first outcome reach
 * downstream: later items and completions are dropped, and later errors go to
 * RxJavaPlugins.onError.
 */
package unnamed;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

public final class AllMatchSingle<T> extends Observable6<Boolean> implements FlowableConvertible<Boolean> {

    public final Observable7<T> source;

    public final ThrowingPredicate<? super T> predicate;

    public AllMatchSingle(Observable7<T> source, ThrowingPredicate<? super T> predicate) {
        this.source = source;
        this.predicate = predicate;
    }

    @Override
    public Observable7<Boolean> fuseToFlowable() {
        // Gives the same check as an Observable7 stream by building an ObservableAll over this
        // source and predicate.
        return new ObservableAll<T>(source, predicate);
    }

    @Override
    public void subscribeActual(SingleResultObserver<? super Boolean> observer) {
        source.subscribe(new AllMatchSubscriber<T>(observer, predicate));
    }

    public static final class AllMatchSubscriber<T> implements SubscribeObserver<T>, Disposable {

        public final SingleResultObserver<? super Boolean> downstream;

        public final ThrowingPredicate<? super T> predicate;

        public Subscription upstream;

        public boolean done;

        public AllMatchSubscriber(SingleResultObserver<? super Boolean> downstream, ThrowingPredicate<? super T> predicate) {
            this.downstream = downstream;
            this.predicate = predicate;
        }

        @Override
        public void dispose() {
            upstream.cancel();
            // Setting CANCELLED after the cancel is what makes isDisposed report true.
            upstream = SubscriptionStates.CANCELLED;
        }

        @Override
        public boolean isDisposed() {
            return upstream == SubscriptionStates.CANCELLED;
        }

        @Override
        public void onSubscribe(Subscription s) {
            if (SubscriptionStates.validate(this.upstream, s)) {
                this.upstream = s;
                downstream.onSubscribe(this);
                // Every item may need testing, so demand is unbounded and nothing is buffered
                // here.
                s.request(Long.MAX_VALUE);
            }
        }

        @Override
        public void onNext(T t) {
            if (done) {
                return;
            }

            boolean b;

            try {
                b = predicate.test(t);
            } catch (Throwable e) {
                // Fatal errors are rethrown. Any other predicate error cancels upstream and is
                // delivered through onError, which sets done.
                Exceptions.throwIfFatal(e);
                upstream.cancel();
                upstream = SubscriptionStates.CANCELLED;
                onError(e);
                return;
            }

            // done is set before cancelling, so items still in flight are ignored. For example,
            // items 2, 3, 4 with the predicate "is even" give false at 3, and 4 is never tested.
            if (!b) {
                done = true;
                upstream.cancel();
                upstream = SubscriptionStates.CANCELLED;
                downstream.onSuccess(false);
            }
        }

        @Override
        public void onError(Throwable t) {
            if (done) {
                // Downstream already has its outcome, so a late error goes to the global
                // RxJavaPlugins handler instead.
                RxJavaPlugins.onError(t);
                return;
            }
            done = true;
            upstream = SubscriptionStates.CANCELLED;
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            if (done) {
                return;
            }
            done = true;
            upstream = SubscriptionStates.CANCELLED;
            // Completing with no failing item gives true, and an empty source also gives true.
            downstream.onSuccess(true);
        }
    }
}
