/*
 * Hosts the app's main shelf screen: it builds a root frame, puts the main tab fragment on the
 * cover-fragment stack, and routes intents, handler messages, local broadcasts and back presses to
 * that fragment or to app-wide managers. onCreate sets up the views, receivers and startup tasks,
 * and onPostCreate and onNewIntent hand the launch intent to BSUtil.onJump, or queue it as a
 * PushTask while the splash ad is showing. On each resume, performReverse compares the stored mode
 * flag with DBUtils' current mode and, when they differ, rebuilds the fragment stack. Static
 * fields keep at most one live instance: a newer activity finishes the previous one.
 */
package com.torbedor.iReader.bookshelf.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.vellelor.iReader.ui.activity.SelectBook.SelectBookActivity;
import com.huawei.Utils;
import com.huawei.ad.DelayTaskManager;
import com.huawei.ad.FocusScreen;
import com.huawei.ad.IHiAdManager;
import com.huawei.ad.bean.PushTask;
import com.huawei.ad.bean.UpdateTask;
import com.huawei.hwireader.R;
import com.huawei.login.HWAccountManager;
import com.torbedor.Hw.HwPadHelper;
import com.torbedor.component.SignAgreementManager;
import com.torbedor.component.health.DBUtils;
import com.torbedor.component.ui.resource.IdentifierUtil;
import com.torbedor.iReader.BroadcastReceiver.HomeKeyEventReceiver;
import com.torbedor.iReader.BroadcastReceiver.PushBroadcastReceiver;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.View.box.NightAnimateMainTabFrameLayout;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.ad.agd.AGDProxy;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.CONSTANT;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.bookshelf.manager.MainTabConfig;
import com.torbedor.iReader.bookshelf.ui.Interface.IDataDeliverListener;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.read.Config.ConfigChanger;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.reject.VersionCode;
import com.torbedor.iReader.service.ScreenFilterService;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.threadpool.ThreadPool;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.ThemeUtil;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.MainTabFragment;
import com.torbedor.iReader.ui.fragment.WebFragment;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.fragment.base.CoverFragmentManager;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ShelfModeManager;
import unnamed.PushNotificationUtils;
import unnamed.StatusBarHelper;
import unnamed.BasicServiceManager;
import unnamed.RemoteConfigHandler;
import unnamed.WelcomePresenter;
import unnamed.SoftUpdateHelper;
import unnamed.PushChannelManager;
import unnamed.HuaweiEventReporter;
import huawei.widget.HwImmersiveMode;
import unnamed.HttpEventListener;
import unnamed.AlarmTaskManager;
import unnamed.ProbationReadManager;
import unnamed.TranslucentWindowHelper;
import unnamed.HttpEventListener2;
import unnamed.ProbationReceiverManager;
import unnamed.HwPushManager;
import unnamed.ShortcutHelper2;
import unnamed.AdInstallCache;
import unnamed.SchemeUtil2;
import unnamed.PackageCacheStore;
import unnamed.BackUpFileUtil;
import unnamed.UpdateManager;
import unnamed.TeenagerModeManager;
import unnamed.FloatViewManager;
import unnamed.BaseHttpRequest;
import unnamed.GuideConfig;
import unnamed.StringUtil;
import unnamed.BookShelfEditManager;
import unnamed.PreferenceFetcher;
import unnamed.BookRecoverUtils;
import unnamed.LocalBroadcastHelper;
import unnamed.ClubPlayerController;
import unnamed.DFFMHelper;
import unnamed.FreeModeController;
import unnamed.CachedHttpRequest;
import unnamed.JsBridgeWindowManager;
import unnamed.ActivityStack;
import unnamed.AdManager;
import unnamed.HwApiClientManager;
import unnamed.LaunchTracker;
import unnamed.VoiceNotificationManager;
import unnamed.CacheableHttpPostRequest;

/**
 * Main shelf activity; several methods cast mMainTabFragment to MainTabFragment, so they rely on
 * initView having stored that type there.
 */
public class ActivityBookShelf extends ActivityBase implements IDataDeliverListener {
    public static final String TAG = "ActivityBookShelf";
    public static final String INTENT_CLEAR_TOP = TAG + "_clear_top";

    /**
     * Set in initView as the first fragment on the cover stack, and cleared in onDestroy; reverse
     * keeps it, at index 0, while it finishes every fragment above it.
     */
    public BaseFragment mMainTabFragment;
    public NightAnimateMainTabFrameLayout mRootView;
    public View mStatuView;
    /**
     * Lets result code 16 trigger the permission check once; onActivityResult clears it and
     * onNewIntent sets it again.
     */
    public boolean mNeedCheckPermission = true;
    /**
     * Weak reference to the probation-read singleton; the broadcast receiver fetches the instance
     * again whenever the reference is null or has been cleared.
     */
    public WeakReference<ProbationReadManager> mReadUtil;

    public boolean mHasReportHuaweiBI;//判断是否已上报打点【上报后就不再上报】
    // 因华为登录fix登录
    public long mHuaweiloginFixTime = 0;
    public static final int FIX_HUAWEI_LOGIN_TIMEOUT = 5000;

    public HwImmersiveMode mHwImmersiveMode;
    public boolean mIsShowBlur;

    public static final String SP_SHOW_REWARD_VIDEO = "show_reward_video";
    public static final String SP_LAST_SHOW_TIME_STAMP_FORMAT = "last_show_timestamp_format";

    public static final String SP_CLOSE_BY_USER = "close_by_user";
    public static final String SP_CLOSE_BY_USER_YESTERDAY = "close_by_user_yesterday";
    public static final String SP_CLOSE_BY_USER_2_DAYS_AGO = "close_by_user_2days_ago";
    public static final String SP_CLOSE_BY_USER_3_DAYS_AGO = "close_by_user_3days_ago";
    public static final String SP_TIME_STAMP_YESTERDAY = "timestamp_yesterday";
    public static final String SP_TIME_STAMP_2_DAYS_AGO = "timestamp_2days_ago";
    public static final String SP_TIME_STAMP_3_DAYS_AGO = "timestamp_3days_ago";

    public static final int SHOW_TYPE_FREE_TIP = 1;
    public static final int SHOW_TYPE_REWARD_VIDEO = 2;
    public boolean mIsSetPushChannel = false;

    /**
     * This class only ever sets it to true, in onCreate.
     */
    public static boolean sIsCreated;

    /**
     * Points to the most recently created shelf activity; onCreate finishes any other instance
     * still referenced here, and onDestroy clears it only when it still points to the instance
     * being destroyed.
     */
    public static WeakReference<ActivityBase> gLastInstance;

    public boolean mPushForRead;
    /**
     * Counts back presses that reached onExsitApp; mExsitRunnable resets it 2500 ms after the
     * first press, and onPause also resets it.
     */
    public int mExsitAppCount;
    public Runnable mExsitRunnable = new Runnable() {
        public void run() {
            mExsitAppCount = 0;
        }
    };

