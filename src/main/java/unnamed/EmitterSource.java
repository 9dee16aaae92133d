package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;

/**
 * A source of at most one value that each ResultObserver subscribes to.
 *
 * @param <T> the value type emitted
 */
@FunctionalInterface
public interface EmitterSource<T> {
    /**
     * Called for each subscriber.
     * @param observer the observer that receives the value, completion or error
     */
    void subscribe(@NonNull ResultObserver<? super T> observer);
}
