package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;

/**
 * Transforms an upstream source into a downstream source with a possibly different value type.
 *
 * @param <Upstream> the input source type
 * @param <Downstream> the value type of the output sources
 */
@FunctionalInterface
public interface ReactiveTransformer<Upstream, Downstream> {
    /**
     * Applies the function to the upstream source and returns the downstream source.
     * @param upstream the upstream to transform
     * @return the downstream
     */
    @NonNull
    EventSourceLite<Downstream> apply(@NonNull Observable7<Upstream> upstream);
}
