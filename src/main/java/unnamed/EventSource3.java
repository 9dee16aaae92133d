package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;

/**
 * A source of one value or one error, delivered to each SingleResultObserver that subscribes.
 *
 * @param <T> the value type
 */
public interface EventSource3<T> {
    /**
     * Subscribes the observer; it receives onSubscribe, then onSuccess or onError.
     */
    void subscribe(@NonNull SingleResultObserver<? super T> observer);
}
