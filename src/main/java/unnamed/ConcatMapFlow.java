package unnamed;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.SingleSource;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.internal.util.ErrorMode;

/**
 * Maps each item of a flow to a single-value source and hands the values on in order, one source
 * at a time (RxJava's concatMapSingle).
 */
public final class ConcatMapFlow {

    private ConcatMapFlow() {
    }

    /**
     * The upstream subscriber of {@link ConcatMapOperator}; prefetch items are requested ahead.
     */
    public static final class ConcatMapSubscriber<T, R> extends RxFlowBridge.UpstreamObserver<T> {
        public ConcatMapSubscriber(StreamObserver<? super R> downstream,
                ThrowingFunction<? super T, ? extends EventSource3<? extends R>> mapper, int prefetch,
                ErrorMode errorMode) {
            super(RxFlowBridge.attach((Flowable<T> upstream) -> {
                Function<T, SingleSource<R>> inner = t -> RxFlowBridge.<R>toSingle(mapper.apply(t));
                Boolean tillTheEnd = RxFlowBridge.tillTheEnd(errorMode);
                return tillTheEnd == null ? upstream.concatMapSingle(inner, prefetch)
                        : upstream.concatMapSingleDelayError(inner, tillTheEnd, prefetch);
            }, downstream));
        }
    }
}
