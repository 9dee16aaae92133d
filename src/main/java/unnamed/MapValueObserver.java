/*
 * Holds one mapped value from upstream and passes it downstream as a single result; completion
 * emits the held value, or completes empty when none was set.
 */
package unnamed;

public abstract class MapValueObserver<T, R> extends SingleEmitter<R> implements ReactiveObserver<T> {
    public static final long serialVersionUID = -266195175408988651L;
    public Disposable upstream;

    public MapValueObserver(ReactiveObserver<? super R> actual) {
        super(actual);
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (DisposableSentinel.validate(this.upstream, d)) {
            this.upstream = d;
            this.downstream.onSubscribe(this);
        }

    }

    @Override
    public void onComplete() {
        // The value is cleared before emitting so it is delivered at most once and not retained.
        R v = this.value;
        if (v != null) {
            this.value = null;
            this.complete(v);
        } else {
            this.complete();
        }

    }

    @Override
    public void onError(Throwable t) {
        this.value = null;
        this.error(t);
    }

    @Override
    public void dispose() {
        super.dispose();
        this.upstream.dispose();
    }
}
