/*
 * Serves as a parallel operator that pairs each downstream rail with a wrapper built from the
 * prefetch and a mapper yielding an Iterable of results per item, keeping the source's rail count.
 */
package unnamed;
import io.reactivex.rxjava3.parallel.ParallelFlowable;

public final class ParallelFlatMap2<T, R> extends ParallelFlowable<R> {

    public final ParallelFlowable<T> source;

    public final Mapper<? super T, ? extends Iterable<? extends R>> mapper;

    public final int prefetch;

    public ParallelFlatMap2(ParallelFlowable<T> source, Mapper<? super T, ? extends Iterable<? extends R>> mapper, int prefetch) {
        this.source = source;
        this.mapper = mapper;
        this.prefetch = prefetch;
    }

    @Override
    public int parallelism() {
        return source.parallelism();
    }

    @Override
    public void subscribe(StreamObserver<? super R>[] subscribers) {
        subscribers = StreamPlugins.onSubscribe(this, subscribers);
        // Subscription goes ahead only when validate accepts the array. Every rail's wrapper is
        // built first, and then the source is subscribed once with all of them, so source rail i
        // feeds subscribers[i].
        if (validate(subscribers)) {
            int n = subscribers.length;

            @SuppressWarnings("unchecked")
            StreamObserver<T>[] parents = new StreamObserver[n];

            for (int i = 0; i < n; i++) {
                parents[i] = FlattenPublishStrategy.subscribe(subscribers[i], mapper, prefetch);
            }

            source.subscribe(parents);
        }
    }
}
