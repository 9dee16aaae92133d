package unnamed;

/**
 * Represents a function that accepts three arguments and produces a result.
 *
 * @param <T1> the first function argument's type
 * @param <T2> the second function argument's type
 * @param <T3> the third function argument's type
 * @param <R> the output type
 */
@FunctionalInterface
public interface TriFunction<T1, T2, T3, R> {

    /**
     * Applies this function to the given arguments.
     *
     * @param t1 the first function argument
     * @param t2 the second function argument
     * @param t3 the third function argument
     * @return the output
     * @throws Throwable on error.
     */
    R apply(T1 t1, T2 t2, T3 t3) throws Throwable;

}
