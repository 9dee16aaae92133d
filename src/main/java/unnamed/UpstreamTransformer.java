package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;

@FunctionalInterface
public interface UpstreamTransformer<Upstream, Downstream> {
    @NonNull
    Observable7<Downstream> apply(@NonNull Observable7<Upstream> upstream);
}
