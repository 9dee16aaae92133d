/*
 * Presenter for the login fragment, acting as the listener for LoginManager's pcode, loading,
 * login, merge and binding callbacks and for login-finish broadcasts. The constructor registers it
 * on a new LoginManager and registers a receiver for MSG_NOTIFIY_LOGIN_FINISH, which onDestroy
 * unregisters. onViewCreated reads the launch arguments into launchedBy and loginType, and these
 * decide which view is shown and which request onClickSubimt sends. Login and merge results are
 * posted to mainHandler and announced as an ordered MSG_NOTIFIY_LOGIN_FINISH broadcast. Login
 * failures with codes 30054 and 30055 open a new LoginFragment in the verify or bind stage.
 */
package unnamed;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.huawei.hwireader.R;
import com.huawei.login.HWAccountManager;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.account.Login.model.LoginBroadReceiver;
import com.torbedor.iReader.account.Login.model.LoginManager;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.app.ui.ActivityCommon;
import com.torbedor.iReader.idea.ActionManager;
import com.torbedor.iReader.online.ui.CustomWebView;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.LoginForgetpwdFragment;
import com.torbedor.iReader.ui.fragment.LoginFragment;
import com.torbedor.iReader.ui.fragment.LoginSetpwdFragment;
import com.torbedor.iReader.ui.fragment.WebFragment;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPresenter extends FragmentPresenter<LoginFragment> implements LoginManager.PcodeListener,
        BundleCallback, LoginManager.LoadingListener, LoginManager.LoginListener
        , LoginManager.MergeListener, LoginBroadReceiver.LoginFinishListener {
    /**
     * Created in the constructor with this presenter registered as every one of its listeners.
     */
    public LoginManager loginManager;
    /**
     * Taken from the LauncherBy argument in onViewCreated, Unknow when absent; its ordinal is
     * reported as the launchLogin origin.
     */
    public AccountEntryType launchedBy;
    /**
     * Current stage, from the LauncherFor argument or LOGIN by default; it picks the view in
     * showStateView and the request in onClickSubimt.
     */
    public LoginStage loginType;
    /**
     * From the LoginUserName argument; sent as the account on NEED_VERIFY and NEED_BIND
     * submissions.
     */
    public String loginUserName;
    /**
     * From the LoginPhoneNum argument; shown on the change-password and new-device verify views.
     */
    public String phoneNumber;
    /**
     * Set once a pcode is requested; while it is true, onBackPress asks for confirmation before
     * leaving.
     */
    public boolean pcodeRequested;
    public LoginBroadReceiver loginReceiver;
    /**
     * User name of the last submit, passed on to the verify or bind fragment that onLoginFailed
     * opens.
     */
    public String boundUserName = "";
    /**
     * Bound to the looper of the thread that builds the presenter; login and merge results are
     * posted through it.
     */
    public Handler mainHandler = new Handler(Looper.myLooper());

    public LoginPresenter(LoginFragment loginFragment) {
        super(loginFragment);

        loginManager = new LoginManager(loginFragment.getActivity());
        loginManager.setBundingCallback(this);
        loginManager.setOnGetPcodeListener(this);
        loginManager.setOnLoadingListener(this);
        loginManager.setOnLoginListener(this);
        loginManager.setOnMergeListener(this);
        // The receiver is given this presenter as its LoginFinishListener; the filter matches the
        // action broadcast by onLoginFinish and onMergeFinish.
        loginReceiver = new LoginBroadReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("MSG_NOTIFIY_LOGIN_FINISH");
        filter.setPriority(3);
        ActionManager.registerBroadcastReceiver(loginReceiver, filter);
    }

    /**
     * Static accessor, used by the anonymous classes below.
     */
    public static LoginManager getLoginManager(LoginPresenter presenter) {
        return presenter.loginManager;
    }

    public static Handler getMainHandler(LoginPresenter presenter) {
        return presenter.mainHandler;
    }

    /**
     * Maps loginType to a view. NEED_MERGE shows the same bind-phone view as NEED_BIND, and any
     * unlisted stage falls back to the login view. Only LOGIN, CHANGE_PWD, BIND_PHONE and the
     * fallback also prefill the device phone number.
     */
    private void showStateView() {
        switch (loginType) {
            case LOGIN:
                getView().showLoginView();
                getView().setDevicePhoneNumber();
                break;
            case CHANGE_PWD:
                getView().showChangePwdView(phoneNumber);
                getView().setDevicePhoneNumber();
                break;
            case BIND_PHONE:
                getView().showBindPhoneView();
                getView().setDevicePhoneNumber();
                break;
            case NEED_VERIFY:
                getView().showNewDeviceVerifyView(phoneNumber);
                break;
            case NEED_BIND:
                getView().showNewDeviceBindPhone();
                break;
            case NEED_MERGE:
                getView().showNewDeviceBindPhone();
                break;
            default:
                getView().showLoginView();
                getView().setDevicePhoneNumber();
                break;
        }
    }

    /**
     * Reads loginFromBindPhone from the JSON string under "data" and passes it to setKipSetPwd.
     * Empty data, a missing key or a parse error gives false. Nothing happens if the bundle or
     * loginManager is null.
     */
    private void restoreLoginBundle(Bundle bundle) {
        if (loginManager != null && bundle != null) {
            String data = bundle.getString("data");
            boolean isKipSetPwd = false;
            if (!StringUtil.isEmptyNull(data)) {
                try {
                    JSONObject jSONObject = new JSONObject(data);
                    isKipSetPwd = jSONObject.optBoolean("loginFromBindPhone", false);
                } catch (JSONException e) {
                    LOG.e(e);
                }
            }
            loginManager.setKipSetPwd(isKipSetPwd);
        }
    }

    /**
     * Returns body.phone from a JSON response of the form {"body":{"phone":...}}; an empty
     * response, a missing body or a parse error returns "".
     */
    private String parsePhoneNumber(String response) {
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                JSONObject body = jsonObject.optJSONObject("body");
                if (body != null) {
                    return body.optString("phone", "");
                }
            } catch (Throwable th) {
                LOG.e(th);
            }
        }

        return "";
    }

    /**
     * Casts the host activity to ActivityBase; cancelling its dialog cancels the pending SMS
     * login.
     */
    private void registerDialogListener() {
        if (isViewAttached()) {
            ((ActivityBase) getView().getActivity()).setDialogListener(
                    new APP.MessageCallback() {
                        @Override
                        public void onCancel(Object obj) {
                            getLoginManager(LoginPresenter.this).cancelSmsLogin();
                        }
                    }, null);
        }
    }

    @Override
    public void hideProgressDialog() {
        if (isViewAttached()) {
            getView().hideProgressDialog();
        }
    }

    /**
     * Logs a "change" click under the account_code page, the same page that logs "confirm" on a
     * NEED_VERIFY submit.
     */
    public void jumpUnBindPhonePage() {
        SchemeUtil2.startURL(URL.URL_UNBIND_PAGE);
        EventMapData eventMapData = new EventMapData();
        eventMapData.page_type = "account_code";
        eventMapData.page_name = "验证码校验账号";
        eventMapData.cli_res_type = "change";
        Util.clickEvent(eventMapData);
    }

    /**
     * Returns true, consuming the back press, only when a pcode was requested and the host is an
     * ActivityBase; it then shows an exit confirmation. Otherwise it reports an unsuccessful
     * finish and returns false, so the default back handling runs.
     */
    public boolean onBackPress() {
        if (pcodeRequested && isViewAttached() && (getView().getActivity() instanceof ActivityBase)) {
            ((ActivityBase) getView().getActivity()).setDialogEventListener(
                    new IDefaultFooterListener() {
                        @Override
                        public void onEvent(int event, Object obj) {
                            boolean isNegative;
                            // BUTTON_YES is the exit choice; any other event keeps the page open.
                            if (event == IDefaultFooterListener.BUTTON_YES) {
                                isNegative = true;
                            } else {
                                isNegative = false;
                            }
                            // Exiting also reports an unsuccessful finish, the same as the path
                            // without a dialog.
                            if (isNegative && isViewAttached()) {
                                getView().finish();
                                LoginManager4.onFinish(false);
                            }
                        }
                    }, null);
            // The activity's handler receives the title and body texts together with the exit
            // button array; the button choice then reaches the listener set above.
            Message message = new Message();
            String[] dialogTexts = { "登录提醒", "未完成验证，是否退出" };
            message.what = 3103;
            message.arg1 = R.array.alert_btn_tip_exit_pcode;
            message.arg2 = 0;
            message.obj = dialogTexts;
            ((ActivityBase) getView().getActivity()).getHandler().sendMessage(message);
            return true;
        } else {
            LoginManager4.onFinish(false);
            return false;
        }
    }

    @Override
    public void onBundCancel() {
    }

    @Override
    public void onBundComplete(boolean success, int code, String message) {
        // Only when the needClearBundleCallBack preference is false (it defaults to true) and the
        // top cover fragment is a WebFragment: a URL cached for the page's original URL is
        // reloaded with its history cleared.
        if (!SPHelper.getInstance().getBoolean("needClearBundleCallBack", true)
                && PluginRely.getCurrActivity() instanceof ActivityCommon) {
            BaseFragment topFragment = ((ActivityCommon) PluginRely.getCurrActivity()).getCoverFragmentManager().getTopFragment();
            if (topFragment != null && topFragment instanceof WebFragment) {
                CustomWebView webView = ((WebFragment) topFragment).getWebView();
                if (webView != null) {
                    String originalUrl = webView.getOriginalUrl();

                    // Pages with no original URL or titled about:blank are skipped.
                    if (!TextUtils.isEmpty(originalUrl) && !TextUtils.equals("about:blank", webView.getTitle())) {
                        if (AccountCache.isUpdateUsr(originalUrl)) {
                            String cachedUrl = AccountCache.get(originalUrl);
                            // The entry is removed before loading, so each cached URL is replayed
                            // at most once.
                            AccountCache.remove(originalUrl);
                            if (!TextUtils.isEmpty(cachedUrl)) {
                                webView.enableChlearHistory();
                                webView.loadUrlNoFroce(cachedUrl);
                            }
                        }

                    }

                }

            }

        }
        if (isViewAttached()) {

            getView().hideProgressDialog();

        }

        // Binding results go through the same posted finish broadcast as login results; a failure
        // also shows a toast.
        onLoginFinish(success);
        if (!success)
        {

            APP.showToast(R.string.authorize_failure);

        }
    }

    @Override
    public void onBundStart() {
        if (isViewAttached()) {
        }
    }

    /**
     * Goes through the activity's back handling instead of closing the fragment directly.
     */
    public void onClickBack() {
        getView().getActivity().onBackPressed();
    }

    public void onClickChangePWD(String oldPassword, String newPassword) {
        loginManager.changePwd(oldPassword, newPassword);
    }

    /**
     * Opens the forgot-password fragment with request code 1.
     */
    public void onClickForget() {
        if (getView() != null) {
            LoginForgetpwdFragment loginForgetpwdFragment = new LoginForgetpwdFragment();
            getView().getCoverFragmentManager().startFragmentForResult(loginForgetpwdFragment, 1);
        }
    }

    /**
     * Marks the pcode as requested so that back press asks for confirmation; the change-password
     * stage sets LoginManager flag 2 first, as onClickSubimt does.
     */
    public void onClickGetPcode(String phone, int type, boolean isResend) {
        pcodeRequested = true;
        if (loginType == LoginStage.CHANGE_PWD) {
            loginManager.setFlag(2);
        }
        loginManager.getPcode(phone, type, isResend);
    }

    /**
     * Maps the share channel to a platform name: sina becomes "weibo", and sms starts an SMS login
     * instead.
     */
    public void onClickPlatform(ShareClickListener.ShareChannel shareChannel) {
        switch (shareChannel) {
            case qq:
                loginManager.platformLogin("qq");
                break;
            case sina:
                loginManager.platformLogin("weibo");
                break;
            case weixin:
                loginManager.platformLogin("weixin");
                break;
            case sms:
                loginManager.smsLogin();
                break;
        }
    }

    public void onClickPrivacyPolicy() {
        SchemeUtil2.startURL(URL.URL_BASE_PHP + "/fe3/zybook/other/statement/privacyagreement.html");
    }

    /**
     * The loginType parameter shadows the field, so the stage is copied into stage first. Each
     * stage branch replaces the parameter with the matching LoginType, while LOGIN and any other
     * stage keep the caller's value. NEED_VERIFY and NEED_BIND also replace account with
     * loginUserName and log a confirm click.
     */
    public void onClickSubimt(LoginType loginType, String userName, String password, String account) {
        // Kept so that onLoginFailed can hand this name to the next fragment.
        boundUserName = userName;
        LoginStage stage = this.loginType;
        // Merging uses its own request and never reaches torbedorLogin.
        if (stage == LoginStage.NEED_MERGE) {
            LoginType mergeType = LoginType.NeedMerge;
            loginManager.setFlag(4);
            loginManager.mergeHuaweiAccount(mergeType, userName, password, account);
            return;
        }
        if (stage == LoginStage.CHANGE_PWD) {
            loginManager.setFlag(2);
            loginType = LoginType.ChangePwd;
        } else if (stage == LoginStage.BIND_PHONE) {
            loginManager.setFlag(4);
            loginType = LoginType.BundPhone;
        } else if (stage == LoginStage.NEED_VERIFY) {
            loginType = LoginType.NeedVerify;
            account = loginUserName;
            EventMapData eventMapData = new EventMapData();
            eventMapData.page_type = "account_code";
            eventMapData.page_name = "验证码校验账号";
            eventMapData.cli_res_type = "confirm";
            Util.clickEvent(eventMapData);
        } else if (stage == LoginStage.NEED_BIND) {
            loginType = LoginType.NeedBindPhone;
            account = loginUserName;
            loginManager.setFlag(4);
            EventMapData eventMapData = new EventMapData();
            eventMapData.page_type = "account_phone";
            eventMapData.page_name = "手机号校验账号";
            eventMapData.cli_res_type = "confirm";
            Util.clickEvent(eventMapData);
        }
        loginManager.torbedorLogin(loginType, userName, password, account);
    }

    public void onClickUseAgreement() {
        SchemeUtil2.startURL(URL.URL_BASE_PHP + "/fe3/zybook/other/statement/agreement.html");
    }

    @Override
    public void onDestroy() {
        // The progress dialog is hidden before the base teardown, while the view may still be
        // attached.
        hideProgressDialog();
        super.onDestroy();
        // The account listener is released only when needClearBundleCallBack is true (the
        // default), the same preference onBundComplete checks; the receiver is unregistered in
        // every case.
        if (SPHelper.getInstance().getBoolean("needClearBundleCallBack", true)) {
            HWAccountManager.getInstance().releaseAccountListener();
        }
        ActionManager.unregisterBroadcastReceiver(loginReceiver);
    }

    /**
     * Closes this fragment with its animation; onFinishWithoutAnimation below closes it without.
     */
    @Override
    public void onFinish(boolean isSuccess) {
        if (isViewAttached()) {
            getView().getCoverFragmentManager().finishFragmentWithAnimation((BaseFragment) getView());
        }
    }

    @Override
    public void onFinishWithoutAnimation(boolean isSuccess) {
        if (isViewAttached()) {
            getView().getCoverFragmentManager().finishFragment((BaseFragment) getView());
        }
    }

    @Override
    public void onGetPcode(String pcode) {
        // Autofills the received code into the view.
        getView().autoFillPcode(pcode);
    }

    @Override
    public void onGetPcodeFail(int errorCode) {
        if (isViewAttached()) {
            getView().showGetPcodeFaileView();
        }
    }

    @Override
    public void onGetPcoding(boolean success, boolean showTip, String message) {
        if (isViewAttached()) {
            getView().showGetPcodeMsg(success, showTip, message);
        }
    }

    /**
     * Code 30054 opens a NEED_VERIFY LoginFragment with the submitted name and, when the response
     * holds body.phone, that phone. Code 30055 opens a NEED_BIND one. Any other code shows the
     * message in a dialog unless the message is empty.
     */
    @Override
    public void onLoginFailed(int errorCode, String message, String response) {
        Bundle bundle = new Bundle();
        if (errorCode == 30054) {
            bundle.putSerializable("LauncherFor", LoginStage.NEED_VERIFY);
            bundle.putString("LoginUserName", boundUserName);
            String phoneNumber = parsePhoneNumber(response);
            if (!TextUtils.isEmpty(phoneNumber)) {
                bundle.putString("LoginPhoneNum", phoneNumber);
            }
            getView().getCoverFragmentManager().startFragment(LoginFragment.newInstance(bundle));
        } else if (errorCode != 30055) {
            if (!TextUtils.isEmpty(message)) {
                APP.showDialog_OK_new(null, message, null, null);
            }
        } else {
            bundle.putSerializable("LauncherFor", LoginStage.NEED_BIND);
            bundle.putString("LoginUserName", boundUserName);
            getView().getCoverFragmentManager().startFragment(LoginFragment.newInstance(bundle));
        }
    }

    @Override
    public void onLoginFinish(boolean success) {
        // The work is posted so that it runs on mainHandler's looper. The value returned by
        // LoginManager4.onFinish is used directly as the postDelayed delay in milliseconds; for
        // example, 0 broadcasts on the next loop with needFinishAnimation true.
        Runnable loginFinishTask = new Runnable() {
            @Override
            public void run() {
                // The returned delay also tells whether the finish animation is still needed
                int onFinish = LoginManager4.onFinish(success);
                if (LoginPresenter.this.isViewAttached()) {
                    getMainHandler(LoginPresenter.this).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again because the view can detach during the delay.
                            if (LoginPresenter.this.isViewAttached()) {
                                Intent intent = new Intent("MSG_NOTIFIY_LOGIN_FINISH");
                                intent.putExtra("loginSuccess", success);
                                intent.putExtra("needFinishAnimation", onFinish == 0);
                                ActionManager.sendOrderedBroadcast(intent);
                            }
                        }
                    }, onFinish);
                }
            }
        };
        this.mainHandler.post(loginFinishTask);
    }

    @Override
    public void onLoginSuccess(boolean isGetPcode) {
        if (isGetPcode && isViewAttached()) {
            // Only a login that went through a pcode leads on to the set-password fragment, built
            // with loginManager.getPcodeSid().
            getView().getCoverFragmentManager().startFragment(LoginSetpwdFragment.newInstance(loginManager.getPcodeSid(), false));
        }
    }

    @Override
    public void onMergeFailed(int errorCode, String msg, String userName) {
        // Shows msg as a toast; errorCode and userName are not used.
        APP.showToast(msg);
    }

    @Override
    public void onMergeFinish(boolean isSuccess) {
        // Sends the same ordered finish broadcast as onLoginFinish, but with no delay and always
        // without the finish animation.
        Runnable mergeFinishTask = new Runnable() {
            @Override
            public void run() {
                if (LoginPresenter.this.isViewAttached()) {
                    Intent intent = new Intent("MSG_NOTIFIY_LOGIN_FINISH");
                    intent.putExtra("loginSuccess", isSuccess);
                    intent.putExtra("needFinishAnimation", false);
                    ActionManager.sendOrderedBroadcast(intent);
                }
            }
        };
        this.mainHandler.post(mergeFinishTask);
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        // Defaults apply when there are no arguments or a key is missing; when present, the keys
        // are cast straight to AccountEntryType and LoginStage.
        launchedBy = AccountEntryType.Unknow;
        loginType = LoginStage.LOGIN;
        Bundle arguments = getView().getArguments();
        if (arguments != null) {
            Serializable launchedByValue = arguments.getSerializable("LauncherBy");
            Serializable launchedForValue = arguments.getSerializable("LauncherFor");
            if (launchedByValue == null) {
                launchedByValue = AccountEntryType.Unknow;
            }
            launchedBy = (AccountEntryType) launchedByValue;
            if (launchedForValue == null) {
                launchedForValue = LoginStage.LOGIN;
            }
            loginType = (LoginStage) launchedForValue;
            phoneNumber = arguments.getString("LoginPhoneNum");
            loginUserName = arguments.getString("LoginUserName");
        }
        // Skip-set-password is always turned on here, whatever the launch stage.
        loginManager.setKipSetPwd(true);
        // The plain login stage hides this fragment and hands the login to HWAccountManager's UI
        // with this presenter as the callback; every other stage shows its own view.
        if (LoginStage.LOGIN == loginType) {
            getView().setFragmentInvisible();
            HWAccountManager.getInstance().loginByUI(this);
        } else {
            showStateView();
        }
        registerDialogListener();
        // Stores the current time in milliseconds under login_remind_time.
        SPHelper.getInstance().setLong("login_remind_time", System.currentTimeMillis());
        HashMap<String, String> params = new HashMap<>();
        // The origin is launchedBy's ordinal, so reordering AccountEntryType changes the reported
        // values.
        params.put("origin", String.valueOf(launchedBy.ordinal()));
        BEvent.event("launchLogin", params);
    }

    @Override
    public void showProgressDialog(String dialogContent) {
        // As with the other view calls here, this does nothing once the view has detached.
        if (isViewAttached()) {
            getView().showProgressDialog(dialogContent);
        }
    }
}