    /**
     * Kept so that unregisterCommonReceiver can remove mCommonReceiver from the same
     * LocalBroadcastManager it was registered with.
     */
    public LocalBroadcastManager mLocalBroadcastManager;

    public BroadcastReceiver mMsgCenterReceiver2 = new PushBroadcastReceiver();
    public BroadcastReceiver mHomeKeyReceiver = new HomeKeyEventReceiver();

    /**
     * Handles the four local actions registered in registerCommonReceiver, dispatching on the
     * action string; any exception thrown while handling one is caught and dropped, so one bad
     * extra cannot crash the activity.
     */
    public BroadcastReceiver mCommonReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                try {
                    if ("action_refresh_child_account".equals(intent.getAction())) {
                        boolean isLogin = intent.getBooleanExtra("isLogin", true);
                        String msg = intent.getStringExtra("msg");
                        refreshChildAccount(isLogin, msg);
                    } else {
                        if ("send_probation_action".equals(intent.getAction())) {
                            String cmd = "";
                            try {
                                cmd = intent.getStringExtra("cmd");
                            } catch (Throwable e) {
                                LOG.e(e);
                            }
                            if (!TextUtils.isEmpty(cmd)) {
                                // The weak reference may have been cleared since the last
                                // broadcast, so the singleton is fetched again before it is used.
                                if (mReadUtil == null || mReadUtil.get() == null) {
                                    mReadUtil = new WeakReference<>(ProbationReadManager.getInstance());
                                }
                                mReadUtil.get().saveCmdCache(cmd);
                            }
                        } else if ("push_probation_read_action".equals(intent.getAction())) {
                            String bookId = "";
                            try {
                                bookId = intent.getStringExtra("bookId");
                            } catch (Throwable e) {
                                LOG.e(e);
                            }
                            // Performance properties are recorded before the book id is checked,
                            // so they are stored even when the broadcast carries no id.
                            LaunchTracker.setReadPropertyForPerformance(intent.getLongExtra("startTimeRead", 0), intent.getStringExtra("readSource"));
                            if (!TextUtils.isEmpty(bookId)) {
                                if (mReadUtil == null || mReadUtil.get() == null) {
                                    mReadUtil = new WeakReference<>(ProbationReadManager.getInstance());
                                }
                                mReadUtil.get().goProbationRead(bookId);
                            }
                        } else if ("action_jump_light_read".equals(intent.getAction()) && intent.hasExtra("from_other_uri")) {
                            Uri uri = intent.getParcelableExtra("from_other_uri");
                            // -1 marks a missing position; together with the null-uri check below
                            // it means the tab only moves when both extras are valid, for example
                            // position 2 with a non-null uri.
                            int position = -1;
                            try {
                                position = intent.getIntExtra("position", -1);
                            } catch (Throwable e) {
                                LOG.e(e);
                            }
                            if (uri != null && position >= 0) {
                                if (mMainTabFragment != null && mMainTabFragment instanceof MainTabFragment) {
                                    ((MainTabFragment) mMainTabFragment).setPositionByLightRead(position, uri);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    };

    @Override
    public boolean isEnableGuesture() {
        return false;
    }

    /**
     * Does nothing unless position is within the book store tab list, for example 0 to 3 for four
     * tabs; when it is valid, the main tab fragment is moved to tab 1 with the given arguments.
     */
    public void gotoBookStoreTab(int position, Bundle args) {
        if (position >= 0 && position < MainTabConfig.getBookStoreTabs().size()) {
            if (mMainTabFragment != null) {
                ((MainTabFragment) mMainTabFragment).setPosition(1, args);
            }
        }
    }

    /**
     * Selects the given bottom tab, but only when the index is within the book store tab list and
     * the main fragment exists; out-of-range values such as -1 are ignored.
     */
    public void setBottomNavi(int position) {
        if (position >= 0 && position < MainTabConfig.getBookStoreTabs().size()) {
            if (mMainTabFragment != null) {
                ((MainTabFragment) mMainTabFragment).setPosition(position);
            }
        }
    }

    private void manageAutoOpenConfig(Intent intent) {
        if (intent != null) {
            intent.getData();
        }
    }

    @Override
    public boolean isNeedCloseWelcomeActivity() {
        return false;
    }

    /**
     * Order matters here: the content-transition feature is requested before super.onCreate and
     * setContentView, because a window feature cannot be requested once content has been added.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        LOG.E("test_ab_user", "书架页面开启了 " + Util.getDatatime());

        // Recorded before anything else, together with the first-start flag, which is captured
        // before the persisted key is cleared so that onPostCreate can still tell whether this is
        // the first run.
        WelcomePresenter.splashShown = true;
        Intent intent = getSafeIntent();
        DFFMHelper.getInstance().init();
        DeviceInfor.initPenSdk();
        mIsShowBlur = DeviceInfor.isShowHwBlur(this);
        APP.mIsFirstStartApp = APP.isFirstStartApp();
        //只要打开过软件皆为老用户
        SPHelper.getInstance().setBoolean("key_is_first_start_app", false);
        LOG.E("LOG", "onActivityCreate " + this);
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        super.onCreate(savedInstanceState);
        // 判断是否来自activity跳转
        if ((intent != null) && (intent.getBooleanExtra("fromActivityWeb", false))) {
            fromTranslucentIfNeed(); // 修改透明效果 不移除
            overridePendingTransition(0, 0);
        }
        sIsCreated = true;
        HwApiClientManager.hostActivity = this;
        HWAccountManager.getInstance().resetLoginSynched();

        mRootView = new NightAnimateMainTabFrameLayout(this);
        mRootView.setBackgroundColor(ThemeManager.getInstance().getColor(com.apm.applog.R.color.white));
        mRootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(mRootView);

        showSplashAd();


        // The welcome activity is closed 20 ms after the root frame reports its first complete
        // draw, so the shelf is already on screen when the welcome screen goes away.
        mRootView.setOnCompleteDrawListener(new NightAnimateMainTabFrameLayout.OnCompleteDrawListener() {

            @Override
            public void onCompleteDraw() {
                mRootView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        closeWelcomeActivity();
                    }
                }, 20);
            }
        });
        ActivityStack.put(this, ActivityBookShelf.class);
        APP.isStartBookShelf = true;

        // The open event carries the account and device URL parameters joined with an ampersand.
        String addCol = Account.getInstance().getUrlParam();
        addCol += "&" + Device.getUrlParam();
        BEvent.event("open", addCol);

        // An intent with isExit finishes the activity at once and kills the process in a posted
        // task; returning here skips all of the remaining setup.
        if (intent != null && intent.getExtras() != null && intent.getExtras().getBoolean("isExit", false)) {
            finish();
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    APP.killProcessWhenExit();
                }
            });
            return;
        }

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        LaunchTracker.eventShowMain();

        // The stored version falls back to backup file 2 when the preference is empty, and the
        // value read back is written into the preferences again so that the next launch does not
        // need the file.
        String saveVersion = SPHelper.getInstance().getString("iReader_version", "");
        if (StringUtil.isEmptyNull(saveVersion) && BackUpFileUtil.isBackUpFileExist(2)) {
            saveVersion = BackUpFileUtil.readBackUpFromFile(2);
            if (!StringUtil.isEmptyNull(saveVersion)) {
                SPHelper.getInstance().setString("iReader_version", saveVersion);
            }
        }
        // Counts as a new version whenever the stored version differs from
        // Device.APP_UPDATE_VERSION. A launch from push or a URI only records the version and
        // uploads preferences; any other launch marks recover state 5 and calls initGuidView,
        // which stores the version as well.
        boolean isNewVersion = saveVersion != null && !saveVersion.equals(Device.APP_UPDATE_VERSION);
        if (isNewVersion && BSUtil.isFromPushOrUri(intent)) {
            // 先记录新版本 再上传偏好
            SPHelper.getInstance().setString("iReader_version", Device.APP_UPDATE_VERSION);
            BackUpFileUtil.backUpToFile(2, Device.APP_UPDATE_VERSION);
            SelectBookActivity.uploadPreferences();
        } else {
            if (isNewVersion) {
                BookRecoverUtils.setCurrentState(5);
                initGuidView();
            }
        }
        // initView must run before initStatusBar, because the status bar view is added to
        // mRootView after the main fragment has been placed.
        initView();
        initStatusBar();

        // Keeps a single live shelf activity: a different instance that is still reachable is
        // finished before this one becomes gLastInstance.
        if (gLastInstance != null && gLastInstance.get() != null && gLastInstance.get() != this) {
            gLastInstance.get().finish();
        }
        gLastInstance = new WeakReference<ActivityBase>(this);
        registerHomeKeyReceiver();
        registerCommonReceiver();
        if (mIsShowBlur) {
            showHwBlur();
        }
        //1.启动warmAd配置信息同步任务
        APP.startWarmAdConfigTask();
        //2.启动个性化推荐配置信息同步任务
        Util.checkPersonalRecommand();
        //3.删除AdInstall的缓存记录
        AdInstallCache.delete();
        //4.重置主题资源
        ThemeManager.getInstance().resetThemeResource();
        // 启动偏好同步请求
        PreferenceFetcher.requestPreferenceCategory();
        //5.开启青少年模式观察者
        TeenagerModeManager.getInstance().startTeenagerModeService();

        manageAutoOpenConfig(intent);
    }

    /**
     * Stores the current version in both the preferences and backup file 2, then saves the
     * old-user property from the value just written.
     */
    private boolean initGuidView() {
        SPHelper.getInstance().setString("iReader_version", Device.APP_UPDATE_VERSION);
        BackUpFileUtil.backUpToFile(2, Device.APP_UPDATE_VERSION);
        GuideConfig.saveOldUserProp(SPHelper.getInstance().getString("iReader_version", ""));
        boolean result = false;
        LOG.I("TAG", "initGuidView result:" + result);
        return result;
    }

    /**
     * Puts the main tab fragment on the cover stack first, so it sits at index 0, which reverse
     * relies on. It then resets shelf edit state and mode, updates the run-count preference, and
     * starts the message, broadcast and upload work.
     */
    private void initView() {
        mMainTabFragment = new MainTabFragment();
        getCoverFragmentManager().startFragment(mMainTabFragment, mRootView);
        BookShelfEditManager.getInstance().clear();
        ShelfModeManager.getInstance().setShelfMode(0);
        // The run counter moves 0 to 1 on the first launch and 1 to 2 on the second; values of 2
        // or more are left unchanged.
        int index = SPHelper.getInstance().getInt(CONSTANT.IREADER_RUN_TIMES, 0);
        if (index == 1) {
            SPHelper.getInstance().setInt(CONSTANT.IREADER_RUN_TIMES, 2);
        } else if (index == 0) {
            SPHelper.getInstance().setInt(CONSTANT.IREADER_RUN_TIMES, 1);
        }
        requestMsg();
        registerMsgCenterBroadcast();
        uploadSendBkData();
    }


    @Override
    public void zyPerformRestart() {
        // Computes the current mode flag, 1 when DBUtils reports healthy mode and 0 otherwise, and
        // logs it.
        LOG.E("ActivityBookShelfDBalance, ", "zyPerformRestart: getReaderRating : " + DBUtils.isHealthyMode());
        int currentFlag = DBUtils.isHealthyMode(true) ? 1 : 0;
        SPHelperTemp.getInstance().getInt("sp_digital_balance_mode", currentFlag);
        LOG.E("ActivityBookShelfDBalance, ", "zyPerformRestart: value : " + currentFlag);
    }

    /**
     * Exits on a double press. The first press shows a toast and schedules mExsitRunnable after
     * 2500 ms; a second press before then exits. For example, presses at 0 s and 1 s exit, while
     * presses at 0 s and 3 s each count as a first press.
     */
    private void onExsitApp() {
        mExsitAppCount++;

        // While audio playback is active, back sends the task to the background instead of
        // exiting, and the count is still incremented.
        if (ClubPlayerController.getInstance().isPlaying() || DFFMHelper.getInstance().isPlaying()) {
            moveTaskToBack(false);
            return;
        }

        if (mExsitAppCount == 1) {
            // 退出提示
            APP.showToast(DeviceInfor.isGestureNav(this) ? R.string.app_exist_slide : R.string.app_exist);
            getHandler().postDelayed(mExsitRunnable, 2500);
        } else {
            // On preassembled devices the home screen is started first and exitProcess runs 500 ms
            // later; on other devices it runs immediately.
            if (Device.preAssembled()) {
                // 回到桌面
                Intent backLauncherIntent = new Intent(Intent.ACTION_MAIN);
                backLauncherIntent.addCategory(Intent.CATEGORY_HOME);
                startActivity(backLauncherIntent);

                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        exitProcess();
                    }
                }, 500);
            } else {
                exitProcess();
            }
        }
    }

    /**
     * Removes the pending counter reset, runs the app exit hook and clears both JS bridge
     * callbacks.
     */
    public void exitProcess() {
        getHandler().removeCallbacks(mExsitRunnable);
        APP.onAppExit();
        JsBridgeWindowManager.getInstance().setIJSBkctCallBack(null);
        JsBridgeWindowManager.getInstance().setIJSReOrderCallbk(null);
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Prefers the handler of the top fragment on the cover stack, so tasks posted through this
     * method run on that fragment's handler; the activity's own handler is used only when there is
     * no manager or no fragment.
     */
    @Override
    public Handler getHandler() {
        if (getCoverFragmentManager() != null && getCoverFragmentManager().getTopFragment() != null) {
            return getCoverFragmentManager().getTopFragment().getHandler();
        }
        return super.getHandler();
    }

    @Override
    public ViewGroup getRootView() {
        return mRootView;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // result true means the message is consumed here; any case that leaves it false is also
        // passed to super.handleMessage after its local work.
        boolean result = true;
        switch (msg.what) {
            case 12500:
                HWAccountManager.getInstance().updateAccountInfo(msg.getData());
                result = false;
                break;
            // msg.obj must be a Boolean for this case, since it is unboxed to decide the direction
            // of the night animation.
            case 910029:
                boolean night = (boolean) msg.obj;
                getNightShadowView().startNightAnim(night);
                break;
            // arg1 of -1 clears the net_warn_key preference and exits; every value of this message
            // is then passed on to super.
            case 12600:
                if (-1 == msg.arg1) {
                    SPHelper.getInstance().setBoolean("net_warn_key", false);
                    exitProcess();
                }
                result = false;
                break;
            // Replaces the configured menu and clears the refresh flag, so onResume does not
            // replace the menu a second time.
            case 20204:
                if (mMainTabFragment != null) {
                    ((MainTabFragment) mMainTabFragment).replaceConfigMenu();
                    MainTabConfig.setRefresh(false);
                }
                result = false;
                break;
            case 20101:
                if (mMainTabFragment != null) {
                    mMainTabFragment.handleMessage(msg);
                }
                result = false;
                break;
            case 16001:
                if (mMainTabFragment != null) {
                    ((MainTabFragment) mMainTabFragment).updateLibraryRedDot();
                }
                result = false;
                break;
            case 15002:
                CategoryLayout.startFragment(this);
                break;
            case 12356:
                PushNotificationUtils.goSystemNetSetting(this);
                break;
            default:
                result = false;
                break;
        }
        if (result) {
            return result;
        }
        return super.handleMessage(msg);
    }

    /**
     * Makes the window draw behind the system bars, then turns on blurred status and navigation
     * bar overlays with fixed colors.
     */
    private void showHwBlur() {
        setHwBlurFullScreen();
        mHwImmersiveMode = new HwImmersiveMode(this);
        mHwImmersiveMode.setStatusBarBlurEnable(true);
        mHwImmersiveMode.setStatusBarOverlayColor(0xE6FFFFFF);
        mHwImmersiveMode.setNavigationBarBlurEnable(true);
        mHwImmersiveMode.setNavigationBarOverlayColor(0xE6F2F2F2);
    }

    private void setHwBlurFullScreen() {
        final Window window = getWindow();
        final View decor = window.getDecorView();
        // The layout flags are ORed into the current visibility, so flags that are already set are
        // kept.
        int uiOptions = decor.getWindowSystemUiVisibility();
        uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(uiOptions);
    }

    /**
     * Has no effect until showHwBlur has created mHwImmersiveMode.
     */
    public void switchStatuBarBlurEnable(boolean isOpen) {
        if (mHwImmersiveMode != null) {
            mHwImmersiveMode.setStatusBarBlurEnable(isOpen);
        }
    }

    /**
     * Blur switching is skipped while the shelf or mine tab is selected.
     */
    public void switchSubTabAndBottomNavigationViewBlurEnable(boolean isSubTab) {
        if (!MainTabConfig.isInBookShelf() && !MainTabConfig.isInMine()) {
            if (mMainTabFragment != null) {
                ((MainTabFragment) mMainTabFragment).switchMultiBlurLayout(isSubTab);
            }
        }
    }

    /**
     * When no splash ad is shown, the bar colors are set here; while one is shown,
     * initStatuBarColor and getNavigationBarColor leave the bars to the ad on phones.
     */
    private void showSplashAd() {
        if (!FocusScreen.showSplashAd(mRootView)) {
            initStatuBarColor();
            initNavigationBarColor();
        }
    }

    @Override
    public void onDestroy() {
        ActivityStack.remove(this);
        AGDProxy.disconnect();
        FocusScreen.release();
        DFFMHelper.getInstance().destroy();
        IHiAdManager.getInstance().release();
        unregisterMsgCenterBroadcast();//反注册点聚通知刷新红点广播
        unregisterHomeKeyReceiver();
        unregisterCommonReceiver();
        // The voice notification is cancelled only when the shelf-started flag has been cleared
        // elsewhere; onCreate sets it to true.
        if (!APP.isStartBookShelf) {
            VoiceNotificationManager.getInstance().cancel();
        }
        HwApiClientManager.hostActivity = null;
        HWAccountManager.getInstance().resetLoginSynched();
        super.onDestroy();

        // Checked against this instance because a newer activity may already have replaced
        // gLastInstance in its own onCreate, and that reference must survive this older instance's
        // destruction.
        if ((gLastInstance != null) && (gLastInstance.get() == this)) {
            gLastInstance = null;
        }

        mMainTabFragment = null;
        SPHelperTemp.getInstance().setInt("iReader_version_hua_wei", 133501307);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
    }

    /**
     * Exceptions thrown while dispatching a key event are logged and the event is reported as not
     * handled.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        try {
            return super.dispatchKeyEvent(event);
        } catch (Exception e) {
            LOG.e(e);
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * On phones the navigation bar is transparent while the splash ad is shown; on pads it always
     * uses the base color.
     */
    @Override
    public int getNavigationBarColor() {
        if (!HwPadHelper.IS_PAD) {
            if (FocusScreen.isShown()) {
                return Util.getColor(R.color.transparent);
            }
        }
        return super.getNavigationBarColor();
    }

    /**
     * Pads always apply the base status bar color; phones skip it while the splash ad is visible.
     */
    @Override
    public void initStatuBarColor() {
        if (HwPadHelper.IS_PAD) {
            super.initStatuBarColor();
        } else {
            if (!FocusScreen.isShown()) {
                super.initStatuBarColor();
            }
        }
    }

    @Override
    public boolean isChangeNavigationBarColor() {
        return Utils.needHandleNavigationBarColor();
    }

    private void fromTranslucentIfNeed() {
        TranslucentWindowHelper.onStop(this);
    }

    /**
     * The status bar placeholder is created only when transparent status bars are supported;
     * otherwise mStatuView stays null and the methods that color it do nothing.
     */
    private void initStatusBar() {
        if (isTransparentStatusBarAble()) {
            mStatuView = new TextView(this);
            mStatuView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.getStatusBarHeight()));
            setStatusBarColor(MainTabConfig.sPosition);
            mRootView.addView(mStatuView);
        }
    }

