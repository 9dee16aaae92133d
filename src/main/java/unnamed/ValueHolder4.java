/*
 * Extends ErrorInfo with a count and a value of type T.
 */
package unnamed;

public class ValueHolder4<T> extends ErrorInfo {
    public int count;
    public T value;
}
