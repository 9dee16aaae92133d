package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

/**
 * A CompletableFuture which is also a ReactiveObserver and can be disposed.
 *
 * @param <T> the element type
 */
public abstract class DisposableFuture<T> extends CompletableFuture<T> implements ReactiveObserver<T> {

    /** The upstream Disposable. */
    public final AtomicReference<Disposable> upstream = new AtomicReference<>();

    /** The stored value if any. */
    public T value;

    /**
     * Clear the stored value from this CompletableFuture and mark
     * the upstream as disposed without disposing it.
     */
    public final void clearValue() {
        this.value = null;
        // lazySet marks the upstream DISPOSED without calling dispose() on the current one.
        this.upstream.lazySet(DisposableSentinel.DISPOSED);
    }

    /**
     * Dispose the upstream by replacing it with DISPOSED and
     * calling Disposable.dispose().
     */
    public final void disposeUpstream() {
        DisposableSentinel.dispose(upstream);
    }

    // ------------------------------------------------------
    // CompletableFuture and CompletionStage methods
    // ------------------------------------------------------

    @Override
    public final boolean cancel(boolean mayInterruptIfRunning) {
        // The upstream is disposed before the future settles, so no further signals arrive after
        // cancel or complete.
        disposeUpstream();
        return super.cancel(mayInterruptIfRunning);
    }

    @Override
    public final boolean complete(T value) {
        disposeUpstream();
        return super.complete(value);
    }

    @Override
    public final boolean completeExceptionally(Throwable ex) {
        disposeUpstream();
        return super.completeExceptionally(ex);
    }

    // ------------------------------------------------------
    // ReactiveObserver methods
    // ------------------------------------------------------

    @Override
    public final void onError(Throwable e) {
        // The value is cleared first so a failed future does not keep holding it.
        clearValue();
        // false means the future had already settled. The error is then sent to RxJavaPlugins so
        // it is not lost.
        if (!completeExceptionally(e)) {
            RxJavaPlugins.onError(e);
        }
    }

    @Override
    public final void onSubscribe(@NonNull Disposable d) {
        DisposableSentinel.setOnce(upstream, d);
    }
}
