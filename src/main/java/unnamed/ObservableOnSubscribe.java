/*
 * Callback that receives an emitter when an observer subscribes; it may throw.
 */
package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;

@FunctionalInterface
public interface ObservableOnSubscribe<T> {
    void subscribe(@NonNull ObservableEmitter<T> valueEmitter) throws Throwable;
}
