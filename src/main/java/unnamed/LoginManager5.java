/*
 * Process-wide singleton that forwards login queries and actions to one LoginListener set through
 * setLoginListener. While no listener is set, isLogining returns false and register and unregister
 * do nothing. hasLoginCBG and the three loginXByHttp methods call the listener directly, so a
 * listener must be set before they are used or they throw NullPointerException.
 */
package unnamed;

public final class LoginManager5 {
    public static final LoginManager5 instance;
    public LoginManager5.LoginListener listener;

    static {
        // The instance is created when the class is initialized, so getInstance never returns
        // null.
        instance = new LoginManager5();
    }

    public static LoginManager5 getInstance() {
        return instance;
    }

    public boolean hasLoginCBG() {
        return this.listener.hasLoginCBG();
    }

    public boolean isLogining() {
        return this.listener != null && this.listener.isLogining();
    }

    public void loginAutoByHttp() {
        this.listener.loginAutoByHttp();
    }

    public void loginCBGByHttp() {
        this.listener.loginCBGByHttp();
    }

    public void loginGuestByHttp() {
        this.listener.loginGuestByHttp();
    }

    public void registerLoginCallBack(LoginCallback loginCallback) {
        if (listener != null) {
            listener.register(loginCallback);
        }
    }

    public void setLoginListener(LoginListener loginListener) {
        // This replaces any earlier listener. Passing null puts the manager back into the
        // no-listener state.
        this.listener = loginListener;
    }

    public void unRegisterLoginCallBack(LoginCallback loginCallback) {
        if (listener != null) {
            listener.unRegister(loginCallback);
        }
    }

    public interface LoginListener {
        boolean hasLoginCBG();

        boolean isLogining();

        void loginAutoByHttp();

        void loginCBGByHttp();

        void loginGuestByHttp();

        void register(LoginCallback loginCallback);

        void unRegister(LoginCallback loginCallback);
    }
}
