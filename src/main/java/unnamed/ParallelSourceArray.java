/*
 * Exposes an array of EventSourceLite as a ParallelFlowable with one rail per source. Subscribing
 * wraps rail i's subscriber in RxFlowBridge.UpstreamObserver and subscribes it to source i.
 */
package unnamed;
import io.reactivex.rxjava3.parallel.ParallelFlowable;
import org.reactivestreams.Subscriber;

public final class ParallelSourceArray<T> extends ParallelFlowable<T> {

    public final EventSourceLite<T>[] sources;

    public ParallelSourceArray(EventSourceLite<T>[] sources) {
        this.sources = sources;
    }

    @Override
    public int parallelism() {
        return sources.length;
    }

    @Override
    public void subscribe(Subscriber<? super T>[] subscribers) {

        // validate signals an error to every subscriber and returns false when their count differs
        // from parallelism(), so past this point n equals sources.length.
        if (!validate(subscribers)) {
            return;
        }

        int n = subscribers.length;

        for (int i = 0; i < n; i++) {
            EventSourceLite<T> source = sources[i];

            source.subscribe(new RxFlowBridge.UpstreamObserver<T>(subscribers[i]));
        }
    }
}
