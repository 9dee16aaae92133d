package unnamed;

/**
 * Hands each subscription straight to the wrapped source without adding anything.
 */
public final class WrappedObservable<T> extends AbstractSingle<T> {
    public final SingleValueSource<T> source;

    public WrappedObservable(SingleValueSource<T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(SingleValueObserver<? super T> observer) {
        this.source.subscribe(observer);
    }
}
