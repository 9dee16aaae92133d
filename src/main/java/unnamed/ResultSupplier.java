/*
 * Narrows ValueSupplier into a functional interface whose get returns a T.
 */
package unnamed;

@FunctionalInterface
public interface ResultSupplier<T> extends ValueSupplier<T> {
    @Override
    T get();
}
