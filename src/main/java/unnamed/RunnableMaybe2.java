/*
 * Wraps a Runnable as a reactive source that emits no items. Subscribing runs it once and ends
 * with completion, or with the error it threw, unless the observer disposed first. get runs it
 * directly and returns null.
 */
package unnamed;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

/**
 * 表示执行操作而没有结果的 Maybe
 * 监听onSubscribe 事件，判断是否已经取消订阅
 */
public final class RunnableMaybe2<T> extends Observable2<T> implements Supplier<T> {

    public final Runnable runnable;

    public RunnableMaybe2(final Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public T get() {
        runnable.run();
        return null;
    }

    @Override
    public void subscribeActual(ResultObserver<? super T> observer) {
        Disposable d = Disposables.empty();
        observer.onSubscribe(d);
        if (d.isDisposed()) {
            return;
        }
        try {
            runnable.run();
        } catch (Throwable ex) {
            Exceptions.throwIfFatal(ex);
            // Once the subscription is disposed, the error goes to the global RxJava handler
            // rather than to the observer.
            if (!d.isDisposed()) {
                observer.onError(ex);
            } else {
                RxJavaPlugins.onError(ex);
            }
            return;
        }
        if (!d.isDisposed()) {
            observer.onComplete();
        }
    }
}
