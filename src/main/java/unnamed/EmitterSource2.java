/*
 * Functional source that receives a SourceEmitter on subscribe and may throw any Throwable.
 */
package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;

@FunctionalInterface
public interface EmitterSource2<T> {

    void subscribe(@NonNull SourceEmitter<T> emitter) throws Throwable;
}
