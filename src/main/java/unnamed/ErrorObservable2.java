package unnamed;

/**
 * Emits an error from the supplier to each subscriber.
 */
public final class ErrorObservable2<T> extends tx6<T> {

    public final iz6<? extends Throwable> errorSupplier;

    public ErrorObservable2(iz6<? extends Throwable> errorSupplier) {
        this.errorSupplier = errorSupplier;
    }

    @Override
    public void subscribeActual(wx6<? super T> observer) {
        Throwable error;
        try {
            // The supplier is called per subscription. If it throws, that exception is delivered
            // once ny6.throwIfFatal lets it through.
            error = sp7.nullCheck(errorSupplier.get(), "Supplier returned a null Throwable.");
        } catch (Throwable t) {
            ny6.throwIfFatal(t);
            error = t;
        }

        mz6.error(error, observer);
    }
}
