/*
 * Base for handlers that open a screen from a Uri: jump() validates the Uri, may force a login
 * first, and then runs the subclass's executeJump(). Invalid input goes to onInvalidParams(),
 * which by default opens the main screen when mLaunchMainWhenError is set. When a login is needed,
 * startLogin() registers a LoginCallback, which resumes the same jump steps after a successful
 * login or opens the main screen after a failed one. The direct jump, the invalid-input path and a
 * successful post-login jump each clear the stored deep link through IStartAppService.
 */
package unnamed;

import com.huawei.reader.launch.api.IJumpInterface;

import android.app.Activity;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.huawei.reader.content.api.IMainService;
import com.huawei.reader.launch.api.IStartAppService;
import com.huawei.reader.launch.impl.openability.LauncherActivity;
import com.huawei.reader.listen.R;

public abstract class BaseJumper {
    /**
     * Host activity; finishLauncher() sets it to null once it finishes a LauncherActivity host, so
     * launches after that pass null.
     */
    public Activity mActivity;

    public Uri mUri;

    /**
     * Gates both the main-screen fallback and the setHandled(true) report to the callback.
     */
    public boolean mLaunchMainWhenError;

    public IJumpInterface.OutCallback mCallback;

    /**
     * Reset after every jump() that passes validation, so a login requirement set through
     * setNeedLogin() applies to one jump only.
     */
    public boolean mNeedLogin = false;

    private static final String TAG = "Launch_BaseJumper";

    /**
     * Country code recorded when login starts; after login the jump runs only if it still matches,
     * or if none was recorded.
     */
    public String countryCode;


    /**
     * 构造方法
     */
    public BaseJumper(Activity activity, IJumpInterface.OutCallback callback, boolean launchMainWhenError, @NonNull Uri uri) {
        this.mActivity = activity;
        mCallback = callback;
        mLaunchMainWhenError = launchMainWhenError;
        this.mUri = uri;
    }

    /**
     * 开放能力：跳转
     */
    public void jump() {
        if (canJump()) {
            // Login is forced only when it was requested and no account is signed in; otherwise
            // the jump runs at once.
            if (isNeedLogin() && !LoginManager3.getInstance().checkAccountState()) {
                AppLog.i(TAG, "needLogin");
                //未登录，需要登录
                startLogin();
            } else {
                AppLog.i(TAG, "doJump");
                //执行跳转
                runJumpSteps();
                clearDeepLink();
            }
            mNeedLogin = false;
        } else {
            AppLog.i(TAG, "doWhenInvalidParams");
            //参数不合法
            onInvalidParams();
            clearDeepLink();
        }
    }

    /**
     * 参数不合法时的处理
     * 默认跳转到主页
     */
    public void onInvalidParams() {
        fallbackToMain();
    }

    /**
     * 执行跳转
     */
    public abstract void executeJump();

    private boolean canJump() {
        // Parameters are checked before the subclass hook, so isJumpAllowed() is not asked about a
        // Uri that failed checkParams().
        return checkParams() && isJumpAllowed();
    }

    private void runJumpSteps() {
        // The caller is told the link was handled before the subclass performs the jump.
        markHandled();
        executeJump();
    }

    private void clearDeepLink() {
        IStartAppService service = ComponentManager.getService(IStartAppService.class);
        if (service != null) {
            service.setDeepLink(null);
        }
    }

    private boolean checkParams() {
        String portal = getPortal();
        int protoPVer = getProtocolVersion();
        if (mUri == null) {
            AppLog.w(TAG, "uri is null");
            return false;
        } else if (StringUtils.isNotEmpty(portal) && !StringUtils.isEqual(portal, "hwread")) {
            AppLog.w(TAG, "portal is invalid.");
            ToastUtils.toastShortMsg(ResUtils.getString(R.string.open_ability_invalid_message));
            return false;
        } else if (protoPVer > 20100007) {
            AppLog.w(TAG, protoPVer + " require version is higher than 20100007");
            ToastUtils.toastShortMsg(ResUtils.getString(R.string.open_ability_low_version));
            return false;
        }

        return true;
    }

    /**
     * 判断是否能直接进行跳转的操作，默认可以，子类有逻辑进行重写即可
     *
     * @return boolean能否进行跳转
     */
    public boolean isJumpAllowed() {
        return true;
    }

    public void markHandled() {
        // Does nothing unless the main-screen fallback is enabled and a callback was given.
        if (mLaunchMainWhenError && mCallback != null) {
            mCallback.setHandled(true);
        }
    }

    public void fallbackToMain() {
        if (mLaunchMainWhenError) {
            launchMain();
        }
    }

    public void launchMain() {
        IMainService service = ComponentManager.getService(IMainService.class);
        if (service != null) {
            service.launchMainActivity(mActivity, OpenSchemaManager.getInstance().getDefaultMethod(), null, null, null);
        }
        // Runs even when IMainService is unavailable, so a launcher host is still finished.
        finishLauncher();
    }

    /**
     * 自动登录
     */
    private void startLogin() {
        // With no network, or with an account already signed in, nothing happens here: no jump and
        // no fallback.
        if (NetworkChangeMonitor.isNetworkConn()) {
            if (!LoginManager3.getInstance().checkAccountState()) {
                LoginCallback maintainLoginCallback = new LoginCallback();
                // Registered before login() is called; loginComplete() unregisters it on its first
                // result.
                LoginNotifierManager.getInstance().register(DispatchMode.MAIN, maintainLoginCallback);
                countryCode = CountryManager.getInstance().getCountryCode();
                LoginManager3.getInstance().login(new LoginRequest.LoginRequestBuilder().setActivity(mActivity).build());
            }
        }
    }

    public class LoginCallback implements LoginCompleteCallback {
        /**
         * 登录结果，登录成功后继续跳转
         */
        @Override
        public void loginComplete(LoginResponse result) {
            LoginNotifierManager.getInstance().unregister(this);
            if (LoginResponse.ResultCode.SUCCEED.getResultCode().equals(result.getResultCode())) {
                AppLog.i(TAG, "login success, goto target activity");
                String newCountryCode = CountryManager.getInstance().getCountryCode();
                // If the country code changed during login, the jump is dropped with no fallback
                // and no deep-link clearing.
                if (countryCode == null || StringUtils.isEqual(countryCode, newCountryCode)) {
                    runJumpSteps();
                    //清除深链
                    clearDeepLink();
                }
            } else {
                AppLog.i(TAG, "login failed, goto mainActivity");
                // A failed login opens the main screen whatever mLaunchMainWhenError says, and
                // does not clear the deep link.
                launchMain();
            }
        }
    }

    public void finishLauncher() {
        // Only a LauncherActivity host is finished; any other activity stays open and mActivity
        // stays set.
        if (mActivity instanceof LauncherActivity) {
            mActivity.finish();
            mActivity = null;
        }
    }

    public String getPortal() {
        return ReaderIntentUtils.getQueryParameter(mUri, "portal");
    }

    public int getProtocolVersion() {
        return NumberUtils.parseInt(ReaderIntentUtils.getQueryParameter(mUri, "pver"), 20100007);
    }

    public String getFrom() {
        return ReaderIntentUtils.getQueryParameter(mUri, "from");
    }

    public boolean isNeedLogin() {
        return mNeedLogin;
    }

    public void setNeedLogin(boolean needLogin) {
        mNeedLogin = needLogin;
    }
}
