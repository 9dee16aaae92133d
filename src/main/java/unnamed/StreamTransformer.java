/*
 * Function that turns an Observable6 of Upstream into an EventSource3 of Downstream.
 */
package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;

@FunctionalInterface
public interface StreamTransformer<Upstream, Downstream> {
    @NonNull
    EventSource3<Downstream> apply(@NonNull Observable6<Upstream> upstream);
}
