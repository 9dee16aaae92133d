package unnamed;

import io.reactivex.rxjava3.core.Flowable;

/**
 * The upstream subscriber of {@link FlatMapOperator2}: maps each item to a single-value source and
 * merges their values downstream, at most maxConcurrency sources at a time (RxJava's flatMapSingle).
 */
public final class FlatMapSubscriber<T, R> extends RxFlowBridge.UpstreamObserver<T> {
    public FlatMapSubscriber(StreamObserver<? super R> downstream,
            ThrowingFunction<? super T, ? extends EventSource3<? extends R>> mapper, boolean delayError,
            int maxConcurrency) {
        super(RxFlowBridge.attach((Flowable<T> upstream) -> upstream.flatMapSingle(
                t -> RxFlowBridge.<R>toSingle(mapper.apply(t)), delayError, maxConcurrency), downstream));
    }
}
