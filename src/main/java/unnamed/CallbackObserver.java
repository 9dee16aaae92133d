/*
 * Maybe observer that forwards the single outcome of a source, which is a value, an error or
 * completion, to one of three supplied functions. It stores the upstream Disposable in itself as
 * an AtomicReference, so dispose and isDisposed both work on that one slot. Each terminal method
 * first sets the slot to the DISPOSED marker and then calls its function. Anything non-fatal that
 * the function throws is sent to RxJavaPlugins.onError.
 */
package unnamed;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.exceptions.CompositeException;

import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.core.MaybeObserver;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.observers.LambdaConsumerIntrospection;

public final class CallbackObserver<T> extends AtomicReference<io.reactivex.rxjava3.disposables.Disposable>
    implements MaybeObserver<T>, Disposable, LambdaConsumerIntrospection {

    public static final long serialVersionUID = -6076952298809384986L;

    public final Consumer<? super T> onSuccess;
    public final Consumer<? super Throwable> onError;
    public final Action onComplete;

    /**
     * Constructs a CallbackObserver with the given functions.
     *
     * @param onSuccess    the function called with the success value of onSuccess
     * @param onError      the function called with the error value of onError
     * @param onComplete   the function called when the source is exhausted
     */
    public CallbackObserver(Consumer<? super T> onSuccess, Consumer<? super Throwable> onError,
                            Action onComplete) {
        this.onSuccess = onSuccess;
        this.onError = onError;
        this.onComplete = onComplete;
    }

    @Override
    public void dispose() {
        DisposableHelper.dispose(this);
    }

    @Override
    public boolean hasCustomOnError() {
        // Reports whether a real error handler was given, by comparing it with the library's
        // placeholder for a missing one.
        return onError != Functions.ON_ERROR_MISSING;
    }

    @Override
    public boolean isDisposed() {
        return DisposableHelper.isDisposed(get());
    }


    @Override
    public void onComplete() {
        // Marks the observer as disposed before running the action, so isDisposed reads true from
        // this point on. The same order is used in onError and onSuccess.
        lazySet(DisposableHelper.DISPOSED);
        try {
            onComplete.run();
        } catch (Throwable ex) {
            // Fatal errors are rethrown here; any other failure of the action goes to the global
            // error handler.
            Exceptions.throwIfFatal(ex);
            RxJavaPlugins.onError(ex);
        }
    }


    @Override
    public void onError(Throwable e) {
        lazySet(DisposableHelper.DISPOSED);
        try {
            onError.accept(e);
        } catch (Throwable ex) {
            Exceptions.throwIfFatal(ex);
            // Wraps the source error and the handler's own failure together, so neither of them is
            // lost.
            RxJavaPlugins.onError(new CompositeException(e, ex));
        }
    }


    @Override
    public void onSubscribe(Disposable d) {
        // setOnce keeps only the first Disposable. If one is already set, the new one is disposed
        // and the duplicate subscription is reported to RxJavaPlugins.
        DisposableHelper.setOnce(this, d);
    }


    @Override
    public void onSuccess(T t) {
        lazySet(DisposableHelper.DISPOSED);
        try {
            onSuccess.accept(t);
        } catch (Throwable ex) {
            Exceptions.throwIfFatal(ex);
            RxJavaPlugins.onError(ex);
        }
    }
}
