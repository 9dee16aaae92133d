package unnamed;

/**
 * Gives a value each time it is asked (e.g. the current height of an overlay), so the caller
 * always reads the latest one. Implementers override one of the two methods: the view helpers
 * override apply(), the constant-value observables (ResultSupplier) override get(); each
 * method answers through the other.
 */
public interface ValueSupplier<T> {
    default T apply() {
        return get();
    }

    default T get() {
        return apply();
    }
}
