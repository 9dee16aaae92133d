/*
 * Declares a single subscribe method that delivers a value to an RxJava SingleObserver.
 */
package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.SingleObserver;

@FunctionalInterface
public interface SingleSource<T> {
    void subscribe(@NonNull SingleObserver<? super T> observer);
}
