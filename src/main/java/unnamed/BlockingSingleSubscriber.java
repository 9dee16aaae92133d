/*
 * Keeps the first item a blocking subscriber receives, cancels the upstream at once, and releases
 * the waiting thread on that item or on an error.
 */
package unnamed;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

public final class BlockingSingleSubscriber<T> extends BlockingSubscriber<T> {

    @Override
    public void onNext(T t) {
        if (this.value == null) {
            this.value = t;
            this.upstream.cancel();
            this.countDown();
        }

    }

    @Override
    public void onError(Throwable t) {
        if (this.value == null) {
            this.error = t;
        } else {
            // An error that arrives after a value was kept goes to the global RxJava error handler
            // rather than being lost.
            RxJavaPlugins.onError(t);
        }

        this.countDown();
    }
}
