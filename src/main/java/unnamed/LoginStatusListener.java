/*
 * Callback pair for login: one call when login starts, one with its outcome.
 */
package unnamed;

public interface LoginStatusListener {
    void onLoginComplete(boolean isSuccess, String resultCode, int resultSource, String resultDesc,
                         String userId, boolean isFirstLogin, boolean isOtherAccountLogin);

    void onLoginStart();
}
