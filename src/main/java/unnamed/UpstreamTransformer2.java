package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;

/**
 * Interface to map/wrap the upstream {@link Observable2} into a downstream {@link EmitterSource}.
 * @param <Upstream> the upstream value type
 * @param <Downstream> the downstream value type
 */
@FunctionalInterface
public interface UpstreamTransformer2<Upstream, Downstream> {
    /**
     * Applies a function to the upstream {@link Observable2} and returns a downstream {@link EmitterSource}.
     * @param observable the upstream {@code Observable2} instance
     * @return the downstream {@code EmitterSource} instance
     */
    @NonNull
    EmitterSource<Downstream> apply(@NonNull Observable2<Upstream> observable);
}
