/*
 * Lifecycle side of an emitter: completion, error delivery, disposal state, and attaching a
 * Cancellable or Disposable. tryOnError returns a boolean, unlike plain onError.
 */
package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.annotations.Nullable;
import io.reactivex.rxjava3.functions.Cancellable;

public interface ReactiveEmitter {
    boolean isDisposed();

    void onComplete();

    void onError(@NonNull Throwable throwable);

    void setCancellable(@Nullable Cancellable cancellable);

    void setDisposable(@Nullable Disposable disposable);

    boolean tryOnError(@NonNull Throwable throwable);
}
