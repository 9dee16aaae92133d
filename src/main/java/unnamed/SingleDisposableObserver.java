package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A {@link SingleResultObserver} implementation that takes an {@link AtomicReference} and an actual
 * {@link SingleResultObserver} and forwards events to the actual
 * {@code SingleResultObserver} and manages setting {@link Disposable Disposables} on the {@code AtomicReference}
 * in an atomic manner to avoid overlapping states.
 *
 */
public final class SingleDisposableObserver<T> implements SingleResultObserver<T> {

    /**
     * Holds the upstream Disposable so its owner can cancel through it.
     */
    public final AtomicReference<Disposable> parentRef;

    public final SingleResultObserver<? super T> downstream;

    public SingleDisposableObserver(AtomicReference<Disposable> parentRef, SingleResultObserver<? super T> downstream) {
        this.parentRef = parentRef;
        this.downstream = downstream;
    }

    @Override
    public void onError(Throwable e) {
        downstream.onError(e);
    }

    /**
     * Only the Disposable is redirected into parentRef. The success and error events go straight
     * to downstream.
     */
    @Override
    public void onSubscribe(Disposable d) {
        DisposableSentinel.replace(parentRef, d);
    }

    @Override
    public void onSuccess(T t) {
        downstream.onSuccess(t);
    }
}
