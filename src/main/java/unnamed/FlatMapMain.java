package unnamed;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.internal.util.ErrorMode;

import org.reactivestreams.Publisher;

/**
 * Maps each item of a flow to an inner flow, subscribes up to maxConcurrency of them at once and
 * hands their items on in the order of the items they came from (RxJava's concatMapEager).
 */
public final class FlatMapMain {

    private FlatMapMain() {
    }

    /**
     * The upstream subscriber of {@link FlatMapObservable3}; each inner flow is asked for prefetch
     * items ahead.
     */
    public static final class FlatMapObserver<T, R> extends RxFlowBridge.UpstreamObserver<T> {
        public FlatMapObserver(StreamObserver<? super R> downstream,
                ThrowingFunction<? super T, ? extends EventSourceLite<? extends R>> mapper, int maxConcurrency,
                int prefetch, ErrorMode errorMode) {
            super(RxFlowBridge.attach((Flowable<T> upstream) -> {
                Function<T, Publisher<R>> inner = t -> RxFlowBridge.<R>toFlowable(mapper.apply(t));
                Boolean tillTheEnd = RxFlowBridge.tillTheEnd(errorMode);
                return tillTheEnd == null ? upstream.concatMapEager(inner, maxConcurrency, prefetch)
                        : upstream.concatMapEagerDelayError(inner, tillTheEnd, maxConcurrency, prefetch);
            }, downstream));
        }
    }
}
