package unnamed;

/**
 * Represents a function that accepts an int-valued argument and produces a result.
 * <p>
 * This is a functional interface whose functional method is {@link #apply(int)}.
 *
 * @param <R> the type of the result of the function
 */
@FunctionalInterface
public interface IndexFunction<R> {

    /**
     * Applies this function to the given argument.
     *
     * @param value the function argument
     * @return the function result
     */
    R apply(int value) throws Throwable;
}
