/*
 * Adapts an EventSourceLite to Observable4: each subscription wraps the observer in a
 * SourceAdapters.SourceObserver and subscribes that wrapper to the source.
 */
package unnamed;

public final class SourceObservable2<T> extends Observable4<T> {
    public final EventSourceLite source;

    public SourceObservable2(EventSourceLite source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(ReactiveObserver<? super T> t) {
        source.subscribe(new SourceAdapters.SourceObserver<>(t));
    }
}
