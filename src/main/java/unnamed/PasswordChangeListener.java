/*
 * Callback that receives the new password string when it changes.
 */
package unnamed;

public interface PasswordChangeListener {
    void onChangePWD(String password);
}
