/*
 * Declares a callback taking a long that may throw any Throwable.
 */
package unnamed;

@FunctionalInterface
public interface ThrowingLongConsumer {
    void accept(long value) throws Throwable;
}
