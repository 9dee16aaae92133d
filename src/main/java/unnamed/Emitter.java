/*
 * Functional callback that pushes values into the given ResultEmitter and may throw.
 */
package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;

@FunctionalInterface
public interface Emitter<T> {

    void subscribe(@NonNull ResultEmitter<T> emitter) throws Throwable;
}
