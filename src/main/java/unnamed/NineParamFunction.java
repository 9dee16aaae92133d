package unnamed;

/**
 * Represents a function that accepts nine arguments and produces a result.
 *
 * <p>This is a functional interface whose functional method is {@link
 * #apply(Object, Object, Object, Object, Object, Object, Object, Object,
 * Object)}.
 *
 * @param <T1> the type of the first argument to the function
 * @param <T2> the type of the second argument to the function
 * @param <T3> the type of the third argument to the function
 * @param <T4> the type of the fourth argument to the function
 * @param <T5> the type of the fifth argument to the function
 * @param <T6> the type of the sixth argument to the function
 * @param <T7> the type of the seventh argument to the function
 * @param <T8> the type of the eighth argument to the function
 * @param <T9> the type of the ninth argument to the function
 * @param <R> the type of the result of the function
 */
@FunctionalInterface
public interface NineParamFunction<T1, T2, T3, T4, T5, T6, T7, T8, T9, R> {
    /**
     * Applies this function to the given arguments.
     *
     * @param t1 the first input argument
     * @param t2 the second input argument
     * @param t3 the third input argument
     * @param t4 the fourth input argument
     * @param t5 the fifth input argument
     * @param t6 the sixth input argument
     * @param t7 the seventh input argument
     * @param t8 the eighth input argument
     * @param t9 the ninth input argument
     * @return return result of apply
     * @throws Throwable Throwable
     */
    R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6, T7 t7, T8 t8, T9 t9) throws Throwable;
}
