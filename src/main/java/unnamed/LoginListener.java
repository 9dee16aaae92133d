/*
 * Callback that receives the login type together with an error code and its type.
 */
package unnamed;

public interface LoginListener {
    void onLogin(LoginType type, String errorCode, String errorCodeType);
}
