/*
 * Maps an upstream Observable7 of T to a single result of type R.
 */
package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;

@FunctionalInterface
public interface Transformer2<T,R> {
    R apply(@NonNull Observable7<T> upstream);
}
