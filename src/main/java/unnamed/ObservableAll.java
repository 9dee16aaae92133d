/*
 * Emits true when every source item passes the predicate and false at the first item that fails.
 * AllSubscriber requests every item. It cancels upstream on the first false or on a predicate
 * exception, and it delivers the single result through DeferredScalarSubscriber.complete. The done
 * flag drops every signal after termination, except that a later error is passed to RxJavaPlugins.
 */
package unnamed;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

/**
 * Returns a Observable that emits a single Boolean value that indicates whether all items emitted by the source Observable satisfy a condition.
 * <p>
 * 返回发射一个布尔值的Observable，判断源Observable发射的所有数据项是否都满足某个条件。
 *
 * @param <T>
 *     the value type
 *     原始Observable数据的类型
 */
public final class ObservableAll<T> extends AbstractSourceObservable<T, Boolean> {
    public final ThrowingPredicate<? super T> predicate;

    public ObservableAll(Observable7<T> source, ThrowingPredicate<? super T> predicate) {
        super(source);
        this.predicate = predicate;
    }

    @Override
    public void subscribeActual(StreamObserver<? super Boolean> observer) {
        source.subscribe(new AllSubscriber<T>(observer, predicate));
    }

    public static final class AllSubscriber<T> extends DeferredScalarSubscriber<Boolean> implements SubscribeObserver<T> {
        public static final long serialVersionUID = -3521127104134758517L;

        public final ThrowingPredicate<? super T> predicate;

        public Subscription upstream;

        public boolean done;

        public AllSubscriber(StreamObserver<? super Boolean> observer, ThrowingPredicate<? super T> predicate) {
            super(observer);
            this.predicate = predicate;
        }

        @Override
        public void cancel() {
            // Cancels both the pending result and the upstream.
            super.cancel();
            upstream.cancel();
        }

        @Override
        public void onSubscribe(Subscription s) {
            if (SubscriptionStates.validate(this.upstream, s)) {
                this.upstream = s;
                downstream.onSubscribe(this);
                // Requests without limit, because one result may need every item.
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
            }
            catch (Throwable e) {
                // Fatal errors are rethrown. Others cancel upstream and go to onError, which sets
                // done so that later items are ignored.
                Exceptions.throwIfFatal(e);
                upstream.cancel();
                onError(e);
                return;
            }
            if (!b) {
                // done is set first, so items that arrive while cancelling are dropped.
                done = true;
                upstream.cancel();
                complete(false);
            }
        }

        @Override
        public void onError(Throwable t) {
            if (done) {
                RxJavaPlugins.onError(t);
                return;
            }
            done = true;
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            if (done) {
                return;
            }
            done = true;
            // An empty source completes with true.
            complete(true);
        }
    }
}
