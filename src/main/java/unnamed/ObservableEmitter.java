package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.annotations.Nullable;
import io.reactivex.rxjava3.functions.Cancellable;

/**
 * Emitter that can be associated with a resource (disposable or cancellable).
 *
 * @param <T> the element type
 */
public interface ObservableEmitter<T> extends StreamObserver2<T> {

    /**
     * Sets a disposable resource on this emitter.
     * @param d the disposable to set, null allowed
     */
    void setDisposable(@Nullable Disposable d);

    /**
     * Sets a cancellable resource on this emitter.
     * @param c the cancellable resource, null allowed
     */
    void setCancellable(@Nullable Cancellable c);

    /**
     * Returns true if this emitter has been disposed.
     */
    boolean isDisposed();

    /**
     * Returns an emitter whose calls are serialized.
     * @return the wrapping emitter
     */
    @NonNull
    ObservableEmitter<T> serialize();

    /**
     * Attempts to signal an error.
     * @param t the throwable to signal
     * @return true if successful, false if the emitter is disposed
     */
    boolean tryOnError(@NonNull Throwable t);
}
