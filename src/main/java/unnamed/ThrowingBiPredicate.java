package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;

/**
 * A two-argument predicate that is allowed to throw checked {@link Throwable}s.
 */
@FunctionalInterface
public interface ThrowingBiPredicate<T1, T2> {
    /**
     * Test {@code left} and {@code right} according to some predicate.
     *
     * @param left the left object to test
     * @param right the right object to test
     * @return whether the two objects satisfy the predicate
     */
    boolean test(@NonNull T1 left, @NonNull T2 right) throws Throwable;

}
