package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;

/**
 * Represents a function with one argument and a result
 * @param <R1> the type of the result
 */
@FunctionalInterface
public interface RxFunction<R1>{
    /**
     * Calculate a value based on the input argument.
     * @param a1 the argument
     * @return the result of the function
     */
    R1 apply(@NonNull Observable5 a1);

}
