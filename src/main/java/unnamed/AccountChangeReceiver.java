package unnamed;

/**
 * Receiver of the main page for account changes (registered with DispatchManager ACCOUNT_CHANGE and
 * LoginNotifierManager, like BaseVipActivity's listener): hands each change on to the app life cycle's
 * onAccountChanged, which nothing else calls, under the callbacks' own event names.
 */
public class AccountChangeReceiver implements LoginCompleteCallback, LogoutRefreshCallback {
    private static final String TAG = "Content_Main_AccountChangeReceiver";

    public AccountChangeReceiver() {
    }

    @Override
    public void loginComplete(LoginResponse response) {
        // Only a successful login changes the account, as in BaseVipActivity's listener.
        if (response != null && LoginResponse.LoginStatus.LOGIN_SUCCESS == response.getLoginResponseStatus()) {
            AppLog.i(TAG, "loginComplete");
            AppLifeCycleImpl.getInstance().onAccountChanged(LOGIN_COMPLETE_EVENT);
        }
    }

    @Override
    public void onLogout() {
        AppLog.i(TAG, "onLogout");
        AppLifeCycleImpl.getInstance().onAccountChanged(ON_LOGOUT_ACTION);
    }

    @Override
    public void onRefresh() {
        AppLog.i(TAG, "onRefresh");
        AppLifeCycleImpl.getInstance().onAccountChanged(ON_REFRESH_ACTION);
    }
}
