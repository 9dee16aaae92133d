/*
 * Callback reporting whether an update succeeded, or why it failed.
 */
package unnamed;

public interface UpdateCallback2 {
    void updateSuccess();
    void updateFailed(String error);
}
