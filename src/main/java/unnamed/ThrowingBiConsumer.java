/*
 * Two-argument consumer whose accept may throw any Throwable, including checked exceptions.
 */
package unnamed;

@FunctionalInterface
public interface ThrowingBiConsumer<T1, T2> {
    void accept(T1 first, T2 second) throws Throwable;
}
