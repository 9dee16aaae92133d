/*
 * Wraps a Callable as an Observable2 source that calls it once per subscription. A non-null value
 * goes to onSuccess, null goes to onComplete, and a thrown exception goes to onError. The same
 * callable is also exposed through Supplier.get.
 */
package unnamed;

import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.functions.Supplier;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import java.util.concurrent.Callable;

/**
 * 通过{@link Callable#call()}提供值；值为null时仅发出完成事件。
 *
 * @param <T> 要发射的值的类型
 */
public final class CallableSingle<T> extends Observable2<T> implements Supplier<T> {

    public final Callable<? extends T> callable;

    public CallableSingle(Callable<? extends T> callable) {
        this.callable = callable;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public T get() throws Exception {
        return callable.call();
    }

    @Override
    public void subscribeActual(ResultObserver<? super T> observer) {
        Disposable d = Disposables.empty();
        // The observer gets the disposable before the callable runs, so disposing inside
        // onSubscribe stops the call from ever happening.
        observer.onSubscribe(d);
        if (d.isDisposed()) {
            return;
        }
        T value;

        try {
            value = callable.call();
        } catch (Throwable e) {
            // Fatal errors are rethrown here rather than delivered as onError.
            Exceptions.throwIfFatal(e);
            // After disposal the error goes to RxJavaPlugins.onError instead of the observer.
            if (!d.isDisposed()) {
                observer.onError(e);
            } else {
                RxJavaPlugins.onError(e);
            }
            return;
        }

        // Disposal during the call drops the result without any signal.
        if (d.isDisposed()) {
            return;
        }
        if (value == null) {
            observer.onComplete();
        } else {
            observer.onSuccess(value);
        }
    }
}
