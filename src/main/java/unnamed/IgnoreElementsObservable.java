package unnamed;

/**
 * Drops every item of the source and hands on only its completion or error.
 */
public final class IgnoreElementsObservable<T> extends Observable4<T> {
    public final OnSubscribeSource<T> source;

    public IgnoreElementsObservable(OnSubscribeSource<T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(ReactiveObserver<? super T> observer) {
        // PassThroughObservable2's observer already drops the items and hands on the end.
        source.subscribe(new PassThroughObservable2.PassThroughObserver<T>(observer));
    }
}
