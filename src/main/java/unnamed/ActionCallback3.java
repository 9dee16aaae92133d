/*
 * Generic single-method callback that receives one value of type T.
 */
package unnamed;

public interface ActionCallback3<T> {
    void doAction(T param1);
}
