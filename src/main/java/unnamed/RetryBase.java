package unnamed;

import io.reactivex.rxjava3.internal.subscriptions.SubscriptionHelper;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The two halves of the retry/repeat-when flows: the subscriber of the source, which turns each
 * end of the source into a signal for the handler's flow, and the receiver of the handler's flow,
 * which subscribes the source again on each of its items.
 */
public final class RetryBase {
    private RetryBase() {
    }

    /**
     * Subscribes to the handler's flow; each item (re)subscribes the source, its error or
     * completion ends the whole.
     */
    public static final class WhenReceiver<T, U> extends AtomicInteger implements StreamObserver<Object>, Subscription {
        private static final long serialVersionUID = 1L;

        public final EventSourceLite<T> source;

        public RetryInnerSubscriber<T, U> subscriber;

        private final AtomicReference<org.reactivestreams.Subscription> upstream = new AtomicReference<>();

        private final AtomicLong requested = new AtomicLong();

        public WhenReceiver(EventSourceLite<T> source) {
            this.source = source;
        }

        @Override
        public void onSubscribe(Subscription s) {
            SubscriptionHelper.deferredSetOnce(upstream, requested, s);
        }

        @Override
        public void onNext(Object t) {
            // A signal that comes while the source is being subscribed is not lost: the loop
            // subscribes once more for it.
            if (getAndIncrement() == 0) {
                do {
                    if (upstream.get() == SubscriptionHelper.CANCELLED) {
                        return;
                    }
                    source.subscribe(subscriber);
                } while (decrementAndGet() != 0);
            }
        }

        @Override
        public void onError(Throwable t) {
            subscriber.cancel();
            subscriber.downstream.onError(t);
        }

        @Override
        public void onComplete() {
            subscriber.cancel();
            subscriber.downstream.onComplete();
        }

        @Override
        public void request(long n) {
            SubscriptionHelper.deferredRequest(upstream, requested, n);
        }

        @Override
        public void cancel() {
            SubscriptionHelper.cancel(upstream);
        }
    }

    /**
     * The subscriber of the source across its subscriptions: downstream keeps its one subscription
     * (the arbiter), items go on, and again hands the signal to the handler's flow and asks the
     * receiver for the next item.
     */
    public abstract static class RetryInnerSubscriber<T, U> extends ArbiterSubscription implements StreamObserver<T> {
        public final StreamObserver<? super T> downstream;

        public final FlowProcessor<U> processor;

        public final Subscription receiver;

        private long produced;

        public RetryInnerSubscriber(StreamObserver<? super T> actual, FlowProcessor<U> processor, Subscription receiver) {
            super(false);
            this.downstream = actual;
            this.processor = processor;
            this.receiver = receiver;
        }

        @Override
        public final void onSubscribe(Subscription s) {
            setSubscription(s);
        }

        @Override
        public final void onNext(T t) {
            produced++;
            downstream.onNext(t);
        }

        /**
         * The source ended with signal: what was emitted is taken off the request, and the
         * handler's flow gets the signal.
         */
        protected final void again(U signal) {
            setSubscription(EmptySubscribers.INSTANCE);
            long p = produced;
            if (p != 0L) {
                produced = 0L;
                produced(p);
            }
            receiver.request(1);
            processor.onNext(signal);
        }

        @Override
        public final void cancel() {
            super.cancel();
            receiver.cancel();
        }
    }
}
