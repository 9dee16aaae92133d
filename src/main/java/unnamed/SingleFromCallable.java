/*
 * A single-value source that calls the callable on each subscription. It emits the callable's
 * non-null result, or the error it throws, unless the subscription has been disposed in the
 * meantime.
 */
package unnamed;

import java.util.Objects;
import java.util.concurrent.Callable;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

//有订阅操作时，执行Callable的调用操作。
public final class SingleFromCallable<T> extends Observable6<T> {

    public final Callable<? extends T> callable;

    public SingleFromCallable(Callable<? extends T> callable) {
        this.callable = callable;
    }


    @Override
    public void subscribeActual(SingleResultObserver<? super T> observer) {
        Disposable d = Disposables.newDisposable();
        observer.onSubscribe(d);
        // Disposing inside onSubscribe means the callable is never called.
        if (d.isDisposed()) {
            return;
        }

        T value;
        try {
            value = Objects.requireNonNull(callable.call(), "The callable returned a null value");
        } catch (Throwable e) {
            // Fatal errors are rethrown. Other errors go to the observer, or to the global RxJava
            // handler once the subscription is disposed.
            Exceptions.throwIfFatal(e);
            if (!d.isDisposed()) {
                observer.onError(e);
            } else {
                RxJavaPlugins.onError(e);
            }
            return;
        }
        if (!d.isDisposed()) {
            observer.onSuccess(value);
        }
    }
}
