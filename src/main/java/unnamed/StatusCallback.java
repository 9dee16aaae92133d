/*
 * Callback that reports either a failure or a success carrying an int.
 */
package unnamed;

public interface StatusCallback {
    void onError();

    void onSuccess(int i);
}
