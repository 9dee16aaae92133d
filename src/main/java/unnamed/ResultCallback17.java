/*
 * Reports an operation's outcome: success, or failure with an integer error code.
 */
package unnamed;

public interface ResultCallback17 {
    void onSuccess();

    void onFailed(int errorCode);
}
