package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.annotations.Nullable;
import io.reactivex.rxjava3.functions.Cancellable;

/**
 * Emitter that can be bound to a resource and reports downstream demand.
 *
 * @param <T> the value type
 */
public interface FlowableEmitter<T> extends StreamObserver2<T> {
    /**
     * Binds a disposable resource to this emitter.
     * @param s the disposable, may be null
     */
    void setDisposable(@Nullable Disposable s);

    /**
     * Binds a cancellable resource to this emitter.
     * @param c the cancellable, may be null
     */
    void setCancellable(@Nullable Cancellable c);

    /**
     * @return the amount currently requested by the downstream
     */
    long requested();

    /**
     * @return true if the emitter has been cancelled
     */
    boolean isCancelled();
    /**
     * The throwable must not be null; the boolean result lets callers tell whether the error was
     * taken.
     */
    boolean tryOnError(@NonNull Throwable t);
    /**
     * Never returns null, per the annotation, and keeps the element type T.
     */
    @NonNull
    FlowableEmitter<T> serialize();
}
