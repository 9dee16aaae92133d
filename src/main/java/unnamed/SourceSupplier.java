package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;

/**
 * An operator that wraps an upstream source and gives it back.
 *
 * @param <T> the upstream's value type
 */
public interface SourceSupplier<T> {

    /**
     * @return the wrapped upstream source, never null
     */
    @NonNull OnSubscribeSource<T> source();
}
