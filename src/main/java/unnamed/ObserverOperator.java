package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;

/**
 * Interface used to wrap an observer of a source
 * sequence (downstream) into another observer and return it (upstream) to
 * be subscribed to by the original source.
 *
 * @param <Downstream> the value type of the downstream
 * @param <Upstream> the value type of the upstream
 */
@FunctionalInterface
public interface ObserverOperator<Downstream, Upstream> {

    /**
     * Applies this operator by returning an observer instance for the upstream
     * based on the downstream observer instance.
     * @param observer the downstream observer
     * @return the upstream observer
     * @throws Throwable on failure
     */
    @NonNull
    SingleResultObserver<? super Upstream> apply(@NonNull SingleResultObserver<? super Downstream> observer) throws Throwable;

}
