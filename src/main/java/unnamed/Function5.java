package unnamed;

/**
 * A functional interface (callback) that computes a value based on multiple input values.
 *
 */
@FunctionalInterface
public interface Function5<T1, T2, T3, T4, T5, R> {

    /**
     * Combines five inputs into one result and may throw any Throwable.
     */
    R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5) throws Throwable;
}
