package unnamed;

/**
 * Single-method callback that receives one result of type T.
 */
public interface ResultCallback11<T> {
    void callback(T t);
}
