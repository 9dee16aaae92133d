/*
 * Adapts an EventSource3 to Observable6 by handing each observer from subscribeActual straight to
 * the wrapped source.
 */
package unnamed;

public final class WrappedObservable<T> extends Observable6<T> {
    public final EventSource3<T> source;

    public WrappedObservable(EventSource3<T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(SingleResultObserver<? super T> observer) {
        this.source.subscribe(observer);
    }
}
