package unnamed;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Ends an observer's stream once: with one value and completion, with completion alone, or with
 * an error; after disposal nothing more reaches the observer. Subclasses may keep the value in
 * value until then.
 *
 * @param <T> the value type
 */
public class SingleEmitter<T> extends AtomicInteger implements Disposable {
    private static final long serialVersionUID = 1L;

    static final int TERMINATED = 2;

    static final int DISPOSED = 4;

    public final ReactiveObserver<? super T> downstream;

    public T value;

    public SingleEmitter(ReactiveObserver<? super T> downstream) {
        this.downstream = downstream;
    }

    public final void complete(T v) {
        if ((get() & (TERMINATED | DISPOSED)) != 0) {
            return;
        }
        lazySet(TERMINATED);
        downstream.onNext(v);
        if (get() != DISPOSED) {
            downstream.onComplete();
        }
    }

    public final void complete() {
        if ((get() & (TERMINATED | DISPOSED)) != 0) {
            return;
        }
        lazySet(TERMINATED);
        downstream.onComplete();
    }

    public final void error(Throwable t) {
        if ((get() & (TERMINATED | DISPOSED)) != 0) {
            // Too late for the observer: the error goes to the global handler.
            RxJavaPlugins.onError(t);
            return;
        }
        lazySet(TERMINATED);
        downstream.onError(t);
    }

    @Override
    public void dispose() {
        set(DISPOSED);
        value = null;
    }

    @Override
    public final boolean isDisposed() {
        return get() == DISPOSED;
    }
}
