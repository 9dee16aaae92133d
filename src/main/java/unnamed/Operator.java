/*
 * Maps a downstream ResultObserver to the observer that receives upstream results; apply may throw
 * any Throwable.
 */
package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;

@FunctionalInterface
public interface Operator<Downstream, Upstream> {
    @NonNull
    ResultObserver<? super Upstream> apply(
        @NonNull ResultObserver<? super Downstream> observer)
        throws Throwable;
}
