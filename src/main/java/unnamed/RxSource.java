/*
 * Single-method source that receives a ReactiveEmitter on subscription and may throw.
 */
package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;

@FunctionalInterface
public interface RxSource {

    void subscribe(@NonNull ReactiveEmitter emitter) throws Throwable;
}
