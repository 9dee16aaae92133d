/*
 * Function that wraps a downstream observer in an observer facing upstream, so an operator can sit
 * between a source and its consumer; it may throw any Throwable.
 */
package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;

@FunctionalInterface
public interface ReactiveTransformer2<Downstream, Upstream> {
    @NonNull
    ReactiveObserver<? super Upstream> apply(@NonNull final ReactiveObserver<? super Downstream> downstream) throws Throwable;
}
