/*
 * Callback that receives the old and new password strings.
 */
package unnamed;

public interface PasswordChangeListener2 {
    void onChangePWD(String oldPwd, String newPwd);
}
