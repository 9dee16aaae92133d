package unnamed;

import java.util.concurrent.Callable;

/**
 * 通过{@link Callable#call()}提供值；值为null时仅发出完成事件。
 *
 * @param <T> 要发射的值的类型
 */
public final class CallableSingle<T> extends bx6<T> implements iz6<T> {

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
    public void subscribeActual(ex6<? super T> observer) {
        // onSubscribe comes before the callable runs, so disposing there skips the call entirely.
        gy6 d = fy6.b();
        observer.onSubscribe(d);
        if (d.isDisposed()) {
            return;
        }
        T value;

        try {
            value = callable.call();
        } catch (Throwable e) {
            ny6.throwIfFatal(e);
            // After disposal the error goes to jr7.onError instead of the observer.
            if (!d.isDisposed()) {
                observer.onError(e);
            } else {
                jr7.onError(e);
            }
            return;
        }

        // A result that arrives after disposal is discarded without any signal.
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
