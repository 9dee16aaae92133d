package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;

/**
 * Represents a source that signals events to a subscribed observer.
 * @param <T> the result value type
 */
@FunctionalInterface
public interface OnSubscribeSource<T> {

    /**
     * Subscribes the given observer to this source.
     * @param observer the observer to signal events to, not null
     */
    void subscribe(@NonNull ReactiveObserver<? super T> observer);

}
