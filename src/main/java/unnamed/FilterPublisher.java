/*
 * Wraps a source so that a subscriber sees no items while the predicate returns true, and every
 * item from the first false result onward. subscribeActual wraps each downstream subscriber in a
 * FilterSubscriber. That object is the source's subscriber and also the Subscription handed
 * downstream, so requests and cancels pass straight through it to upstream.
 */
package unnamed;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.internal.subscriptions.SubscriptionHelper;

public final class FilterPublisher<T> extends AbstractSourceObservable<T, T> {
    /**
     * 传入的条件
     */
    public final ThrowingPredicate<? super T> predicate;

    public FilterPublisher(Observable7<T> source, ThrowingPredicate<? super T> predicate) {
        super(source);
        this.predicate = predicate;
    }

    /**
     * 创建订阅者, 这个实现体是非常关键的, 将上游的数据传递给下游
     *
     * @param s the subscriber
     */
    @Override
    public void subscribeActual(StreamObserver<? super T> s) {
        // 调用Observable7#subscribe
        source.subscribe(new FilterSubscriber<T>(s, predicate));
    }

    public static final class FilterSubscriber<T> implements SubscribeObserver<T>, Subscription {

        public final StreamObserver<? super T> downstream;

        public final ThrowingPredicate<? super T> filterPredicate;

        public Subscription upstream;

        /**
         * Becomes true at the first item the predicate rejects and is never reset; from then on
         * the predicate is not called again.
         */
        public boolean done;

        public FilterSubscriber(StreamObserver<? super T> actual, ThrowingPredicate<? super T> predicate) {
            this.downstream = actual;
            this.filterPredicate = predicate;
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
            // 如果条件已经不符合, 开始透传
            if (done) {
                downstream.onNext(t);
                return;
            }

            boolean b;

            try {
                b = filterPredicate.test(t);
            } catch (Throwable e) {
                // A predicate error cancels upstream before signalling onError, so no further
                // items arrive after the error.
                Exceptions.throwIfFatal(e);
                upstream.cancel();
                downstream.onError(e);
                return;
            }
            // 如果符合条件, 跳过并向上游再请求一个
            if (b) {
                // A skipped item would use up one unit of downstream demand without delivering
                // anything, so one more item is requested to replace it.
                upstream.request(1);
                return;
            }
            // 否则透传
            done = true;
            downstream.onNext(t);
        }

        @Override
        public void onSubscribe(Subscription s) {
            // SubscriptionHelper.validate refuses a second subscription once upstream is set, so
            // downstream gets onSubscribe only once.
            if (SubscriptionHelper.validate(this.upstream, s)) {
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
