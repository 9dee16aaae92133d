package unnamed;

/**
 * An observer that keeps the first disposable it is handed (a second one is disposed and
 * reported) and leaves the items, the error and completion to its subclass.
 */
public abstract class BaseObserver<T> implements ReactiveObserver<T> {
    public Disposable upstream;

    @Override
    public final void onSubscribe(Disposable d) {
        if (DisposableSentinel.validate(this.upstream, d)) {
            this.upstream = d;
        }
    }
}
