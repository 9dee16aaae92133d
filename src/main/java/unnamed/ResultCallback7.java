/*
 * Reports an operation's outcome as either a failure message or a success string.
 */
package unnamed;

public interface ResultCallback7 {
    void onFailure(String message);

    void onSuccess(String result);
}
