/*
 * Operator that passes each upstream item downstream and then tests it, ending the stream once the
 * predicate returns true. The matching item is still delivered; after it, upstream is cancelled
 * and downstream completes. If the predicate throws, upstream is cancelled and the exception
 * becomes an error signal. After either ending, the done flag blocks further signals, and request
 * and cancel go straight through to upstream.
 */
package unnamed;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.internal.subscriptions.SubscriptionHelper;

public final class FlowableFilter<T> extends AbstractSourceObservable<T, T> {

    public final ThrowingPredicate<? super T> predicate;

    public FlowableFilter(Observable7<T> source, ThrowingPredicate<? super T> predicate) {
        super(source);
        this.predicate = predicate;
    }

    @Override
    public void subscribeActual(StreamObserver<? super T> s) {
        source.subscribe(new FilterSubscriber<T>(s, predicate));
    }

    public static final class FilterSubscriber<T> implements SubscribeObserver<T>, Subscription {

        public final StreamObserver<? super T> downstream;

        public final ThrowingPredicate<? super T> predicate;

        public Subscription upstream;

        public boolean done;

        public FilterSubscriber(StreamObserver<? super T> actual, ThrowingPredicate<? super T> predicate) {
            this.downstream = actual;
            this.predicate = predicate;
        }

        @Override
        public void onSubscribe(Subscription s) {
            if (SubscriptionHelper.validate(this.upstream, s)) {
                this.upstream = s;

                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {

            if (done) {
                return;
            }

            // The item is emitted before it is tested. With predicate x == 2 and items 1, 2, 3,
            // downstream gets 1 and 2, then onComplete, and 3 is never sent.
            downstream.onNext(t);

            boolean b;

            try {
                b = predicate.test(t);
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                // Upstream is cancelled before onError, so the source stops while the error is
                // reported.
                upstream.cancel();
                onError(e);
                return;
            }

            if (b) {
                done = true;
                upstream.cancel();
                downstream.onComplete();
            }
        }

        @Override
        public void onError(Throwable t) {
            // An error that arrives after termination cannot reach downstream again, so it goes to
            // the global RxJava error handler instead.
            if (done) {
                RxJavaPlugins.onError(t);
            } else {
                done = true;
                downstream.onError(t);
            }
        }

        @Override
        public void onComplete() {
            if (!done) {
                done = true;
                downstream.onComplete();
            }
        }
        @Override
        public void request(long n) {
            upstream.request(n);
        }

        @Override
        public void cancel() {
            upstream.cancel();
        }
    }
}
