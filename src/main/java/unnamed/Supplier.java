package unnamed;

/**
 * Gives a value on demand (the reactive sources call it once per subscription).
 *
 * @param <T> the type of the value
 */
public interface Supplier<T> {
    /**
     * The value.
     *
     * @return the value
     * @throws Throwable when the value cannot be produced
     */
    T get() throws Throwable;
}
