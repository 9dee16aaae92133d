package unnamed;

/**
 * Emits the supplier's value once per subscriber. A null value becomes an error.
 */
public final class SupplierSingle<T> extends kx6<T> implements iz6<T> {
    public final iz6<? extends T> supplier;
    public SupplierSingle(iz6<? extends T> supplier) {
        this.supplier = supplier;
    }

    @Override
    public T get() throws Throwable {
        return sp7.nullCheck(supplier.get(), "The supplier returned a null value.");
    }

    @Override
    public void subscribeActual(rx6<? super T> observer) {
        w17<T> emitter = new w17<T>(observer);
        observer.onSubscribe(emitter);
        // The supplier is never called if the subscriber disposed during onSubscribe.
        if (emitter.isDisposed()) {
            return;
        }
        T t;
        try {
            t = sp7.nullCheck(supplier.get(), "Supplier returned a null value.");
        } catch (Throwable e) {
            // Fatal errors are rethrown. Others go to the observer, or to jr7.onError once
            // disposed.
            ny6.throwIfFatal(e);
            if (!emitter.isDisposed()) {
                observer.onError(e);
            } else {
                jr7.onError(e);
            }
            return;
        }
        emitter.complete(t);
    }
}
