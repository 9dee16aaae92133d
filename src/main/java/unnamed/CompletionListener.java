/*
 * Callback that reports either success with an integer progress value or failure with two strings.
 */
package unnamed;

public interface CompletionListener {

    void onComplete(int progress);

    void onFailed(String failedReason, String statusInfo);

}
