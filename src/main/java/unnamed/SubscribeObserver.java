/*
 * Extends StreamObserver, redeclaring onSubscribe with an RxJava non-null-annotated Subscription
 * parameter.
 */
package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;

public interface SubscribeObserver<T> extends StreamObserver<T> {
    @Override
    void onSubscribe(@NonNull Subscription s);
}
