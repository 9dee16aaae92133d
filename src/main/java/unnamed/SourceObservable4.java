package unnamed;

/**
 * Observable that delegates subscription to a wrapped source.
 */
public final class SourceObservable4 extends Observable5 {

    public final SourceSubscriber source;

    public SourceObservable4(SourceSubscriber source) {
        this.source = source;
    }

    /**
     * Each observer is passed straight to the wrapped source, with no wrapping or extra state.
     */
    @Override
    public void subscribeActual(RxObserverCallback observer) {
        this.source.subscribe(observer);
    }
}
