/*
 * Observer contract with subscribe, next, error and complete callbacks, using this package's
 * Disposable type.
 */
package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;

public interface ReactiveObserver<T> {
    void onComplete();

    void onError(@NonNull Throwable error);

    void onNext(@NonNull T response);

    void onSubscribe(@NonNull Disposable d);
}
