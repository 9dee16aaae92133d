/*
 * Single-method predicate deciding whether one value of type T is accepted.
 */
package unnamed;

public interface Filter2<T> {
    boolean accept(T t);
}
