/*
 * Callback that reports either a typed result or a failure message.
 */
package unnamed;

public interface ResultCallback20<T> {
    void onSuccess(T result);

    void onFailed(String errMsg);
}
