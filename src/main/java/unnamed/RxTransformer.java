/*
 * Single-method interface turning an Observable5 upstream into a SourceSubscriber.
 */
package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;

/**
 * RxTransformer
 */
@FunctionalInterface
public interface RxTransformer {
    @NonNull
    SourceSubscriber apply(@NonNull Observable5 upstream);
}
