/*
 * Like a Predicate, but test may throw any Throwable, checked exceptions included.
 */
package unnamed;

@FunctionalInterface
public interface ThrowingPredicate<T> {
    boolean test(T t) throws Throwable;
}
