package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;

/**
 * Callback that receives an emitter when subscribed.
 *
 * @param <T> the value type emitted
 */
@FunctionalInterface
public interface EmitterSource<T> {
    /**
     * Called for each subscriber.
     * @param emitter the emitter instance
     */
    void subscribe(@NonNull SourceEmitter<? super T> emitter);
}
