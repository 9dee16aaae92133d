package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;

/**
 * Represents a function with one argument and a return value.
 *
 * @param <T> the first argument type
 * @param <R> the return value type
 */
@FunctionalInterface
public interface ObservableFunction<T, R> {
   /**
    * Apply some calculation to the input value and return some other value.
    *
    * @param t
    *         the input value
    * @return the return value
    */
   R apply(@NonNull Observable4<T> t);
}
