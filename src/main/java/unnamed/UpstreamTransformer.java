package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;

@FunctionalInterface
public interface UpstreamTransformer<Upstream, Downstream> {
    @NonNull
    ReactiveFlow<Downstream> apply(@NonNull ReactiveFlow<Upstream> upstream);
}
