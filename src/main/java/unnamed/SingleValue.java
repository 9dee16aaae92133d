package unnamed;

/**
 * A source that emits a single constant value.
 *
 * @param <T> the value type
 */
public final class SingleValue<T> extends Observable7<T> implements ResultSupplier<T> {

    public final T value;

    public SingleValue(final T value) {
        this.value = value;
    }

    /**
     * Returns the same value on every call.
     */
    @Override
    public T get() {
        return value;
    }

    @Override
    public void subscribeActual(StreamObserver<? super T> observer) {
        observer.onSubscribe(new ScalarSubscription<>(observer, value));
    }

}