    /**
     * Skipped on API level 26. Otherwise an unspecified or user-chosen orientation is locked to
     * portrait unless the pad helper reports a horizontal layout; an orientation that was already
     * fixed is left alone.
     */
    private void fixedOrientationWithO() {
        if (Build.VERSION.SDK_INT == 26) {//8.0 不处理
            return;
        }
        int orientation = getRequestedOrientation();
        if ((orientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED || orientation == ActivityInfo.SCREEN_ORIENTATION_USER) && !HwPadHelper.isHorizontalLayout()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Result code 16 triggers checkNessaryPermisson(true) only once per intent, because
     * mNeedCheckPermission is cleared here and is set again only by onNewIntent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 16 && mNeedCheckPermission) {
            mNeedCheckPermission = false;
            checkNessaryPermisson(true);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends up to two pending book-classification uploads saved in SPHelperTemp, each only when
     * its data is non-empty and the network type is not -1.
     */
    private void uploadSendBkData() {
        String data = SPHelperTemp.getInstance().getString("uploadSendBookData", "");
        // The stored data is appended directly to the upload URL as a GET request.
        if (!TextUtils.isEmpty(data) && Device.getNetType() != -1) {
            CachedHttpRequest cachedHttpRequest = new CachedHttpRequest();
            cachedHttpRequest.setOnHttpEventListener(new HttpEventListener() {
                @Override
                public void onHttpEvent(BaseHttpRequest r, int event, Object obj) {
                    switch (event) {
                        // For event 5 the response is parsed as JSON, and the pending data is
                        // cleared only when code is "0"; a parse failure keeps it for a later
                        // launch.
                        case 5:
                            String json = (String) obj;
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                String code = jsonObject.optString("code");
                                if ("0".equals(code)) {
                                    SPHelperTemp.getInstance().setString("uploadSendBookData", "");
                                }
                            } catch (JSONException e) {
                                LOG.e(e);
                            }


                            break;
                        // Event 0 also clears the pending data, without checking any response.
                        case 0:
                            SPHelperTemp.getInstance().setString("uploadSendBookData", "");
                            break;
                    }

                }
            });
            cachedHttpRequest.getUrlString(URL.URL_UPLOAD_BOOK_CLASSFY + data);

        }
        // The second upload also requires a non-empty user name, and its stored value must be a
        // JSON object; a parse failure is caught below and logs the error.
        data = SPHelperTemp.getInstance().getString("uploadSendBookDataV5400", "");
        if (!TextUtils.isEmpty(data) && Device.getNetType() != -1 && !StringUtil.isEmpty(Account.getInstance().getUserName())) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                // The POST body combines the current account fields with the version and channel
                // fields from the stored JSON; optString puts an empty string in the map for any
                // missing key.
                HashMap<String, String> map = new HashMap<>();
                map.put("user_name", Account.getInstance().getUserName());
                map.put("zyeid", Account.getInstance().getZyeid());
                map.put("version_id", jsonObject.optString("version_id"));

                map.put("channel_id", jsonObject.optString(Device.CHANNEL_ID));
                map.put("channel", jsonObject.optString("channel"));
                CacheableHttpPostRequest postRequest = new CacheableHttpPostRequest(
                        new HttpEventListener2() {
                            @Override
                            public void onHttpEvent(int event, Object data) {
                                switch (event) {
                                    case 5:
                                        String json = (String) data;
                                        JSONObject jsonObject;
                                        try {
                                            jsonObject = new JSONObject(json);
                                            String code = jsonObject.optString("code");
                                            if ("0".equals(code)) {
                                                SPHelperTemp.getInstance().setString("uploadSendBookDataV5400", "");
                                            }
                                        } catch (JSONException e) {
                                            LOG.e(e);
                                        }


                                        break;
                                }
                            }
                        });
                postRequest.onPost(URL.URL_UPLOAD_BOOK_CLASSFY_V6700, map);
            } catch (Exception e) {
                LOG.e(e);
            }

        }
    }

    /**
     * Resets the double-press exit state, so a back press after returning always counts as the
     * first press, and clears the top-activity reference in the player helper.
     */
    @Override
    public void onPause() {
        super.onPause();
        FocusScreen.onStop();
        fixedOrientationWithO();
        fromTranslucentIfNeed();
        mExsitAppCount = 0;
        getHandler().removeCallbacks(mExsitRunnable);
        DFFMHelper.getInstance().setTopActivity(null);
    }

    /**
     * Back does nothing while the splash ad is shown; otherwise the cover fragment manager may
     * handle it first, and only when it does not, the exit logic runs.
     */
    @Override
    public void onBackPressed() {
        if (FocusScreen.isShown()) {
            return;
        }
        if (getCoverFragmentManager() == null || !getCoverFragmentManager().onBackPress()) {
            onExsitApp();
        }

    }

    /**
     * Deletes task file 9 when the version stored for tasks differs from the current one, or when
     * the child-account key is absent. It then sets up the alarm task manager with Y or N
     * according to the version state and the low bits of oldUsrAndFirstShow.
     */
    private void requestMsg() {
        boolean isUpdateAcount = !SPHelper.getInstance().getString("iReader_version_task_use", "").equals(Device.APP_UPDATE_VERSION);
        boolean isExitChildModeFlag = SPHelperTemp.getInstance().containKey("huaweiChildAcount");
        LOG.D("child_mode", "isExitChildModeFlag = " + isExitChildModeFlag);
        if (isUpdateAcount || !isExitChildModeFlag) {
            PackageCacheStore.getInstance().deleteTaskFile(String.valueOf(9));
            SPHelper.getInstance().setString("iReader_version_task_use", Device.APP_UPDATE_VERSION);
        }

        // Here true means the stored version already equals the current one, so !isNewVersion is
        // the activation or upgrade case.
        boolean isNewVersion = SPHelper.getInstance().getString("iReader_version", "").equals(Device.APP_UPDATE_VERSION);
        int save_mark = SPHelperTemp.getInstance().getInt("oldUsrAndFirstShow", 0);
        // For example, a save_mark of 7 gives flag 3, which takes the early return; 5 gives flag
        // 1, and its lowest bit leads to the cached list check below.
        int flag = save_mark & 0x00000003;// 前两位（低位2位）
        if (flag == 3) {//表示不能启动 直接启动
            AlarmTaskManager.getInstance().init(getApplicationContext(), new RemoteConfigHandler(), "N");
            AlarmTaskManager.getInstance().enableAlarmChannel();
            return;
        }
        // In the activation or upgrade case the value 1 is written to oldUsrAndFirstShow only when
        // an account has already been loaded, and that case uses Y.
        if (!isNewVersion) {// 新版本激活或升级
            if (Account.getInstance().hasAccountFirstLoad()) {
                SPHelperTemp.getInstance().setInt("oldUsrAndFirstShow", 1);
                AlarmTaskManager.getInstance().init(getApplicationContext(), new RemoteConfigHandler(),
                        "Y");// 新老用户 第一次展现
            } else {
                AlarmTaskManager.getInstance().init(getApplicationContext(), new RemoteConfigHandler(),
                        "N");// 新用户
            }
        } else { // 老版本升级
            if (save_mark == 0) {// 未生成摘要 生成摘要
                AlarmTaskManager.getInstance().init(getApplicationContext(), new RemoteConfigHandler(),
                        "N");
            } else if (flag == 3) {// 表示不能启动 直接启动
                AlarmTaskManager.getInstance().init(getApplicationContext(), new RemoteConfigHandler(),
                        "N");
            } else { // 已经生成摘要
                // With the lowest bit set, N is used when the cached entry 10oduf holds a
                // non-empty id, and Y when it is empty.
                if ((save_mark & 1) == 1) {
                    String refer = PackageCacheStore.getInstance().open("10oduf");
                    if (!TextUtils.isEmpty(refer)) {// 书单id不为空
                        AlarmTaskManager.getInstance().init(getApplicationContext(), new RemoteConfigHandler(),
                                "N");
                    } else {
                        AlarmTaskManager.getInstance().init(getApplicationContext(), new RemoteConfigHandler(),
                                "Y");
                    }
                }
            }
        }
        AlarmTaskManager.getInstance().enableAlarmChannel();
    }

    @Override
    public void startActivity(Intent intent) {
        // The translucent handling runs before every activity start; opening the account settings
        // action also prevents the ad from showing on the next start.
        fromTranslucentIfNeed();
        // 华为账号
        if (intent != null && "com.huawei.hwid.ACTION_MAIN_SETTINGS".equals(intent.getAction())) {
            setCanShowAdWhenOnstart(false);
        }
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        fromTranslucentIfNeed();
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * setIntent makes later getIntent calls see this intent. Extras can open a web fragment, exit
     * the process or clear the stack, and a navPosition extra returns early, before the shortcut
     * position is applied.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        mHasNewIntent = true;
        if (intent != null) {
            try {
                Bundle b = intent.getExtras();
                if (b != null) {
                    // These flags are checked independently, so one intent can open a web fragment
                    // and also clear the stack.
                    if (b.getBoolean("isOnline", false)) {
                        getCoverFragmentManager().startFragment(WebFragment.newInstance(b));
                    }
                    if (b.getBoolean("isExit", false)) {
                        finish();
                        getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                APP.killProcessWhenExit();
                            }
                        });
                    }
                    if (b.getBoolean(ActivityBookShelf.INTENT_CLEAR_TOP, false)) {
                        getCoverFragmentManager().clearTop();
                    }
                }
            } catch (Throwable e) {
                LOG.e(e);
            }
        }
        // The four known shortcut ids clear every fragment above the main one; other ids, or none,
        // leave the stack as it is.
        try {
            String idString = intent.getStringExtra("ShortcutId");
            if (!TextUtils.isEmpty(idString)
                    && (idString.equals("continueread") || idString.equals("sign")
                    || idString.equals("recommendbook") || idString.equals("searchbook"))) {
                getCoverFragmentManager().clearTop();
            }
        } catch (Exception e) {
        }
        StatusBarHelper.setStatusBarMode(this, true);
        closeWelcomeActivity();
        APP.setCurrActivity(this);
        // On phones, while the splash ad is showing, the jump is queued as a PushTask unless the
        // intent came from the ad, marked by extra FA, in which case it runs at once.
        boolean isFromAD = intent != null && intent.getBooleanExtra("FA", false);
        if (!HwPadHelper.IS_PAD && FocusScreen.isShown() && !isFromAD) {
            LOG.E("FocusScreenManager", "onNewIntent : show splash ad , delay onJump");
            FocusScreen.addEvent(new PushTask(this, false));
        } else {
            LOG.E("FocusScreenManager", "onNewIntent : no splash ad , onJump");
            BSUtil.onJump(this, intent, false);
        }
        // Permission checking is enabled again for the next result with code 16.
        mNeedCheckPermission = true;
        if (mIsShowBlur) {
            showHwBlur();
        }
        FocusScreen.setShown(false);
        // Any navPosition of 0 or more clears the stack and selects that tab; position 1 also
        // opens the book store tab with the intent's extras.
        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            int naviPosition = bundle.getInt("navPosition", -1);
            if (naviPosition > -1) {
                getCoverFragmentManager().clearTop();
                setBottomNavi(naviPosition);
                if (naviPosition == 1) {
                    gotoBookStoreTab(naviPosition, bundle);
                }
                return;
            }
        }
        // Reached only when no valid navPosition was given.
        if (mMainTabFragment != null) {
            ((MainTabFragment) mMainTabFragment).setShortcutPosition();
        }
    }

    @Override
    public boolean whetherRegisterContentObserver() {
        return super.whetherRegisterContentObserver();
    }

    /**
     * performReverse runs before super.onResume, so a mode change is applied to the fragments
     * before the resume reaches the rest of the screen.
     */
    @Override
    public void onResume() {
        performReverse();
        super.onResume();
        LOG.D("sp校验", SPHelper.getInstance().getString("UserName", ""));

        AdManager.isBookShelfHasResume = true;
        APP.isWelSplashAdShowing = false;
        // Applies a pending menu refresh once and clears the flag first, so a later resume does
        // not repeat it.
        if (MainTabConfig.isRefresh() && mMainTabFragment != null) {
            MainTabConfig.setRefresh(false);
            ((MainTabFragment) mMainTabFragment).replaceConfigMenu();
        }

        FocusScreen.onResume();
        SignAgreementManager.getInstance().showDialog(this);

        // The screen filter service starts only when eye protection is on, scene support is absent
        // and the activity is not in multi-window mode.
        if (!DeviceInfor.isSupportScene() && !isInMultiWindow() && ConfigMgr.getInstance().getReadConfig().mProtectEyes) {
            ScreenFilterService.startService(this);
        }

        // The automatic login is posted 200 ms later onto the thread pool and is throttled by
        // mHuaweiloginFixTime: resumes at 0 s and 3 s lead to one attempt, while one at 6 s may
        // lead to another.
        if (!HWAccountManager.getInstance().isLoginSynched() && !BasicServiceManager.isBasicServiceOn()) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ThreadPool.submit(new Runnable() {
                        @Override
                        public void run() {
                            // Login sync is checked again on the pool thread because it may have
                            // finished during the delay.
                            long currTime = System.currentTimeMillis();
                            if (currTime - mHuaweiloginFixTime < FIX_HUAWEI_LOGIN_TIMEOUT) {
                                return;
                            }
                            mHuaweiloginFixTime = currTime;
                            if (!HWAccountManager.getInstance().isLoginSynched()) {
                                HWAccountManager.getInstance().loginAuto();
                            }
                        }
                    });
                }
            }, 200);
        }
        DFFMHelper.getInstance().setTopActivity(this);
    }

    /**
     * Reads sp_digital_balance_mode, where -1 means nothing is stored yet, 1 healthy mode and 0
     * normal mode. On the first run healthy mode leads to reverse, which stores the mode, and
     * normal mode stores 0; on later runs reverse runs only when the stored value differs from the
     * current one.
     */
    private void performReverse() {
        int flag_analytics = SPHelperTemp.getInstance().getInt("sp_digital_balance_mode", -1);
        LOG.E("ActivityBookShelfDBalance", "performReverse: preValue : " + flag_analytics);
        if (-1 == flag_analytics) {
            if (DBUtils.isHealthyMode()) {
                LOG.E("ActivityBookShelfDBalance", "performReverse: 首次启动,健康模式,开启数据反转");
                // The healthy-mode description page opens at most once, gated by
                // sp_key_show_health_mode_des, and only when DBUtils reports no Harmony version
                // above 4.
                if (!DBUtils.isHarmonyVersionAbove4() &&
                        !SPHelperTemp.getInstance().getBoolean(
                                "sp_key_show_health_mode_des", false)) {
                    SchemeUtil2.startUrl(URL.URL_HELTH_MODE_DES, false, false, "", false);
                    LOG.HWlog2File(URL.URL_HELTH_MODE_DES + " " + Log.getStackTraceString(new Throwable()));
                    SPHelperTemp.getInstance().setBoolean(
                            "sp_key_show_health_mode_des", true);
                }
                reverse();
            } else {
                LOG.E("ActivityBookShelfDBalance", "performReverse: 首次启动，正常模式，重置SP_KEY_DIGITAL_BALANCE 为 0 ...");
                SPHelperTemp.getInstance().setInt("sp_digital_balance_mode", 0);
            }
        } else { // 非首次启动
            // For example, a stored 0 and a current healthy mode give 1 here; the values differ,
            // so the child account status is refreshed and the fragments are rebuilt.
            int flag_self = DBUtils.isHealthyMode(true) ? 1 : 0;
            LOG.E("ActivityBookShelfDBalance", "performReverse: curValue : " + flag_self);
            if (flag_analytics != flag_self) {
                LOG.E("ActivityBookShelfDBalanceDBalance", "performReverse: 非首次启动，开启数据反转...");
                refreshChildAccountStatus();
                reverse();
            }
        }
    }

    /**
     * Stores the current mode so that the next performReverse call finds a match, then refreshes
     * the mode switches and URLs, finishes every stacked fragment except index 0, stops audio and
     * restarts the main fragment.
     */
    private void reverse() {
        if (mMainTabFragment == null || getCoverFragmentManager() == null) {
            return;
        }
        // flag_new is true in normal mode, so the stored value is 0 in normal mode and 1 in
        // healthy mode, the same encoding performReverse compares against.
        boolean flag_old = DBUtils.isHealthyMode(true);
        boolean flag_new = !flag_old;
        LOG.E("ActivityBookShelfDBalance", "reverse: isNormal : " + flag_new);
        SPHelperTemp.getInstance().setInt("sp_digital_balance_mode", flag_new ? 0 : 1);

        DBUtils.refreshSwitchStatus();
        FreeModeController.getInstance().refreshURL();

        CoverFragmentManager coverFragmentManager = getCoverFragmentManager();
        BaseFragment fragment;
        int fragmentCount = coverFragmentManager.getFragmentCount();
        // Indices are removed from the top down; for four fragments, 3, 2 and 1 are finished in
        // that order, and index 0, the main tab fragment, stays.
        if (fragmentCount > 1) {
            ArrayDeque<Integer> arrayDeque = new ArrayDeque<>();
            for (int i = 1; i < fragmentCount; i++) {
                arrayDeque.addLast(i);
            }

            while (!arrayDeque.isEmpty()) {
                int index = arrayDeque.pollLast();
                fragment = coverFragmentManager.getFragmentByIndex(index);
                if (fragment != null) {
                    coverFragmentManager.finishFragment(fragment);
                }
            }
        }

        VoiceNotificationManager.getInstance().cancel();
        Utils.closeFM();
        DFFMHelper.getInstance().destroy();

        ((MainTabFragment) mMainTabFragment).performRestart();
        LOG.E("ActivityBookShelfDBalance", "run: 数据反转完毕 ... ");
    }


    /**
     * The launch intent is handled only on a fresh create, not when the activity is recreated with
     * saved state. It is queued as a PushTask while the phone splash ad shows or while ads delay
     * the start, and otherwise handled at once.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (savedInstanceState == null) {
            if (!HwPadHelper.IS_PAD && FocusScreen.isShown()) {
                LOG.E("FocusScreenManager", "onPostCreate show splash ad , delay onJump");
                FocusScreen.addEvent(new PushTask(this, true));
            } else {
                LOG.E("FocusScreenManager", "onPostCreate no splash ad , onJump");
                if (!IHiAdManager.isDelay()) {
                    BSUtil.onJump(this, getSafeIntent(), true);
                } else {
                    DelayTaskManager.Companion.getInstance().addTask(new PushTask(this, true));
                }
            }
        }

        // The update check is skipped on the first start of the app, and is queued as an
        // UpdateTask while ads delay the start.
        if (!APP.mIsFirstStartApp) {
            if (!IHiAdManager.isDelay()) {
                UpdateManager.getInstance().sendCheckUpdate(1);
            } else {
                DelayTaskManager.Companion.getInstance().addTask(new UpdateTask());
            }
        }
    }

    /**
     * Reports a startup event on every start, with the minute-precision time, channel, mode flag,
     * activation type and current tab position.
     */
    @Override
    public void onStart() {
        super.onStart();
        HashMap<String, String> bgParamInfo = new HashMap<String, String>();
        String timeStr = Util.getTimeFormatStr(System.currentTimeMillis(), "yyyy-MM-dd HH:mm");
        bgParamInfo.put("startup_time", timeStr);
        bgParamInfo.put("channel_id", Device.CHANNEL_ID);
        bgParamInfo.put("storeMode", DBUtils.isHealthyMode() ? "1" : "0");
        bgParamInfo.put("activeType", SPHelperTemp.getInstance().getBoolean("oobe_check_read", false) ? "1" : "0");
        bgParamInfo.put("to", String.valueOf(MainTabConfig.sPosition));
        HuaweiEventReporter.onEvent(this, "startup", bgParamInfo);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void setDiffShapeScreenMode(boolean isHeightNotch120) {
        mRootView.setDiffShapeScreenMode(isHeightNotch120);
    }

    @Override
    public void resetLayout() {
        super.resetLayout();
    }

    /**
     * Forwards focus changes to the main tab fragment.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        LOG.D("Ad_msg", " onWindowFocusChanged " + Util.getDatatime());
        ((MainTabFragment) mMainTabFragment).onWindowFocusChanged(hasFocus);
    }

    /**
     * Reports whether the splash container view currently exists in the layout.
     */
    @VersionCode(806)
    public boolean isSplashViewShowing() {
        View view = findViewById(R.id.splash_container);
        if (view != null) {
            return true;
        }
        return false;
    }

    /**
     * Before API 23 no permission is needed; from API 23 the float view is shown only when
     * overlays are allowed, and otherwise the overlay settings screen opens with request code 123.
     */
    public void showFloat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(getApplicationContext())) {
                showFloatView();
            } else { //若没有权限，提示获取.
                startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION), 123);
            }
        } else {//SDK在23以下，不用管.
            showFloatView();
        }
    }

    private void showFloatView() {
        TextView textView = new TextView(this);
        textView.setText("切换暗色模式");
        textView.setTextColor(Color.RED);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundColor(0x33000000);
        FloatViewManager.showFloatView(getApplicationContext(), textView);
        // Each click reads the current night setting and switches it to the opposite value.
        FloatViewManager.setOnClickListener(new FloatViewManager.ClickListener() {
            @Override
            public void onClick(View view) {
                boolean enableNight = ConfigMgr.getInstance().getGeneralConfig().isEnableNight(ActivityBookShelf.this);
                new ConfigChanger().enableNightMode(!enableNight, false);
            }
        });
    }

    /**
     * The status bar mode is reset on night changes only when blur is off; the night shadow view
     * is redrawn, and any exception is logged.
     */
    @Override
    public void onNightChanged() {
        super.onNightChanged();
        try {
            if (!mIsShowBlur) {
                StatusBarHelper.setStatusBarMode(ActivityBookShelf.this, true);
            }
            View view = (View) getNightShadowView();
            if (view != null) {
                view.invalidate();
            }
        } catch (Throwable th) {
            LOG.e(th);
        }
    }

    /**
     * Has no effect when no status bar view has been created.
     */
    public void setStatusBarBg(int color) {
        if (mStatuView != null) {
            mStatuView.setBackgroundColor(color);
        }
    }

    /**
     * With the wood theme and tab 0, the shelf status bar drawable is used; in every other case
     * the theme's generic background is used.
     */
    public void setStatusBarColor(int index) {
        if (mStatuView == null) {
            return;
        }
        if (ThemeManager.getInstance().getBoolean(R.bool.is_wood) && index == 0) {
            mStatuView.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(R.drawable.theme_statusbar_background_bookshelf));
        } else {
            mStatuView.setBackgroundDrawable(ThemeUtil.getStatusBarBackground());
        }

        setStatusBarBg(0);
        mStatuView.invalidate();
    }

    /**
     * Adds a status bar height view as the last child of the window's content frame, tagged
     * statusBarBgView. A later call finds the tag and only makes the view visible again, so
     * repeated theme changes do not add more views.
     */
    private void fixHealthStatusBar(){
        final Window window = getWindow();
        final View content =
                window.getDecorView().findViewById(android.R.id.content);
        if (content == null || !(content instanceof FrameLayout)) {
            return;
        }
        FrameLayout contentViewParent = (FrameLayout) content;
        if (contentViewParent.getChildCount() <= 0) {
            return;
        }
        View barView = contentViewParent.getChildAt(contentViewParent.getChildCount() - 1);
        if (!"statusBarBgView".equals(barView.getTag())) {
            mStatuView = new View(this);
            mStatuView.setTag("statusBarBgView");
            mStatuView.setBackgroundColor(IdentifierUtil.getColor("colorSubBackground"));
            contentViewParent.addView(mStatuView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    PluginRely.getStatusBarHeight()));
        }else{
            barView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Recolors the status bar for the current tab and then makes sure the tagged status bar view
     * is present.
     */
    @Override
    public void onThemeChanged(boolean isNightTheme) {
        super.onThemeChanged(isNightTheme);
        // 栏背景
        setStatusBarColor(MainTabConfig.sPosition);
        fixHealthStatusBar();
    }

    /**
     * The close argument is not used here; the message is shown as a toast after 2000 ms when it
     * is non-empty, then the mode check runs and push notifications are enabled again.
     */
    public void refreshChildAccount(boolean close, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            APP.showToastDelayed(msg, 2000);
        }
        zyPerformRestart();//数据反转处理
        performReverse();
        HwPushManager.getInstance().enableReceiveNotifyMsg();
    }

    /**
     * Only the pull_msgcenter_num filter is registered, through the local broadcast helper.
     */
    private void registerMsgCenterBroadcast() {
        try {
            IntentFilter filter2 = new IntentFilter();
            filter2.addAction(APP.getPackageName() + "nocket_notify");
            IntentFilter filter = new IntentFilter();
            filter.addAction(APP.getPackageName() + "pull_msgcenter_num");
            LocalBroadcastHelper.registerReceiver(mMsgCenterReceiver2, filter);
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    private void unregisterMsgCenterBroadcast() {
        try {
            LocalBroadcastHelper.unregisterReceiver(mMsgCenterReceiver2);
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    /**
     * Registers with the system for close-system-dialog broadcasts, which the home key receiver
     * listens to; failures are logged rather than thrown.
     */
    private void registerHomeKeyReceiver() {
        try {
            IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            registerReceiver(mHomeKeyReceiver, filter);
        } catch (Exception e) {
            LOG.e(e);
            LOG.e(e);
        }
    }

    private void unregisterHomeKeyReceiver() {
        try {
            unregisterReceiver(mHomeKeyReceiver);
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    /**
     * Registers mCommonReceiver for the four actions it handles, after unregistering the probation
     * receiver manager.
     */
    private void registerCommonReceiver() {
        try {
            mLocalBroadcastManager = LocalBroadcastManager.getInstance(APP.getAppContext());
            IntentFilter filter = new IntentFilter("action_refresh_child_account");
            filter.addAction("send_probation_action");
            filter.addAction("push_probation_read_action");
            filter.addAction("action_jump_light_read");
            ProbationReceiverManager.getInstance().unRegister();
            mLocalBroadcastManager.registerReceiver(mCommonReceiver, filter);
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    /**
     * The manager is set to null after unregistering, so a second call does nothing.
     */
    private void unregisterCommonReceiver() {
        try {
            if (mLocalBroadcastManager != null) {
                mLocalBroadcastManager.unregisterReceiver(mCommonReceiver);
                mLocalBroadcastManager = null;
            }
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    /**
     * Starts a named background thread on each resume, with once-per-instance flags for push
     * channel setup and the event report, and posts push and shortcut updates 400 ms later.
     */
    @Override
    public void onPostResume() {
        super.onPostResume();
        Thread hwPushThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The flag is set after both channel calls, so a failure in either one leaves it
                // false and the setup is tried again on the next resume.
                if (!mIsSetPushChannel) {
                    PushChannelManager.getInstance().onActivityCreated(ActivityBookShelf.this);
                    PushChannelManager.getInstance().setChannel(ActivityBookShelf.this, Device.CHANNEL_ID);
                    mIsSetPushChannel = true;
                }

                if (!mHasReportHuaweiBI) {
                    mHasReportHuaweiBI = true;
                    HuaweiEventReporter.onReport(getApplicationContext());//上报点聚
                }

                SoftUpdateHelper.onResumeCheckHaveUpdate();
            }
        });
        hwPushThread.setName("bookshelf_postResume_thread");
        hwPushThread.start();

        // Shortcut update errors are caught and dropped, so they cannot stop the push checks that
        // run before them.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PushNotificationUtils.checkPushIsOpen(ActivityBookShelf.this);
                HwPushManager.getInstance().enableReceiveNotifyMsg();
                try {
                    ShortcutHelper2.updateShortcut(ActivityBookShelf.this);
                } catch (Exception e) {
                }
            }
        }, 400);
        ((MainTabFragment) mMainTabFragment).onPostResume();
    }
}
