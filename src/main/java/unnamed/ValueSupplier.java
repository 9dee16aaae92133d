package unnamed;

/**
 * A source that computes one value when asked (the Callable of the flattened reactive classes);
 * ResultSupplier narrows it to a get() that throws nothing.
 */
public interface ValueSupplier<T> {
    T get() throws Exception;
}
