/*
 * Presenter for the "mine" tab fragment. It binds login state, the user profile, night mode and
 * the message red point to the view, and opens account-related pages, several of them only after a
 * login check through runAfterLogin. onCreate builds the two request helpers and registers the
 * account-change and MineDataManager listeners, and onDestroy removes them. onResume rebinds
 * everything. Success results from requests are posted to the UI thread, and each posted step
 * checks that the view is still attached.
 */
package unnamed;

import android.accounts.NetworkErrorException;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.huawei.hwireader.R;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.account.IAccountChangeCallback;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.exception.JSONCodeException;
import com.torbedor.iReader.online.ui.ActivityWeb;
import com.torbedor.iReader.plugin.MineRely;
import com.torbedor.iReader.read.Config.ConfigChanger;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.task.TaskMgr;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.MineFragment;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;

import java.util.HashMap;
import java.util.Map;

public class MinePresenter extends FragmentPresenter<MineFragment> {
    public static final String TAG = "MinePresenter";
    public Activity activity;
    /**
     * Holds the last bound account name. bindMeData compares against it to detect an account
     * switch. Because it starts empty, the first bind after login shows the loading view.
     */
    public String userName = "";
    /**
     * Read only by jumpToMessageCenter, which saves it under "me_red_point" when it is non-empty
     * and then clears it.
     */
    public String redPointValue;
    public ConfigChanger configChanger;
    public AccountInfoLoader accountInfoRequester;
    public MineDataFetcher userInfoFetcher;
    /**
     * Replaced by each successful profile fetch. The jump methods read it to build voucher, VIP
     * and recharge URLs and the reading times.
     */
    public AccountProfile userInfo = new AccountProfile();

