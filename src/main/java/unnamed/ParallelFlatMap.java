/*
 * Parallel flat-map operator that keeps the source's rail count. It maps each item on every rail
 * to an EventSourceLite, converts that to a Flowable through RxFlowBridge, and merges the inner
 * sources per rail with FlowableFlatMap. delayError, maxConcurrency and prefetch are passed
 * unchanged to each rail's merge.
 */
package unnamed;
import io.reactivex.rxjava3.parallel.ParallelFlowable;
import io.reactivex.rxjava3.internal.operators.flowable.FlowableFlatMap;
import org.reactivestreams.Subscriber;

public final class ParallelFlatMap<T, R> extends ParallelFlowable<R> {
    public final ParallelFlowable<T> source;

    public final ThrowingFunction<? super T, ? extends EventSourceLite<? extends R>> mapper;

    public final boolean delayError;

    public final int maxConcurrency;

    public final int prefetch;

    public ParallelFlatMap(ParallelFlowable<T> source,
                          ThrowingFunction<? super T, ? extends EventSourceLite<? extends R>> mapper, boolean delayError, int maxConcurrency, int prefetch) {
        this.source = source;
        this.mapper = mapper;
        this.delayError = delayError;
        this.maxConcurrency = maxConcurrency;
        this.prefetch = prefetch;
    }

    @Override
    public int parallelism() {
        return source.parallelism();
    }

    @Override
    public void subscribe(Subscriber<? super R>[] subscribers) {
        // If validate rejects the array, nothing is subscribed upstream.
        if (!validate(subscribers)) {
            return;
        }
        // One parent subscriber is built for each downstream rail, wrapping rail i's subscriber
        // with the mapping.
        int n = subscribers.length;

        @SuppressWarnings("unchecked")
        Subscriber<T>[] parents = new Subscriber[n];

        for (int i = 0; i < n; i++) {
            parents[i] = FlowableFlatMap.subscribe(subscribers[i], t -> RxFlowBridge.<R>toFlowable(mapper.apply(t)), delayError, maxConcurrency, prefetch);
        }

        // The source is subscribed once, with the whole array, only after every rail's parent
        // exists.
        source.subscribe(parents);
    }
}
