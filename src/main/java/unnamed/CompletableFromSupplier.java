/*
 * For each subscriber, hands over an empty Disposable and then calls the supplier once, discarding
 * its value. A throw becomes onError, or goes to RxJavaPlugins.onError if already disposed. A
 * normal return becomes onComplete unless disposed.
 */
package unnamed;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

/**
 * <pre>
 *      desc   : 基于Supplier的完成事件源
 * </pre>
 */
public final class CompletableFromSupplier extends Observable5 {


    public final Supplier<?> supplier;

    public CompletableFromSupplier(Supplier<?> supplier) {
        this.supplier = supplier;
    }

    @Override
    public void subscribeActual(RxObserverCallback observer) {
        Disposable bd = Disposables.empty();
        observer.onSubscribe(bd);

        try {
            supplier.get();
        } catch (Throwable e) {
            // Fatal errors are rethrown here instead of being delivered to the observer.
            Exceptions.throwIfFatal(e);
            if (!bd.isDisposed()) {
                observer.onError(e);
            } else {
                RxJavaPlugins.onError(e);
            }
            return;
        }

        if (bd.isDisposed()) {
            return;
        }

        observer.onComplete();
    }
}
