/*
 * Operator that resubscribes to its source under the control of a handler publisher. Each
 * subscription builds a serialized processor for the source's errors and passes it to the handler.
 * It then wires up a receiver that resubscribes on each handler signal. Source errors go to the
 * subscriber's again call, and source completion cancels the receiver and completes downstream.
 */
package unnamed;

import java.util.Objects;
import io.reactivex.rxjava3.exceptions.Exceptions;

public final class FlowableRetryWhen<T> extends AbstractSourceObservable<T, T> {
    public final ThrowingFunction<? super Observable7<Throwable>, ? extends EventSourceLite<?>> handler;

    public FlowableRetryWhen(Observable7<T> source,
                             ThrowingFunction<? super Observable7<Throwable>, ? extends EventSourceLite<?>> handler) {
        super(source);
        this.handler = handler;
    }

    @Override
    public void subscribeActual(StreamObserver<? super T> s) {

        SerializedSubscriber<T> serial = new SerializedSubscriber<T>(s);

        FlowProcessor<Throwable> signaller = FlowableFactory.<Throwable>create(8).toSerialized();

        EventSourceLite<?> other;

        try {
            // If the handler throws or returns null, the subscription ends with that error before
            // anything is subscribed.
            other = Objects.requireNonNull(handler.apply(signaller), "handler returned a null Publisher");
        } catch (Throwable ex) {
            Exceptions.throwIfFatal(ex);
            SubscriptionStates.error(ex, s);
            return;
        }

        // the receiver subscribes to the handler's publisher and resubscribes to the source on each signal
        RetryBase.WhenReceiver receiver = new RetryBase.WhenReceiver<>(source);
        RetrySubscriber<T> parent = new RetrySubscriber<T>(serial, signaller, receiver);
        // The back-reference is set before the handler publisher is subscribed, so the receiver
        // already has its parent when its first signal arrives.
        receiver.subscriber = parent;
        s.onSubscribe(parent);

        other.subscribe(receiver);

        // This first signal starts the initial subscription to the source.
        receiver.onNext(0);
    }

    public static final class RetrySubscriber<T> extends RetryBase.RetryInnerSubscriber<T, Throwable> {


        public static final long serialVersionUID = -2680129890138081029L;

        public RetrySubscriber(StreamObserver<? super T> actual, FlowProcessor<Throwable> subject,
                        Subscription receiver) {
            super(actual, subject, receiver);
        }

        @Override
        public void onError(Throwable t) {
            again(t);
        }

        @Override
        public void onComplete() {
            receiver.cancel();
            downstream.onComplete();
        }
    }
}
