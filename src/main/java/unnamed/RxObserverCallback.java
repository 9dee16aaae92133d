/*
 * Observer callbacks for subscription with a Disposable, for completion, and for an error.
 */
package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;

public interface RxObserverCallback {
    void onComplete();
    void onError(@NonNull final Throwable throwable);
    void onSubscribe(@NonNull final Disposable disposable);
}
