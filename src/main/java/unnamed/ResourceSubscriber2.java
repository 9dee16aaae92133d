/*
 * Relays items and terminal signals from an upstream Reactive Streams subscription to a
 * StreamObserver. It hands itself to the downstream as the handle for request and cancel. Its own
 * AtomicReference value holds one extra Disposable resource, released on completion, error or
 * disposal.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;
import io.reactivex.rxjava3.internal.subscriptions.SubscriptionHelper;

public final class ResourceSubscriber2<T> extends AtomicReference<io.reactivex.rxjava3.disposables.Disposable> implements SubscribeObserver<T>, Disposable, Subscription {
    public static final long serialVersionUID = -8612022020200669122L;

    public final AtomicReference<org.reactivestreams.Subscription> upstream = new AtomicReference<org.reactivestreams.Subscription>();

    public final StreamObserver<? super T> downstream;

    public ResourceSubscriber2(StreamObserver<? super T> downstream) {
        this.downstream = downstream;
    }

    @Override
    public final void onSubscribe(Subscription s) {
        // setOnce accepts only the first subscription, so the downstream is notified once.
        if (SubscriptionHelper.setOnce(upstream, s)) {
            downstream.onSubscribe(this);
        }
    }

    @Override
    public void onNext(T t) {
        downstream.onNext(t);
    }

    @Override
    public void onError(Throwable t) {
        DisposableHelper.dispose(this);
        downstream.onError(t);
    }

    @Override
    public void onComplete() {
        DisposableHelper.dispose(this);
        downstream.onComplete();
    }

    @Override
    public final void request(long n) {
        if (SubscriptionHelper.validate(n)) {
            // onSubscribe must have run first; before that, upstream holds null.
            upstream.get().request(n);
        }
    }

    @Override
    public final void cancel() {
        dispose();
    }

    @Override
    public final void dispose() {
        SubscriptionHelper.cancel(upstream);
        DisposableHelper.dispose(this);
    }

    @Override
    public final boolean isDisposed() {
        // Reflects only the upstream, so it becomes true after dispose or cancel but not after
        // onComplete or onError.
        return upstream.get() == SubscriptionHelper.CANCELLED;
    }

    public final void setResource(Disposable resource) {
        // Replaces the held resource and disposes the previous one. If this subscriber is already
        // disposed, the new resource is disposed at once.
        DisposableHelper.set(this, resource);
    }
}
