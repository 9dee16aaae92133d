/*
 * Callback reporting an item with either an error code or a result.
 */
package unnamed;

public interface OperationCallback<E, R> {
    void onError(E data, int errorCode);

    void onCompleted(E data, R result);
}
