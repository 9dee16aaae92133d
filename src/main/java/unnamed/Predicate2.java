/*
 * A single-method test that accepts or rejects one value of type T.
 */
package unnamed;

public interface Predicate2<T> {
    boolean accept(T pair);
}
