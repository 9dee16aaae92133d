package unnamed;

import io.reactivex.rxjava3.exceptions.CompositeException;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The base of the callback observers that a collection of disposables holds (ConsumerObserver,
 * DisposableAutoReleaseMultiObserver): the error or completion goes to its callback once, and the observer then takes itself out
 * of the collection, as it does when disposed.
 */
public abstract class AutoReleaseObserver extends AtomicReference<Disposable> implements Disposable, CustomErrorCheck {

    private static final long serialVersionUID = 8924480688481408726L;

    public final AtomicReference<ItemCollection> composite;

    public final ThrowingConsumer<? super Throwable> onError;

    public final ThrowingRunnable onComplete;

    public AutoReleaseObserver(ItemCollection composite, ThrowingConsumer<? super Throwable> onError,
            ThrowingRunnable onComplete) {
        this.onError = onError;
        this.onComplete = onComplete;
        this.composite = new AtomicReference<>(composite);
    }

    public final void onSubscribe(Disposable d) {
        DisposableSentinel.setOnce(this, d);
    }

    public final void onError(Throwable t) {
        if (get() != DisposableSentinel.DISPOSED) {
            lazySet(DisposableSentinel.DISPOSED);
            try {
                onError.accept(t);
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                RxJavaPlugins.onError(new CompositeException(t, e));
            }
        } else {
            RxJavaPlugins.onError(t);
        }
        removeSelf();
    }

    public final void onComplete() {
        if (get() != DisposableSentinel.DISPOSED) {
            lazySet(DisposableSentinel.DISPOSED);
            try {
                onComplete.run();
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                RxJavaPlugins.onError(e);
            }
        }
        removeSelf();
    }

    /** Takes this observer out of its collection, once. */
    public final void removeSelf() {
        ItemCollection c = composite.getAndSet(null);
        if (c != null) {
            c.delete(this);
        }
    }

    @Override
    public final void dispose() {
        DisposableSentinel.dispose(this);
        removeSelf();
    }

    @Override
    public final boolean isDisposed() {
        return get() == DisposableSentinel.DISPOSED;
    }

    @Override
    public final boolean hasCustomOnError() {
        return onError != Functions.ON_ERROR_MISSING;
    }
}
