/*
 * Single-value emitter contract: onSuccess or onError deliver the outcome, isDisposed reports
 * disposal, and a Cancellable or Disposable can be attached for teardown.
 */
package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.annotations.Nullable;
import io.reactivex.rxjava3.functions.Cancellable;

public interface ResultEmitter<T> {
    boolean isDisposed();

    void onError(@NonNull Throwable error);

    void onSuccess(@NonNull T value);

    void setCancellable(@Nullable Cancellable cancellable);

    void setDisposable(@Nullable Disposable disposable);

    boolean tryOnError(@NonNull Throwable error);
}
