/*
 * Callback contract for a single result of type T, with subscribe, success, error and completion
 * hooks.
 */
package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;

public interface ResultObserver<T> {

    void onSubscribe(@NonNull Disposable d);

    void onSuccess(@NonNull T result);

    void onError(@NonNull Throwable e);

    void onComplete();
}
