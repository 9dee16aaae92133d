package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;

/**
 * A functional interface (callback) that accepts a {@link Observable2} instance and
 * returns some value.
 *
 * @param <T> the upstream element type
 * @param <R> the result type
 */
@FunctionalInterface
public interface FlowableFunction<T, R> {

    /**
     * Applies the callback on the given {@link Observable2} instance and
     * returns a value.
     *
     * @param upstream the upstream {@code Observable2} instance
     * @return the result value
     */
    @NonNull
    R apply(@NonNull Observable2<T> upstream);
}
