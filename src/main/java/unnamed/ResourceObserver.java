package unnamed;
import io.reactivex.rxjava3.internal.util.EndConsumerHelper;

import io.reactivex.rxjava3.annotations.NonNull;

import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;

/**
 * A base implementation of the {@link SingleResultObserver} interface that allows
 * cancellation of the sequence.
 * <p>All pre-implemented final methods are thread-safe.
 */
public abstract class ResourceObserver<T> implements SingleResultObserver<T>, Disposable {

    public final AtomicReference<io.reactivex.rxjava3.disposables.Disposable> upstream = new AtomicReference<>();

    /**
     * Cancels the sequence and disposes the resource.
     */
    @Override
    public final void dispose() {
        DisposableHelper.dispose(upstream);
    }

    /**
     * Returns {@code true} when this observer has been disposed.
     */
    @Override
    public final boolean isDisposed() {
        // Disposal is marked by the DISPOSED sentinel stored in upstream, not by a separate flag.
        return upstream.get() == DisposableHelper.DISPOSED;
    }

    @Override
    public final void onSubscribe(@NonNull Disposable d) {
        // onStart runs only when setOnce accepts d, so a subclass starts work at most once per
        // upstream.
        if (EndConsumerHelper.setOnce(upstream, d, ResourceObserver.class)) {
            onStart();
        }
    }

    /**
     * Called once the single upstream {@link Disposable} is set via {@link #onSubscribe(Disposable)}.
     */
    public void onStart() {
    }
}
