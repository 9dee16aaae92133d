package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.internal.subscriptions.SubscriptionHelper;

/**
 * A base Subscriber implementation that fulfils a Future promise.
 * @param <T> the input and result value type
 */
public abstract class SubscriberFuture<T> extends CompletableFuture<T>
        implements SubscribeObserver<T> {

    /** The upstream subscription. */
    public final AtomicReference<org.reactivestreams.Subscription> subscription;

    /** The single value capture. */
    public T value;

    public SubscriberFuture() {
        this.subscription = new AtomicReference<>();
    }

    /**
     * Every way of settling the future cancels the upstream first, so no further signals are
     * requested once the result is fixed.
     */
    @Override // from CompletableFuture
    public final boolean cancel(boolean mayInterruptIfRunning) {
        cancelUpstream();
        return super.cancel(mayInterruptIfRunning);
    }

    @Override // from CompletableFuture
    public final boolean complete(T value) {
        cancelUpstream();
        return super.complete(value);
    }

    @Override // from CompletableFuture
    public final boolean completeExceptionally(Throwable ex) {
        cancelUpstream();
        return super.completeExceptionally(ex);
    }

    @Override // from Subscriber
    public final void onSubscribe(@NonNull Subscription s) {
        // onStart runs only when setOnce accepts s.
        if (SubscriptionHelper.setOnce(subscription, s)) {
            onStart(s);
        }
    }

    /**
     * Called when the upstream called onSubscribe and the field
     * is set to the given subscription.
     * @param s the subscription from upstream
     */
    public abstract void onStart(Subscription s);

    @Override // from Subscriber
    public final void onError(Throwable t) {
        // If the future was already settled, the error goes to RxJavaPlugins instead of being
        // lost.
        clearValue();
        if (!completeExceptionally(t)) {
            RxJavaPlugins.onError(t);
        }
    }

    /**
     * Cancels the upstream sequence.
     */
    public final void cancelUpstream() {
        SubscriptionHelper.cancel(subscription);
    }

    /**
     * Clears the field holding a value, nulling it and
     * setting the subscription upstream to Cancelled.
     */
    public final void clearValue() {
        value = null;
        // Replaces the reference without calling cancel on the subscription it held.
        subscription.lazySet(SubscriptionHelper.CANCELLED);
    }
}
