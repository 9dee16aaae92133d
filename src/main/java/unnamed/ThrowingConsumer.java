/*
 * A consumer whose accept may throw any Throwable, checked included.
 */
package unnamed;

@FunctionalInterface
public interface ThrowingConsumer<T> {
    void accept(T t) throws Throwable;
}
