/*
 * Declares the two account operations: signing in and opening account management.
 */
package unnamed;

public interface AccountActions2 {

    /**
     * 登录
     */
    void login();

    /**
     * 帐号管理
     */
    void launchHwAccountCenter();

}
