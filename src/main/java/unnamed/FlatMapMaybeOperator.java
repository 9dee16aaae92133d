package unnamed;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.MaybeSource;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.internal.util.ErrorMode;

/**
 * Maps each item of a flow to a source of at most one value and hands the values on in order, one
 * source at a time (RxJava's concatMapMaybe).
 */
public final class FlatMapMaybeOperator {

    private FlatMapMaybeOperator() {
    }

    /**
     * The upstream subscriber of {@link FlatMapOperator3}; prefetch items are requested ahead.
     */
    public static final class FlatMapSubscriber<T, R> extends RxFlowBridge.UpstreamObserver<T> {
        public FlatMapSubscriber(StreamObserver<? super R> downstream,
                ThrowingFunction<? super T, ? extends EmitterSource<? extends R>> mapper, int prefetch,
                ErrorMode errorMode) {
            super(RxFlowBridge.attach((Flowable<T> upstream) -> {
                Function<T, MaybeSource<R>> inner = t -> RxFlowBridge.<R>toMaybe(mapper.apply(t));
                Boolean tillTheEnd = RxFlowBridge.tillTheEnd(errorMode);
                return tillTheEnd == null ? upstream.concatMapMaybe(inner, prefetch)
                        : upstream.concatMapMaybeDelayError(inner, tillTheEnd, prefetch);
            }, downstream));
        }
    }
}
