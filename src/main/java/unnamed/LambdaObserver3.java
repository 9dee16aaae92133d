/*
 * Observer that hands each event to one of four supplied callbacks and is itself the Disposable
 * given to the onSubscribe callback. The upstream Disposable is kept in this AtomicReference. The
 * DISPOSED sentinel marks the observer as disposed or terminated, and later events are then
 * dropped. A throw from the onSubscribe or onNext callback disposes upstream and is turned into
 * onError. A throw from the onError or onComplete callback goes to RxJavaPlugins.onError.
 */
package unnamed;

import io.reactivex.rxjava3.exceptions.CompositeException;

import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.internal.functions.Functions;

public final class LambdaObserver3<T> extends AtomicReference<Disposable> implements ReactiveObserver<T>, Disposable, CustomErrorCheck {
    public static final long serialVersionUID = -7251123623727029452L;
    public final ThrowingConsumer<? super T> onNext;
    public final ThrowingConsumer<? super Throwable> onError;
    public final ThrowingRunnable onComplete;
    public final ThrowingConsumer<? super Disposable> onSubscribe;

    @Override
    public boolean isDisposed() {
        return get() == DisposableSentinel.DISPOSED;
    }

    public LambdaObserver3(ThrowingConsumer<? super T> onNext, ThrowingConsumer<? super Throwable> onError, ThrowingRunnable onComplete, ThrowingConsumer<? super Disposable> onSubscribe) {
        this.onNext = onNext;
        this.onError = onError;
        this.onComplete = onComplete;
        this.onSubscribe = onSubscribe;
    }

    @Override
    public boolean hasCustomOnError() {
        // True unless the onError consumer is the library's placeholder for a missing error
        // handler.
        return this.onError != Functions.ON_ERROR_MISSING;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        // The callback runs only when setOnce reports that the disposable was stored.
        if (!DisposableSentinel.setOnce(this, disposable)) {
            return;
        }
        try {
            // Passing this rather than the upstream disposable lets the callback cancel through
            // the observer and its sentinel.
            this.onSubscribe.accept(this);
        } catch (Throwable th) {
            Exceptions.throwIfFatal(th);
            disposable.dispose();
            onError(th);
        }
    }

    @Override
    public void onNext(T t) {
        if (isDisposed()) {
            return;
        }
        try {
            this.onNext.accept(t);
        } catch (Throwable th) {
            Exceptions.throwIfFatal(th);
            get().dispose();
            onError(th);
        }
    }

    @Override
    public void onError(Throwable th) {
        if (!isDisposed()) {
            // The sentinel is set before the callback runs, so a reentrant or later terminal event
            // sees the observer as disposed.
            lazySet(DisposableSentinel.DISPOSED);
            try {
                this.onError.accept(th);
                return;
            } catch (Throwable th2) {
                Exceptions.throwIfFatal(th2);
                // The original error and the callback's own failure are reported together.
                RxJavaPlugins.onError(new CompositeException(th, th2));
                return;
            }
        }
        // An error that arrives after termination or disposal is sent to the global handler.
        RxJavaPlugins.onError(th);
    }

    @Override
    public void onComplete() {
        if (!isDisposed()) {
            lazySet(DisposableSentinel.DISPOSED);
            try {
                this.onComplete.run();
            } catch (Throwable th) {
                Exceptions.throwIfFatal(th);
                RxJavaPlugins.onError(th);
            }
        }
    }

    @Override
    public void dispose() {
        DisposableSentinel.dispose(this);
    }
}
