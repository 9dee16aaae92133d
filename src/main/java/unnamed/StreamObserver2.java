/*
 * Observer callbacks for stream items, completion and errors, with non-null arguments.
 */
package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;

public interface StreamObserver2<T> {
    void onComplete();

    void onError(@NonNull Throwable error);

    void onNext(@NonNull T t);
}
