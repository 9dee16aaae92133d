package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

/**
 * An abstract {@link RxObserverCallback} that allows asynchronous cancellation of a subscription.
 * <p>
 * Use the {@link #add} method to add resources (as {@link Disposable}s) that will be disposed
 * once this observer is disposed.
 *
 * @see Disposable
 */
public abstract class ResourceObserverBase
        implements RxObserverCallback, Disposable {

    public final AtomicReference<Disposable> upstream = new AtomicReference<Disposable>();

    public final CompositeDisposable2 resources = new CompositeDisposable2();

    /**
     * Adds a {@link Disposable} to this observer that will be disposed
     * if this observer is cancelled via {@link #dispose()}.
     * <p>
     * This allows a convenient place for applications to add their other subscriptions to
     * so that they get cancelled all at once.
     *
     * @param resource the resource to add, not null
     */
    public final void add(@NonNull Disposable resource) {
        // A null resource fails here with "resource is null".
        Objects.requireNonNull(resource, "resource is null");
        resources.add(resource);
    }

    @Override
    public final boolean isDisposed() {
        // The disposed state is read from upstream only, not from the added resources.
        return DisposableSentinel.isDisposed(upstream.get());
    }

    @Override
    public final void dispose() {
        // Only the call that actually disposes upstream also disposes resources, so repeated
        // dispose calls clean up once.
        if (DisposableSentinel.dispose(upstream)) {
            resources.dispose();
        }
    }

    @Override
    public final void onSubscribe(@NonNull Disposable d) {
        // setOnce keeps only the first upstream. onStart runs only for that first one, never again
        // on later onSubscribe calls.
        if (DisposableUtil.setOnce(this.upstream, d, ResourceObserverBase.class)) {
            onStart();
        }
    }

    /**
     * Called once the single upstream {@link Disposable} is set via {@link #onSubscribe(Disposable)}.
     */
    public void onStart() {
    }
}
