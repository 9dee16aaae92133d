package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.annotations.Nullable;
import io.reactivex.rxjava3.functions.Cancellable;

/**
 * Emitter that signals a success value, an error or completion, allows associating
 * a resource with it and exposes state checking methods.
 *
 * @param <T> the value type to emit
 */
public interface SingleResultEmitter<T> {

    /**
     * Signal a success value.
     *
     * @param t the value, not null
     */
    void onSuccess(@NonNull T t);

    /**
     * Signal an exception.
     *
     * @param t the exception, not null
     */
    void onError(@NonNull Throwable t);

    /**
     * Signal an exception if the emitter is not yet cancelled or terminated, does nothing otherwise.
     *
     * @param t the exception, not {@code null}
     * @return {@code true} if successful, {@code false} if the emitter is cancelled or terminated
     */
    boolean tryOnError(@NonNull Throwable t);
    /**
     * Sets a Disposable on this emitter; any previous Disposable
     * or Cancellation will be unsubscribed/cancelled.
     *
     * @param d the disposable, null is allowed
     */
    void setDisposable(@Nullable Disposable d);

    /**
     * Sets a Cancellable on this emitter; any previous Disposable
     * or Cancellation will be unsubscribed/cancelled.
     *
     * @param c the cancellable resource, null is allowed
     */
    void setCancellable(@Nullable Cancellable c);

    /**
     * Returns true if the downstream cancelled the sequence or the emitter was terminated via
     * {@link #onSuccess(Object)}, {@link #onError(Throwable)}.
     *
     * @return true if the downstream cancelled the sequence or the emitter was terminated normally or with an error
     */
    boolean isDisposed();

    /**
     * Signal completion.
     */
    void onComplete();
}
