package unnamed;

import com.huawei.reader.pen.api.bean.PenSdkAccount;
import com.huawei.reader.pen.impl.account.ILoginCallback;

/**
 * Holds the pen SDK login state and account, and passes the token, UID and country to
 * PenLoginDispatcher.
 */
public class PenAccountManager {

    // -1 初始, 0 已登录, 2 未登录
    public int loginState = -1;
    public PenSdkAccount penSdkAccount;

    public static class InstanceHolder {
        /**
         * Created when InstanceHolder is first loaded, which the JVM does once, so getInstance
         * always returns the same object.
         */
        public static final PenAccountManager INSTANCE = new PenAccountManager();

        public static PenAccountManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * 静态内部类单例获取
     *
     * @return 返回实例
     */
    public static PenAccountManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * 设置登录账号
     */
    public void setAccount(PenSdkAccount penSdkAccount) {
        applyAccount(penSdkAccount);
    }

    /**
     * 初始化
     */
    public void init4() {
        AppLog.i("PenSdk_PenAccountManager", "init()");
        RequestData loginRequest = new RequestData();
        LoginCallback loginCallback = new LoginCallback();
        LoginManager2.getInstance().autoLogin4(loginRequest, loginCallback);
    }

    /**
     * The device account signed in (HwId broadcast): the pen account logs in with it again, and a
     * successful login syncs the annotations.
     */
    public void onAccountLogin() {
        AppLog.i("PenSdk_PenAccountManager", "onAccountLogin()");
        init4();
    }

    private void applyAccount(PenSdkAccount penSdkAccount) {
        // A null account or empty token marks the state as logged out and clears the request
        // credentials. The previously stored account object is kept.
        if (penSdkAccount == null || !StringUtils3.isNotEmpty(penSdkAccount.getAccessToken())) {
            AppLog.e("PenSdk_PenAccountManager", "penSdkAccount is null or penSdkAccount.getAccessToken() is empty");
            loginState = 2;
            PenLoginDispatcher.configureRequest("", "", "");
            return;
        }
        loginState = 0;
        this.penSdkAccount = penSdkAccount;
        PenLoginDispatcher.configureRequest(penSdkAccount.getAccessToken(),
                penSdkAccount.getHwUid(), penSdkAccount.getCountry());
    }

    /**
     * 是否已登录
     * @return true 已登录  false 没登录
     */
    public boolean isLoggedIn() {
        return loginState == 0;
    }

    /**
     * 是否未登录
     * @return true 没登录     false 已登录
     */
    public boolean isLoggedOut() {
        // True for the initial state -1 as well as for 2.
        return loginState != 0;
    }

    /**
     * 登出
     */
    public void logout() {
        loginState = 2;
        penSdkAccount = null;
        // Logging out also deletes local annotations and the pen SDK directory, not only the
        // credentials.
        PenLoginDispatcher.configureRequest("", "", "");
        PenSdkAnnotationDBManager.getInstance().deleteAllAnnotations();
        HrFileUtils2.deleteFile(HrFileUtils2.PENSDK_DIR);
    }

    public PenSdkAccount getAccount() {
        // Never returns null. Without an account, a new empty one is returned and not stored.
        if (penSdkAccount == null) {
            return new PenSdkAccount();
        }
        return penSdkAccount;
    }

    public void setLoginState(int state) {
        this.loginState = state;
    }

    public static class LoginCallback implements ILoginCallback {
        public LoginCallback() {
        }

        @Override
        public void loginComplete(PenAccountRequest loginResponse) {
            AppLog.i("PenSdk_PenAccountManager", "loginComplete response is state =" + loginResponse.getUid());
            // Annotations are synced only when auto-login reports SUCCEED; other results are only
            // logged. PenLoginDispatcher carries the result code in the uid.
            if (PenAccountRequest.PenLoginResult.SUCCEED.getResultCode().equals(loginResponse.getUid())) {
                PenSdkAnnotationHelper.getInstance().syncAllAnnotations();
            }
        }
    }
}
