package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;

/**
 * Interface used to wrap an subscriber of a source
 * sequence (downstream) into another subscriber and return it (upstream) to
 * be subscribed to by the original source.
 *
 * @param <Downstream> the value type of the downstream
 * @param <Upstream> the value type of the upstream
 */
@FunctionalInterface
public interface SubscriberOperator<Downstream, Upstream> {

    /**
     * Applies this operator by returning an subscriber instance for the upstream
     * based on the downstream subscriber instance.
     * @param observer the downstream subscriber
     * @return the upstream subscriber
     * @throws Throwable on failure
     */
    @NonNull
    StreamObserver<? super Upstream> apply(@NonNull StreamObserver<? super Downstream> observer) throws Throwable;

}
