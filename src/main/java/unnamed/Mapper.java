/*
 * Single-method function that turns a gr7 upstream of T into a non-null R.
 */
package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;

@FunctionalInterface
public interface Mapper<T, R> {
    @NonNull
    R apply(@NonNull gr7<T> upstream);
}
