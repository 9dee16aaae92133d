/*
 * Subscribes to source through a TakeOperator.TakeObserver built from the downstream observer and
 * limit, once per subscribeActual call.
 */
package unnamed;

public final class TakeObservable<T> extends Observable7<T> {

    public final EventSourceLite<T> source;

    public final long limit;

    public TakeObservable(EventSourceLite<T> source, long limit) {
        this.source = source;
        this.limit = limit;
    }

    @Override
    public void subscribeActual(StreamObserver<? super T> observer) {
        source.subscribe(new TakeOperator.TakeObserver<T>(observer, limit));
    }
}
