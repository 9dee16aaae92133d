/*
 * Turns a source that only signals completion or error into a single-value result. On completion
 * it emits the supplier's value when a supplier is set, otherwise the fixed completion value. A
 * null outcome becomes a NullPointerException error and a throwing supplier becomes an error,
 * while onSubscribe and onError pass straight through to the downstream observer.
 */
package unnamed;
import io.reactivex.rxjava3.exceptions.Exceptions;

public final class CompletableToSingle<T> extends Observable6<T> {
    public final SourceSubscriber source;

    public final T completionValue;

    public final Supplier<? extends T> completionValueSupplier;

    public CompletableToSingle(SourceSubscriber source, Supplier<? extends T> completionValueSupplier, T completionValue) {
        this.source = source;
        this.completionValue = completionValue;
        this.completionValueSupplier = completionValueSupplier;
    }

    @Override
    public void subscribeActual(final SingleResultObserver<? super T> observer) {
        source.subscribe(new CompletableToSingleObserver(observer));
    }

    public final class CompletableToSingleObserver implements RxObserverCallback {

        public final SingleResultObserver<? super T> observer;

        public CompletableToSingleObserver(SingleResultObserver<? super T> observer) {
            this.observer = observer;
        }

        @Override
        public void onComplete() {
            T v;

            // The supplier wins over completionValue when both are given, and it is called on each
            // completion, so every subscriber can get its own value.
            Supplier<? extends T> supplier = completionValueSupplier;
            if (supplier != null) {
                try {
                    v = supplier.get();
                } catch (Throwable e) {
                    // Rethrows fatal errors such as VirtualMachineError instead of delivering
                    // them; any other throwable goes to onError and no success follows.
                    Exceptions.throwIfFatal(e);
                    observer.onError(e);
                    return;
                }
            } else {
                v = completionValue;
            }

            if (v == null) {
                observer.onError(new NullPointerException("The value supplied is null"));
            } else {
                observer.onSuccess(v);
            }
        }

        @Override
        public void onError(Throwable e) {
            observer.onError(e);
        }

        @Override
        public void onSubscribe(Disposable d) {
            observer.onSubscribe(d);
        }
    }
}