    public UserInfoListener accountQueryCallback = new UserInfoListener() {
        @Override
        public void onStart() {
        }

        @Override
        public void onComplete(boolean success, Bundle extra) {
            // Failures are ignored. On success, only the login view is rebound.
            if (success) {
                IreaderApplication.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isViewAttached())
                            return;
                        getView().bindLoginView();
                    }
                });

            }
        }
    };

    public MineDataFetcher.Callback2 userInfoCallback = new MineDataFetcher.Callback2() {
        @Override
        public void onSuccess(final AccountProfile accountProfile) {
            // Stored before posting so later jump methods use the newest profile.
            userInfo = accountProfile;
            IreaderApplication.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isViewAttached())
                        return;
                    getView().bindView(userInfo);
                }
            });
        }

        @Override
        public void onFail(Exception e) {
            if (!isViewAttached())
                return;
            // Code 50000 logs the account out and shows an offline toast. Other JSON codes show
            // the server message, a NetworkErrorException shows a poor-network toast, and any
            // other exception is dropped silently. This runs on the callback's thread, not posted
            // to the UI thread.
            if (e instanceof JSONCodeException) {
                JSONCodeException jsonCodeException = (JSONCodeException) e;
                if (jsonCodeException.mCode == 50000) {
                    Account.getInstance().logout();
                    APP.showToast("账号已下线，请重新登录");
                } else {
                    APP.showToast(e.getMessage());
                }
            } else if (e instanceof NetworkErrorException) {
                APP.showToast("您的网络状态不好");
            }
        }
    };

    public MinePresenter(MineFragment fragment) {
        super(fragment);
    }

    @Override
    public void onResume() {
        // Every resume rebinds account data, the stored night mode and the red point. It then asks
        // for a new message count and uploads tasks.
        bindMeData();
        bindLocalData();
        bindMsgRedPoint();
        MessageRedPointManager.getInstance().requestNewMsgNumWithLimit();
        TaskMgr.getInstance().uploadTasks();
    }

    public IAccountChangeCallback accountChangeCallback = new IAccountChangeCallback() {
        @Override
        public boolean onAfterAccountChange(String oldUserName, String newUserName) {
            if (!isViewAttached())
                return false;
            // Rebinding here refreshes the view for the new account. Both hooks return false.
            bindMeData();
            return false;
        }

        @Override
        public boolean onBeforeAccountChange(String oldUserName, String newUserName) {
            return false;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Cached so the navigation methods can start pages without going through the view.
        activity = getView().getActivity();
        userInfoFetcher = new MineDataFetcher(userInfoCallback);
        accountInfoRequester = new AccountInfoLoader();
        accountInfoRequester.setAccountQueryCallback(accountQueryCallback);
        Account.getInstance().addGlobalAccountChangeCallback(accountChangeCallback);
        // Refreshes the avatar when MineDataManager finishes loading. It is cleared again in
        // onDestroy.
        MineDataManager.getInstance().setRequestListener(new MineRely.IRequestListener() {
            @Override
            public void onLoadComplete() {
                mView.refreshAvatar();
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindMeData();
    }

    @Override
    public void onDestroy() {
        // Unregistering from both singletons stops them calling into a destroyed presenter.
        MineDataManager.getInstance().setRequestListener(null);
        Account.getInstance().removeGlobalAccountChangeCallback(accountChangeCallback);
        super.onDestroy();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // isDo set to true means this presenter consumed the message. Otherwise the message goes
        // to super.handleMessage.
        boolean isDo = true;
        Map<String, String> estat;
        switch (msg.what) {
            case 910030:
                // When the view is detached, this returns false without calling super.
                if (!isViewAttached())
                    return false;
                getView().scrollToTop();
                bindMeData();
                estat = new HashMap<>();
                estat.put("page_type", "tab_bar");
                estat.put("cli_res_type", "fn_tab");
                estat.put("cli_res_id", "3");
                estat.put("act_type", "top");
                // Logs a tab-bar click with act_type "top" after scrolling up and rebinding.
                BEvent.clickEvent(estat, true, null);
                break;
            case 910031:
                bindMsgRedPoint();
                // falls through: the message is still passed on to the default handling
            default:
                // Message 910031 lands here after refreshing the red point, so it is still passed
                // to super.
                isDo = false;
                break;
        }
        if (isDo) {
            return isDo;
        } else {
            return super.handleMessage(msg);
        }
    }

    private void jumpToUrlAfterLogin(final String url) {
        Runnable jumpLoginToAssets = new Runnable() {

            @Override
            public void run() {
                PageRouter.startActivityOrFragment(activity, URL.appendURLParamNoSign(url), null);
            }
        };
        runAfterLogin(jumpLoginToAssets);
    }

    private void runAfterLogin(Runnable task) {
        // With a token, the task runs immediately on the calling thread. Without one, the task is
        // handed to LoginManager4.login together with the activity.
        if (!Account.getInstance().hasToken()) {
            LoginManager4.login(activity, task);
        } else {
            task.run();
        }
    }

    public void jumpToVouchers() {
        // The voucher URL comes from the last fetched profile, with tracking parameters appended
        // before the login-gated jump applies appendURLParamNoSign.
        jumpToUrlAfterLogin(Util.pinUrlParam(userInfo.mVoucher.getUrl(), "pk=CLI_my_gift&pca=mine"));
    }


    public void jumpToAccount() {
        // Uses the fixed assets URL instead of profile data, and is login-gated like vouchers.
        jumpToUrlAfterLogin(Util.pinUrlParam(UserCenterUrls.ASSETS_URL, "pk=CLI_MyProperty&pca=mine"));
    }

    public void jumpToVIP() {
        // Not login-gated. Here appendURLParamNoSign runs before the tracking parameters are
        // pinned, the reverse of jumpToUrlAfterLogin.
        PageRouter.startActivityOrFragment(activity, Util.pinUrlParam(URL.appendURLParamNoSign(userInfo.mVIP.getUrl()), "pk=CLI_my_vip&pca=mine"), null);
    }

    public void jumpToLv() {
        // Opens the grading page directly, with no login check and no tracking parameters.
        PageRouter.startActivityOrFragment(activity, UserCenterUrls.POINTS_TO_GRADING_URL, null);
    }

    public void login() {
        LoginManager4.login(activity);
    }
    public void jumpToCenter() {
        Runnable jumpLoginToCenter = new Runnable() {

            @Override
            public void run() {
                BEvent.event("homepage");
                Bundle bundle = new Bundle();
                TempToken data = MineDataManager.getInstance().getData();
                bundle.putString("userName", Account.getInstance().getUserName());
                bundle.putString("userIcon", Account.getInstance().getUserAvatar());
                // avatarFrame is an empty string when there is no data or data.canUse() is false.
                // Otherwise it is data.type.
                bundle.putString("avatarFrame", data == null || !data.canUse() ? "" : data.type);
                bundle.putLong("todayTime", userInfo.mUserInfo.mTimeTody);
                bundle.putLong("totalTime", userInfo.mUserInfo.mTimeTotal);
                PageRouter.startActivityOrFragment(mView.getActivity(),
                        "plugin://pluginwebdiff_bookdetail/PersonalFragment", bundle);
            }
        };
        runAfterLogin(jumpLoginToCenter);
    }
    public void jumpToRecharge() {
        // Like jumpToVIP, this is not login-gated and takes its URL from the cached profile.
        PageRouter.startActivityOrFragment(activity, Util.pinUrlParam(URL.appendURLParamNoSign(userInfo.mAccount.getRechargeUrl()), "pk=CLI_recharge&pca=mine"), null);
    }
    public void jumpToSetting() {
        BEvent.event("mu05");
        // Logs the mu05 event, opens settings, then applies the push-left transition to the
        // activity.
        SettingNavigator.startMySetting(activity);
        Util.overridePendingTransition(activity, R.anim.push_left_in, R.anim.push_left_out);
    }
    public void jumpToMessageCenter() {
        Runnable jumpLoginToMessageCenter = new Runnable() {

            @Override
            public void run() {
                if (!isViewAttached()) {
                    return;
                }
                // Queues 910031 on the view's handler, so handleMessage refreshes the red point
                // after the message count has been saved as 0 here.
                Message message = getView().getHandler().obtainMessage();
                message.what = 910031;
                getView().getHandler().sendMessage(message);
                MessageRedPointManager.getInstance().saveMsgNum(0);

                BEvent.event("msg_center");
                PageRouter.startActivityOrFragment(mView.getActivity(), PageRouter.makePageUrl("MessageFragment"), null);
                // The pending red-point value is persisted once, then cleared so a second visit
                // does not write it again.
                if (!TextUtils.isEmpty(redPointValue)) {
                    SPHelper.getInstance().setString("me_red_point", redPointValue);
                    redPointValue = null;
                }
            }
        };
        runAfterLogin(jumpLoginToMessageCenter);
    }
    public void jumpToHelp() {
        HashMap<String, String> estat = new HashMap<>();
        estat.put("set", "2");
        BEvent.event("mu0801", estat); //帮助与反馈
        String url = getHelpUrl();
        // Opens ActivityWeb with an explicit Intent rather than through PageRouter, hiding its
        // right icon.
        Intent intent = new Intent(activity, ActivityWeb.class);
        intent.putExtra("url", url);
        intent.putExtra("hideRightIcon", true);
        activity.startActivity(intent);
        Util.overridePendingTransition(activity, R.anim.push_left_in, R.anim.push_left_out);
    }

    private static String getHelpUrl() {
        String url = URL.URL_HELPER_CENTER;
        url = Util.pinUrlParam(url, "pk=CLI_myFeedback&pca=mine");
        return url;
    }

    public void jumpToSatisfaction() {
        String url = URL.URL_SATISFATION;
        // Not login-gated. The URL is only passed through appendURLParamNoSign.
        PageRouter.startActivityOrFragment(activity, URL.appendURLParamNoSign(url), null);
    }
    public void jumpToAllBooks() {
        Runnable jumpLoginTask = new Runnable() {

            @Override
            public void run() {
                HashMap<String, String> properties = new HashMap<>();
                properties.put("pos", "1");
                BEvent.event("sd04", properties);
                // Login-gated. It logs sd04 with pos "1" before opening the cloud page.
                PageRouter.startActivityOrFragment(activity, PageRouter.makePageUrl("CloudFragment"), null);
            }
        };
        runAfterLogin(jumpLoginTask);
    }
    public  void jumpToPrefer() {
        // Opens the preference page with tracking parameters and no login check.
        PageRouter.startActivityOrFragment(activity,Util.pinUrlParam(UserCenterUrls.PREFER_URL, "pk=CLI_prefer_set&pca=mine"), null);
    }
    public void checkNightMode() {
        // The toggle inverts the stored setting, for example turning night on when it is currently
        // off. It passes true as the view's second argument, whereas bindLocalData passes false.
        boolean on = !ConfigMgr.getInstance().getGeneralConfig().isEnableNight(null);
        checkNightMode(on);
        getView().bindNightMode(on, true);
        BEvent.event("msg_night");
    }
    public void checkNightMode(boolean night) {
        // Created on first use and reused for later toggles.
        if (configChanger == null) {
            configChanger = new ConfigChanger();
        }

        configChanger.enableNightMode(night, false);

        //通知图标
        Message msg = getView().getHandler().obtainMessage();
        // Sends 910029 to the view's handler with the new night flag as a Boolean.
        msg.what = 910029;
        msg.obj = night;
        getView().getHandler().sendMessage(msg);

        HashMap<String, String> estat = new HashMap<>();
        // tg is "0" when switching to night and "1" when switching to day.
        estat.put("tg", night ? "0" : "1");
        BEvent.event("msg_night", estat);


        Map<String, String> properties = new HashMap();
        properties.put("bar", "my");
        properties.put("page_type", "mine");
        properties.put("cli_res_type", "switch_day_and_night");
        // The mode is read back from the read config after the change has been applied.
        properties.put("mode", ConfigMgr.getInstance().getReadConfig().isNightMode() ? "night_mode" : "day_mode");
        BEvent.clickEvent(properties, true, null);
    }
    public void bindMeData() {
        // Posted to the UI thread because it is also called from the account-change callback.
        IreaderApplication.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isViewAttached())
                    return;
                //未登录显示未登录，显示登录按钮
                if (!Account.getInstance().hasToken()) {
                    getView().bindUnLoginView();
                } else {
                    //切换用户，显示loading
                    if (!userName.equals(Account.getInstance().getUserName())) {
                        getView().bindLoadingView();
                    }
                    userName = Account.getInstance().getUserName();
                    getView().bindLoginView();
                    // Integer division by 60, so a value of 150 gives 2.
                    getView().bindTimeTody(Util.getTodayReadingTime() / 60);
                    // Both requests are sent on every bind. Their results return through
                    // accountQueryCallback and userInfoCallback.
                    accountInfoRequester.getAccountInfo();
                    userInfoFetcher.fetch();
                }
            }
        });
    }
    public void bindLocalData() {
        if (!isViewAttached())
            return;
        // Reads the stored flag without toggling it, so resuming never changes the mode.
        boolean nightMode = ConfigMgr.getInstance().getGeneralConfig().isEnableNight(null);
        getView().bindNightMode(nightMode, false);
    }
    public void bindMsgRedPoint() {
        if (!isViewAttached())
            return;
        // Shows or hides the red dot according to MessageRedPointManager's current state.
        getView().bindRedView(MessageRedPointManager.getInstance().isShowMsgRedPoint());
    }
}
