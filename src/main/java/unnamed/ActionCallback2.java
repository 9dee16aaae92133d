/*
 * Callback reporting how an action ended: success, failure with the causing exception, or
 * cancellation.
 */
package unnamed;

public interface ActionCallback2 {
    void onSuccess();
    void onFail(Exception exception);
    void onCancel();
}
