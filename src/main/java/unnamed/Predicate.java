/*
 * A single-method test that decides whether a value matches.
 */
package unnamed;

public interface Predicate<T> {
    boolean apply(T obj);
}
