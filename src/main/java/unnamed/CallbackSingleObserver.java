package unnamed;

import io.reactivex.rxjava3.exceptions.CompositeException;

import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

/**
 * Forwards one success or error to two consumers. The reference holds the upstream Disposable, and
 * holds DISPOSED once a terminal signal arrives or dispose runs.
 */
public final class CallbackSingleObserver<T> extends AtomicReference<Disposable>
        implements SingleResultObserver<T>, Disposable, CustomErrorCheck {

    public static final long serialVersionUID = -7012088219455310787L;

    public final ThrowingConsumer<? super T> onSuccess;
    public final ThrowingConsumer<? super Throwable> onError;

    public CallbackSingleObserver(ThrowingConsumer<? super T> onSuccess,
            ThrowingConsumer<? super Throwable> onError) {
        this.onSuccess = onSuccess;
        this.onError = onError;
    }

    @Override
    public void onSubscribe(Disposable d) {
        DisposableHelper.setOnce(this, d);
    }

    @Override
    public void onSuccess(T value) {
        // Marked disposed before the consumer runs, so isDisposed is already true inside it.
        lazySet(DisposableHelper.DISPOSED);
        try {
            onSuccess.accept(value);
        } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            // The stream has already terminated, so a consumer failure cannot be sent downstream.
            RxJavaPlugins.onError(e);
        }
    }

    @Override
    public void onError(Throwable e) {
        lazySet(DisposableHelper.DISPOSED);
        try {
            onError.accept(e);
        } catch (Throwable ex) {
            Exceptions.throwIfFatal(ex);
            // Reports the original error together with the consumer's own failure.
            RxJavaPlugins.onError(new CompositeException(e, ex));
        }
    }

    @Override
    public void dispose() {
        DisposableHelper.dispose(this);
    }

    @Override
    public boolean isDisposed() {
        return get() == DisposableHelper.DISPOSED;
    }

    @Override
    public boolean hasCustomOnError() {
        return onError != Functions.f;
    }

}
