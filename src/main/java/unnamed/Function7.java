package unnamed;

/**
 * A seven-argument function that may throw any Throwable, for use as a lambda or method-reference
 * target.
 */
@FunctionalInterface
public interface Function7<T1, T2, T3, T4, T5, T6, T7, R> {

    /**
     * Applies this function to the given arguments.
     *
     * @param arg0 First parameter for the function
     * @param arg1 Second parameter for the function
     * @param arg2 Third parameter for the function
     * @param arg3 Fourth parameter for the function
     * @param arg4 Fifth parameter for the function
     * @param arg5 Sixth parameter for the function
     * @param arg6 Seventh parameter for the function
     * @return A value computed by this function
     */
    R apply(T1 arg0, T2 arg1, T3 arg2, T4 arg3, T5 arg4, T6 arg5, T7 arg6) throws Throwable;
}
