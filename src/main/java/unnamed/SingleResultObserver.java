/*
 * Callback contract for a single-value source: subscription handle, result, or error.
 */
package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;

public interface SingleResultObserver<T> {
    void onSubscribe(@NonNull Disposable disposable);
    void onSuccess(@NonNull T result);
    void onError(@NonNull Throwable error);
}
