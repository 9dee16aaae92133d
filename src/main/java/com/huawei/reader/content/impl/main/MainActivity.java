/*
 * Runs the main tabbed screen: it picks one of three layouts from the screen shape, builds a tab
 * host plus a RecyclerView tab bar driven by TabUtilManage, and routes startup and push intents to
 * a tab through the shared fields tabMethod, tabId, catalogId and startupState. parseStartupIntent
 * fills those fields, and setupTabs, refreshTabData, handlePushOpen and onClick consume them.
 * Actions from the app's event bus are subscribed in registerListener, handled in
 * onEventMessageReceive and unsubscribed in onDestroy. Around the tabs it drives app upgrade
 * checks, login retries, feedback red dots, the continue-read float bar and a double-back-press
 * exit.
 */
package com.huawei.reader.content.impl.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.phoneservice.feedback.ui.ProblemSuggestActivity;
import com.huawei.phoneservice.feedbackcommon.utils.OnReadListener;
import com.huawei.reader.bookshelf.api.IAddToBookshelfService;
import com.huawei.reader.bookshelf.api.ICloudBookshelfService;
import com.huawei.reader.bookshelf.api.IPreviewRecordDBService;
import com.huawei.reader.bookshelf.api.bean.BookshelfEntity;
import com.huawei.reader.bookshelf.api.bean.PreviewRecord;
import com.huawei.reader.bookshelf.api.callback.PreviewRecordDBCallback;
import com.huawei.reader.common.dispatch.DispatchManager;
import com.huawei.reader.content.api.IOneHopService;
import com.huawei.reader.content.impl.bookstore.cataloglist.BaseCatalogListFragment;
import com.huawei.reader.content.impl.commonplay.player.PlayerService;
import com.huawei.reader.content.impl.main.adapter.MainTabAdapter;
import com.huawei.reader.content.impl.main.logic.TabUtilManage;
import com.huawei.reader.content.shuqi.IAliService;
import com.huawei.reader.hrwidget.activity.BaseActivity;
import com.huawei.reader.hrwidget.base.BaseFragment;
import com.huawei.reader.hrwidget.utils.ScreenUtils;
import com.huawei.reader.hrwidget.utils.TalkBackUtils;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.PlayRecord;
import com.huawei.reader.launch.api.ILaunchService;
import com.huawei.reader.launch.api.ILocaleService;
import com.huawei.reader.launch.api.ITermsService;
import com.huawei.reader.launch.api.push.IPushService;
import com.huawei.reader.listen.R;
import com.huawei.reader.user.api.IDownLoadHistoryService;
import com.huawei.reader.user.api.IPlayHistoryNetService;
import com.huawei.reader.user.api.IUserService;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.AccountChangeReceiver;
import unnamed.ActionRegistry;
import unnamed.AllServiceFloatBarHelper;
import unnamed.AnalysisApi;
import unnamed.AppBadgeUtils;
import unnamed.AppLifeCycleImpl;
import unnamed.AppLog;
import unnamed.AppRestartManager;
import unnamed.AppSignatureChecker;
import com.huawei.reader.utils.app.AppStartStatusManager;
import unnamed.AssetSyncUtils;
import unnamed.BackClickHandler;
import unnamed.BookshelfCallbacks;
import unnamed.CastUtils;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.CommonParams2;
import unnamed.ComponentManager;
import unnamed.ContentMainPresenter;
import unnamed.ContinueReadBarUtils;
import unnamed.ContinueReadUtils;
import unnamed.CountryManager;
import unnamed.DefaultHolder;
import unnamed.DeleteDownloadHistoryCallback;
import unnamed.DeviceInfoUtils;
import unnamed.DispatchMode;
import com.huawei.hvi.ability.util.EmuiUtils;
import unnamed.EventListener;
import unnamed.EventMessage;
import unnamed.FeedbackManager;
import unnamed.FloatBarHelper;
import unnamed.FloatBarUtil;
import unnamed.HrRequestSdk;
import unnamed.ImmersiveUtils;
import unnamed.LoginCompleteCallback;
import unnamed.LoginManager3;
import unnamed.LoginNotifierManager;
import unnamed.LoginRequest;
import unnamed.LoginResponse;
import unnamed.ModuleInfo;
import unnamed.MsgRefreshListener;
import unnamed.NetNoteActivity;
import unnamed.NetworkChangeMonitor;
import unnamed.NetworkDialogHelper;
import unnamed.NetworkStatus2;
import unnamed.NewUserGuideHelper;
import unnamed.NotificationHelper;
import unnamed.OrderDialogSwitch;
import unnamed.ParentControlHelper;
import unnamed.ReadNotificationManager;
import unnamed.PermissionTipManager;
import unnamed.PermissionUtils2;
import unnamed.PersonalizedHelper;
import unnamed.PlayerManager;
import unnamed.PushAgreementManager;
import unnamed.PushAgreementReporter;
import unnamed.PushManager;
import unnamed.PushMsgUtils2;
import unnamed.PushOpenListener;
import unnamed.ReadEntryType;
import unnamed.ReadTabChangeListener;
import unnamed.ReaderCustomConfig;
import unnamed.RecentReadView;
import unnamed.RecommendKeysManager;
import unnamed.ReportManager2;
import com.torbedor.iReader.tools.Util;
import unnamed.ServiceModeHelper;
import unnamed.SpUtils;
import unnamed.SpeechPlayerManager;
import unnamed.StartupStep;
import unnamed.StringUtils;
import unnamed.ThreadPoolUtil;
import unnamed.TimeUtils5;
import unnamed.ToastUtils;
import unnamed.TraversalManager3;
import unnamed.UpgradeManager;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import com.huawei.reader.content.view.ReadFragmentTabHost;

/**
 * Main activity.
 */
public class MainActivity extends BaseActivity implements EventListener, NetNoteActivity, OrderDialogSwitch,
    RecentReadView, ReadTabChangeListener, PermissionUtils2.OnPermissionListener {

    /**
     * The static nested listeners and static helpers log with this tag because they have no
     * activity instance of their own.
     */
    private static final String TAG = "Content_Main_MainActivity";

    /**
     * onSaveInstanceState writes the current tab tag under this key, and onCreate and
     * onRestoreInstanceState read it back into tabMethod.
     */
    private static final String METHOD_KEY = "tab_method";

    /**
     * In phone portrait mode the host's bottom tab widget is shown and the RecyclerView tab bar is
     * hidden, as decided in updateTabVisibility.
     */
    private static final int LAYOUT_MODE_PHONE_PORTRAIT = 0;

    /**
     * Set by initLayout and onConfigurationChanged when the screen is square and the window is not
     * in multi-window mode; the RecyclerView tab bar replaces the tab widget.
     */
    private static final int LAYOUT_MODE_TABLET = 1;

    /**
     * Chosen only when landscape is enabled, the screen is landscape and the window is not in
     * multi-window mode.
     */
    private static final int LAYOUT_MODE_PAD_LAND = 2;

    /**
     * onResume posts this 3000 ms after resuming on the "Bookstore" tab. It is static, so a
     * delayed post holds no activity reference, and it returns with a warning when no
     * ITermsService is registered.
     */
    public static Runnable TERMS_CHECK_TASK = () -> {
        AppLog.i(TAG, "termsCheckRunnable run");
        ITermsService iTermsService = ComponentManager.getService(ITermsService.class);
        if (iTermsService == null) {
            AppLog.w(TAG, "iTermsService is null");
            return;
        }

        iTermsService.checkTermsIsUpdate();
    };

    /**
     * Bound to the main looper; onPlayRecordCompleted uses it to remove the continue-read bar
     * 10000 ms after showing it.
     */
    @SuppressLint("HandlerLeak")
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * KeyEvent.getEventTime of the previous back press. The starting value of 0 means the first
     * press quits only if its own event time is below 2000.
     */
    public long lastBackPressTime = 0;

    /**
     * Built during field initialization, before onCreate, so ComponentManager must already be able
     * to answer at construction time.
     */
    public PermissionUtils2 permissionUtils = newPermissionUtilsInstance();

    // 登录完成的回调监听
    public LoginCompleteCallback loginListener = new LoginCompleteListener(MainActivity.this);

    /**
     * Looked up from android.R.id.tabhost in init(); stays null until then, which is why several
     * methods check it.
     */
    public ReadFragmentTabHost tabHost;

    /**
     * Created in init(), either from initView or lazily by parseStartupIntent when an intent
     * arrives first; initMainTab builds no tab bar while it is null.
     */
    public TabUtilManage tabUtilManage;

    /**
     * checkAppUpdate sets this to NO_PROMPT on the first start ever and to BACKGROUND otherwise;
     * the upgrade callback reads it back through getUpdatePromptType.
     */
    public UpgradeManager.UpgradeType updatePromptType;

    /**
     * Created in onCreate after initLayout; onDestroy, loadRecentReadBook and
     * onPlayRecordCompleted use it without a null check.
     */
    public ContentMainPresenter recentReadHelper;

    /**
     * True when no update is needed or the upgrade dialog would not be shown; broadcast as the
     * extra of "action_check_update_main_activity".
     */
    public boolean upgradeDialogDismissed;

    /**
     * Assigned only for builds where isPhonePadVersion is false; pause, resume and release follow
     * the activity lifecycle only when it is set.
     */
    public RecommendKeysManager recommendKeysManager;

    /**
     * Set by the force-update callback through setUpdate; the next onResume finishes the activity
     * while it is true.
     */
    public boolean needUpdate = false;

    /**
     * Read from the "startupState" extra. When false, the intent's tab fields are ignored, and
     * tabMethod may still hold a value restored from saved state.
     */
    public boolean startupState = false;

    /**
     * Blank or unknown values fall back to the home tab in setupTabs and handlePushOpen.
     */
    public String tabMethod; // 当前要跳转显示tab标签名

    /**
     * Derived from tabMethod when the intent names a method; otherwise it is used to look the
     * method up.
     */
    public String tabId;

    /**
     * Handed to a PushOpenListener fragment and to BaseCatalogListFragment. handlePushOpen sets it
     * to "-1" when it falls back to the home tab.
     */
    public String catalogId;

    public int layoutMode = LAYOUT_MODE_PHONE_PORTRAIT;

    /**
     * Set to true only inside the phone/pad branch of the upgrade callback.
     */
    public boolean hasCheckUpdate;

    /**
     * False after setTabVisible(View.GONE). While false, updateTabVisibility does nothing, so
     * layout changes cannot bring the bar back until setTabVisible is called with another value.
     */
    public boolean tabVisible = true;

    /**
     * The vertical list in the pad layout, and the horizontal grid in the tablet and phone
     * layouts.
     */
    public RecyclerView tabRecycler;

    /**
     * Shared with tabUtilManage through setMainTabAdapter, so selection and red dots are drawn
     * from both sides.
     */
    public MainTabAdapter tabAdapter;

    /**
     * Looked up only in the pad layout and left null otherwise, hence the null checks wherever it
     * is used.
     */
    public View tabLineView;

    /**
     * Holds the bus subscription so unregisterListener can undo register().
     */
    public ActionRegistry eventSubscriber;

    /**
     * One receiver is registered with two sources, the ACCOUNT_CHANGE dispatch topic and
     * LoginNotifierManager, and both are unregistered in unregisterListener.
     */
    public AccountChangeReceiver accountChangeReceiver = new AccountChangeReceiver();

    /**
     * Installed by checkFeedbackUnread. Only onActivityOut does anything: when the feedback screen
     * leaves, the unread count is queried again so the red dot reflects what was read there.
     */
    public TraversalManager3.TraversalListener activityTraversalListener = new TraversalManager3.TraversalListener() {
        @Override
        public void onActivityIn(Activity activity) {
            // no need to add code here
        }

        @Override
        public void onActivityStop(Activity activity) {
            // no need to add code here
        }

        @Override
        public void onActivityResume(Activity activity) {
            // no need to add code here
        }

        @Override
        public void onActivityStart(Activity activity) {
            // no need to add code here
        }

        @Override
        public void onActivityOut(Activity activity) {
            if (activity != null) {
                // The match is on the class name string, so only that exact class triggers the
                // recheck, not its subclasses.
                if (ProblemSuggestActivity.class.getName().equals(activity.getClass().getName())) {
                    FeedbackManager.getInstance().checkUnRead(MainActivity.this, new FeedbackReadListener());
                } else {
                    AppLog.i(TAG, ",onActivityOut, activity is not ProblemSuggestActivity. ");
                }
            } else {
                AppLog.w(TAG, "onActivityOut, activity is null. ");
            }
        }
    };

    /**
     * Chained cleanup for one book: if it has no preview record and is not in the bookshelf, its
     * download-history entry is deleted. It is static and keeps only the book id.
     */
    public static class PreviewRecordCallbackImpl implements PreviewRecordDBCallback {

        public String bookId;

        public PreviewRecordCallbackImpl(String bookId) {
            this.bookId = bookId;
        }

        @Override
        public void onSuccess(List<PreviewRecord> previewRecords) {
            // The bookshelf lookup runs only when the preview query returned no records; if
            // records exist, nothing is deleted.
            if (CollectionUtils.isEmpty(previewRecords)) {
                IAddToBookshelfService addBookshelfService = ComponentManager.getService(IAddToBookshelfService.class);
                if (addBookshelfService == null) {
                    AppLog.w(TAG, "PreviewRecordImpl. addToBookshelfService is null");
                    return;
                }
                addBookshelfService.queryBookshelfEntityIsInBookshelf(bookId,
                    new BookshelfCallbacks.BookshelfListCallback() {
                        @Override
                        public void onSuccess(List<BookshelfEntity> list) {
                            // If the book is in the bookshelf the list is non-empty and the
                            // download history is kept.
                            if (CollectionUtils.isEmpty(list)) {
                                IDownLoadHistoryService downLoadHistoryService = ComponentManager.getService(
                                    IDownLoadHistoryService.class);
                                if (downLoadHistoryService == null) {
                                    AppLog.w(TAG, "PreviewRecordImpl. downLoadHistoryService is null");
                                    return;
                                }
                                // Deletes only the single book id this callback was created for.
                                downLoadHistoryService.deleteBookList(new DeleteDownloadHistoryCallback(),
                                    Collections.singletonList(bookId), true);
                            }
                        }

                        @Override
                        public void onFailure(String s) {
                            AppLog.w(TAG, "PreviewRecordImpl # queryBookshelfEntityIsInBookshelf # onFailure " + s);
                        }
                    });
            }
        }

        @Override
        public void onFailed(String s) {
            AppLog.w(TAG, "PreviewRecordImpl # queryPreviewRecordByBookId # onFailed " + s);
        }
    }

    /**
     * After each login attempt this re-checks the locale against the top activity, then retries
     * auto-login while the response reports empty user info.
     */
    public static class LoginCompleteListener implements LoginCompleteCallback {

        /**
         * Per-listener counter that the retry branch below bounds at three retries.
         */
        public int loginRetryCount = 0;

        public FragmentActivity activity;

        public LoginCompleteListener(@NonNull FragmentActivity activity) {
            this.activity = activity;
        }

        @Override
        public void loginComplete(LoginResponse loginResponse) {
            AppLog.i(TAG, "onEventMessageReceive:loginComplete");
            ILocaleService iLaunchService = ComponentManager.getService(ILocaleService.class);
            Activity topActivity = TraversalManager3.getInstance().getTopActivity();

            if (iLaunchService != null) {
                // Falls back to the activity passed to the constructor when the top activity is
                // null or not a FragmentActivity.
                FragmentActivity topFragmentActivity = this.activity;
                if (topActivity instanceof FragmentActivity) {
                    topFragmentActivity = (FragmentActivity) topActivity;
                } else {
                    AppLog.w(TAG, "top activity not is FragmentActivity");
                }
                iLaunchService.checkLocaleChange(topFragmentActivity, null);
            } else {
                AppLog.e(TAG, "iLaunchService is null");
            }

            if (StringUtils.isEqual(loginResponse.getResultCode(),
                LoginResponse.ResultCode.USER_INFO_EMPTY.getResultCode())) {
                // Retries run while the counter is 0, 1 or 2, each one incrementing it. Only a
                // response with another result code resets it to 0.
                if (loginRetryCount < 3) {
                    AppLog.w(TAG, "loginComplete: login error user info is empty, login retry");
                    loginRetryCount++;
                    LoginRequest loginRequest = new LoginRequest();
                    loginRequest.setTag("default_login");
                    LoginManager3.getInstance().autoLogin(loginRequest);
                } else {
                    AppLog.e(TAG, "loginComplete: login error user info is empty, retry count reach max times(3)");
                }
            } else {
                loginRetryCount = 0;
            }
        }
    }

    /**
     * Only the unread callback changes state; read merely logs.
     */
    public static class FeedbackReadListener implements OnReadListener {

        public FeedbackReadListener() {
        }

        @Override
        public void read(Throwable throwable, String s) {
            AppLog.i(TAG, "checkFeedbackUnread, OnReadListener read...");
        }

        @Override
        public void unread(Throwable throwable, String s, int number) {
            AppLog.i(TAG, "checkFeedbackUnread, OnReadListener unread, unread number is " + number);
            // The red-dot flag is true when at least one item is unread; 0 sets it to false.
            boolean isUnread = (number > 0);
            IUserService userService = ComponentManager.getService(IUserService.class);
            if (userService != null) {
                userService.setFeedbackRedDotFlag(isUnread);
            }
        }
    }

    /**
     * onConfigurationChanged runs this 400 ms later. It rebuilds the new-user guide overlay only
     * while this screen is on top and a guide is active, so a guide is not redrawn behind another
     * activity.
     */
    private void refreshGuideView() {
        if (tabUtilManage == null) {
            return;
        }

        Activity topActivity = TraversalManager3.getInstance().getTopActivity();
        if (!(topActivity instanceof MainActivity)) {
            return;
        }

        if (NewUserGuideHelper.getInstance().isUnderGuide()) {
            tabUtilManage.recreateGuideView();
        }
    }

    /**
     * Deferred form of auto-login, queued with TraversalManager3 when a login-success event
     * arrives while the app is in the background.
     */
    private void autoLogin() {
        LoginManager3.getInstance().autoLogin(new LoginRequest(), loginListener);
    }

    /**
     * Waits 500 ms on the main thread, then closes the notification, releases the one-hop service
     * and terminates the app. quitApp calls onBackPressed before scheduling this.
     */
    public static void terminateAppDelayed() {
        ThreadPoolUtil.postToMainDelayed(() -> {
            NotificationHelper.getInstance().close();
            initOrReleaseOneHop(false);
            AppLifeCycleImpl.getInstance().terminateApp(null);
        }, 500L);
    }

    /**
     * Posted first thing in onCreate, before super.onCreate.
     */
    private void postAsyncCheckStatus() {
        EventMessage message = new EventMessage("async_check_status");
        DefaultHolder.getInstance().getPublisher().post(message);
    }

    /**
     * Runs the restart-upgrade check in basic service mode, or when a terms service exists and
     * reports no signing needed. With no terms service outside basic mode it only logs.
     */
    private void checkHotfixUpgrade() {
        ITermsService iTermsService = ComponentManager.getService(ITermsService.class);
        if (ServiceModeHelper.getInstance().isBasicServiceMode() || (iTermsService != null
            && !iTermsService.isNeedSign())) {
            AppRestartManager.getInstance().checkUpgrade();
        } else {
            AppLog.w(TAG, "checkHotfixUpgrade, basic service mode or not need sign");
        }
    }

    /**
     * setupTabs posts this 100 ms after selecting the default tab, so it signs and reports
     * whatever tab is current at that moment.
     */
    private void signAndReportCurrentTab() {
        signAndReportTab(tabUtilManage.getCurrentTabTag());
    }

    /**
     * Chooses layout and tab bar together. A square screen outside multi-window gets the tablet
     * layout with a horizontal bar; a landscape-enabled device gets the pad layout with a vertical
     * bar, in pad-land mode only when landscape and not multi-window; everything else gets the
     * phone layout.
     */
    private void initLayout() {
        int layoutId = R.layout.content_activity_main;
        if (ScreenUtils.isSquareScreen() && !isInMultiWindowModeInBase()) { // 折叠屏 平板
            layoutMode = LAYOUT_MODE_TABLET;
            layoutId = R.layout.content_activity_main_tablet;
            setContentView(layoutId);
            initMainTab(false);
        } else if (ScreenUtils.landEnable()) { // phone pad
            if (ScreenUtils.isLandscape() && !isInMultiWindowModeInBase()) {
                layoutMode = LAYOUT_MODE_PAD_LAND;
            } else {
                layoutMode = LAYOUT_MODE_PHONE_PORTRAIT;
            }
            setContentView(R.layout.content_activity_main_pad);
            initMainTab(true);
        } else {
            layoutMode = LAYOUT_MODE_PHONE_PORTRAIT;
            setContentView(layoutId);
            initMainTab(false);
        }
    }

    /**
     * Used only for isAliVersion builds; checkOrInit's result is logged.
     */
    private void initAliSdk() {
        IAliService aliService = ComponentManager.getService(IAliService.class);
        if (aliService != null) {
            AppLog.i(TAG, "aliSdk initialized = " + aliService.checkOrInit());
        } else {
            AppLog.e(TAG, "checkOrInitAliSdk IAliService is null.");
        }
    }

    /**
     * Read-modify-write of the launch counter: a stored 4 becomes 5, and a missing value counts as
     * 0 and becomes 1.
     */
    private void increaseOpenAppCount() {
        SpUtils.put("green_push_sp", "open_app_count",
            SpUtils.getInt("green_push_sp", "open_app_count", 0) + 1);
    }

    /**
     * Runs during field initialization, before onCreate. The terms service proxy is preferred,
     * with a plain PermissionUtils2 as fallback.
     */
    private PermissionUtils2 newPermissionUtilsInstance() {
        // The terms-service proxy is tried first; a null service or a null proxy both lead to a
        // plain PermissionUtils2.
        PermissionUtils2 newPermissionUtilsInstance = null;
        ITermsService termsService = ComponentManager.getService(ITermsService.class);
        if (termsService != null) {
            newPermissionUtilsInstance = termsService.generatePermissionUtilsProxy();
        }

        if (newPermissionUtilsInstance == null) {
            AppLog.i(TAG, "newPermissionUtilsInstance service is null use default PermissionUtils2");
            newPermissionUtilsInstance = new PermissionUtils2();
        }
        return newPermissionUtilsInstance;
    }

    private void checkAppUpdate() {
        // Default prompt type, replaced by NO_PROMPT just below when the first-start flag is still
        // true.
        updatePromptType = UpgradeManager.UpgradeType.BACKGROUND;
        // 用户首次打开走无提示升级
        boolean isUserFirstStart = SpUtils.getBoolean("content_sp", "user_is_first_start", true);
        // The flag is cleared right away, so only the very first run uses NO_PROMPT.
        if (isUserFirstStart) {
            SpUtils.put("content_sp", "user_is_first_start", false);
            updatePromptType = UpgradeManager.UpgradeType.NO_PROMPT;
        }
        // The update check runs only with a network connection; otherwise phone/pad builds still
        // broadcast so that tabs waiting for the result are not left hanging.
        if (NetworkChangeMonitor.isNetworkConn()) {
            UpgradeManager.getInstance().checkUpdate(getActivity(), updatePromptType, true,
                new UpgradeManager.UpgradeListener() {
                    @Override
                    public void onUpdate(boolean isNeedUpdate) {
                        AppLog.i(TAG, "onUpdate isNeedUpdate:" + isNeedUpdate);
                        IUserService userService = ComponentManager.getService(IUserService.class);
                        if (userService != null) {
                            userService.setUpgradeRedDotFlag(isNeedUpdate);
                        } else {
                            AppLog.w(TAG, "IUserService is null");
                        }
                        // For other builds the callback only sets the red dot, and hasCheckUpdate
                        // stays false.
                        if (AppSignatureChecker.isPhonePadVersion()) {
                            setHasCheckUpdate(MainActivity.this, true);
                            // For example, isNeedUpdate false gives true; isNeedUpdate true with a
                            // dialog that would show gives false.
                            setUpgradeDialogDismissed(MainActivity.this, !isNeedUpdate
                                || !UpgradeManager.getInstance().isShowDialog(getUpdatePromptType(MainActivity.this)));
                            EventMessage action = new EventMessage("action_check_update_main_activity");
                            action.putExtra("key_check_update_main_activity_dialog_is_show",
                                getUpgradeDialogDismissed(MainActivity.this));
                            DefaultHolder.getInstance().getPublisher().post(action);
                        }
                    }

                    // A forced update only sets the flag; onResume is where the activity finishes.
                    @Override
                    public void onForceUpdate() {
                        setUpdate(true);
                    }
                });
        } else {
            AppLog.w(TAG, "no network.");
            // phone/pad版本无网络时，发送EventMessage通知各tab
            if (AppSignatureChecker.isPhonePadVersion()) {
                // With no network the broadcast carries the current field value, which stays false
                // unless something set it earlier.
                EventMessage message = new EventMessage("action_check_update_main_activity");
                message.putExtra("key_check_update_main_activity_dialog_is_show", upgradeDialogDismissed);
                DefaultHolder.getInstance().getPublisher().post(message);
            }
        }
    }

    /**
     * Shows the root toast only on the first launch. The flag is cleared whether or not the device
     * is rooted, so the check runs once.
     */
    private void showRootWarning() {
        boolean isFirstStart = SpUtils.getBoolean("launch_sp", "launch_first_start", true);
        if (!isFirstStart) {
            return;
        }

        // 首次打开APP时，设备已Root则弹出提示
        if (Util.isRoot()) {
            ToastUtils.toastShortMsg(R.string.str_root_message);
        }
        SpUtils.put("launch_sp", "launch_first_start", false);
    }

    /**
     * Used only by isAliVersion and isListenSDK builds from initData.
     */
    private void autoLoginAndConnectPush() {
        // 开启自动登录及连接推送服务
        LoginManager3.getInstance().autoLogin(new LoginRequest(), loginListener);
        connectPushService();
    }

    /**
     * Does nothing when no push service is registered.
     */
    private void connectPushService() {
        IPushService pushService = ComponentManager.getService(IPushService.class);
        if (pushService != null) {
            pushService.connectClient(this);
        }
    }

    /**
     * quitApp sets "is_exit_app" when playback keeps the app alive; any return through initData,
     * onNewIntent or handlePushOpen resets it here.
     */
    private void clearExitFlag() {
        boolean isExitApp = SpUtils.getBoolean("launch_sp", "is_exit_app", false);
        // 清除应用是否退出标识
        if (isExitApp) {
            SpUtils.put("launch_sp", "is_exit_app", false);
        }
    }

    /**
     * Acts only on startup intents. It selects the requested tab or the home tab, then hands tabId
     * and catalogId to the fragment if it implements PushOpenListener; otherwise refreshTabData
     * pushes them through the tab's bundle.
     */
    private void handlePushOpen() {
        if (startupState) {
            if (StringUtils.isNotBlank(tabMethod) && tabUtilManage.isHaveMethod(tabMethod)) {
                selectTab(tabMethod);
            } else {
                // The fallback also stores the home tab in tabMethod, so the fragment lookup below
                // and later onClick calls use it.
                tabMethod = tabUtilManage.getHomeTab();
                selectTab(tabMethod);
                catalogId = "-1";
            }
            Fragment fragment = tabHost.getMethodFragment(tabMethod);
            if (fragment instanceof PushOpenListener) {
                ((PushOpenListener) fragment).onPushOpen(tabId, catalogId);
            } else {
                refreshTabData();
            }
        }

        clearExitFlag();
    }

    /**
     * Prepares the tab widget, loads tab data before choosing the default tab, selects it, then
     * hides the widget outside the service country.
     */
    private void setupTabs() {
        tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        tabHost.getTabWidget().setDividerDrawable(null);
        tabHost.getTabWidget().setBackgroundResource(R.color.transparent);

        // Data must be loaded first so that isHaveMethod and getHomeTab below can see the tab
        // list.
        refreshTabData();

        String defaultTabTag;
        // A requested method wins if it is known and falls back to the home tab if not. With no
        // request, the home tab needs both a network and a service country; otherwise "Bookshelf"
        // opens.
        if (StringUtils.isNotBlank(tabMethod)) {
            if (tabUtilManage.isHaveMethod(tabMethod)) {
                defaultTabTag = tabMethod;
            } else {
                defaultTabTag = tabUtilManage.getHomeTab();
            }
        } else {
            if (NetworkChangeMonitor.isNetworkConn() && CountryManager.getInstance().isInServiceCountry()) {
                defaultTabTag = tabUtilManage.getHomeTab();
            } else {
                defaultTabTag = "Bookshelf"; // 书架
            }
        }

        selectTab(defaultTabTag);
        ThreadPoolUtil.postToMainDelayed(this::signAndReportCurrentTab, 100L);

        ViewUtils.setVisibility(tabHost.getTabWidget(), CountryManager.getInstance().isInServiceCountry());
    }

    /**
     * Wide modes always show the RecyclerView bar and hide the tab widget and line, whatever the
     * argument. Phone mode hides the RecyclerView, shows the line and gives the tab widget the
     * requested visibility.
     */
    private void updateTabVisibility(int visibility) {
        if (!tabVisible) {
            return;
        }

        if (layoutMode == LAYOUT_MODE_PAD_LAND || layoutMode == LAYOUT_MODE_TABLET) {
            if (tabRecycler != null) {
                ViewUtils.setVisibility(tabRecycler, true);
            }
            if (tabLineView != null) {
                ViewUtils.setVisibility(tabLineView, false);
            }
            if (tabHost != null && tabHost.getTabWidget() != null) {
                tabHost.getTabWidget().setVisibility(View.GONE);
            }
        } else {
            if (tabRecycler != null) {
                ViewUtils.setVisibility(tabRecycler, false);
            }
            if (tabLineView != null) {
                ViewUtils.setVisibility(tabLineView, true);
            }
            if (tabHost != null && tabHost.getTabWidget() != null) {
                tabHost.getTabWidget().setVisibility(visibility);
            }
        }
    }

    /**
     * Applies the mode on a later main-thread pass instead of inside the configuration callback.
     */
    private void postLayoutModeChange(int newLayoutMode) {
        ThreadPoolUtil.postToMain(() -> applyLayoutMode(newLayoutMode));
    }

    /**
     * A book is hidden only when all hold: it is non-null, the country is China, the personalized
     * filter is on and getNeedHide() returns 1.
     */
    private boolean shouldHideBook(BookInfo bookInfo) {
        return bookInfo != null && CountryManager.getInstance().isChina() && PersonalizedHelper.getInstance().isNeedFilterBook()
            && bookInfo.getNeedHide() == 1;
    }

    /**
     * Needs tabUtilManage and a non-empty tab map, otherwise it only logs. In the non-pad case the
     * grid has one column per tab, so five tabs give a single row of five.
     */
    private void initMainTab(boolean isPad) {
        if (tabUtilManage == null) {
            AppLog.e(TAG, "initMainTab tabUtilManage is null");
            return;
        }
        Map tabBeanMap = tabUtilManage.getTabBeanMap();
        if (CollectionUtils.isEmpty(tabBeanMap)) {
            AppLog.w(TAG, "initMainTab mTabBeans is null");
            return;
        }
        LinearLayoutManager layoutManager;
        if (isPad) {
            tabLineView = findViewById(R.id.content_main_tab_line_view_id);
            tabRecycler = findViewById(R.id.recyclerview_vertical_tab);
            layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        } else {
            tabRecycler = findViewById(R.id.recyclerview_horizontal_tab);
            layoutManager = new GridLayoutManager(this, tabBeanMap.size());
        }

        tabRecycler.setLayoutManager(layoutManager);
        tabRecycler.setHasFixedSize(true);

        // Wide modes pass GONE, but updateTabVisibility ignores the argument in those modes and
        // still shows the RecyclerView bar.
        updateTabVisibility(layoutMode == LAYOUT_MODE_TABLET || layoutMode == LAYOUT_MODE_PAD_LAND
            ? View.GONE
            : View.VISIBLE);

        // The adapter gets a new list of the map's values in the map's iteration order; the click
        // positions later map back through getMethodForPosition.
        tabAdapter = new MainTabAdapter(new ArrayList<>(tabBeanMap.values()), this, isPad);
        tabAdapter.setOnItemClickListener(this::onTabItemClick);
        tabRecycler.setAdapter(tabAdapter);

        // Red dots can only be drawn once tabUtilManage holds the adapter.
        tabUtilManage.setMainTabAdapter(tabAdapter);
        tabUtilManage.showRedRemind();
    }

    private void showPermanentNotification(PlayRecord playRecord, BookInfo bookInfo) {
        ReadNotificationManager.getInstance().showNotification(playRecord, bookInfo);
    }

    /**
     * Unlike initLayout, this keeps the inflated layout and only changes which tab bar is visible.
     */
    private void applyLayoutMode(int newLayoutMode) {
        this.layoutMode = newLayoutMode;

        boolean shouldShowBottomTab = newLayoutMode != LAYOUT_MODE_TABLET && newLayoutMode != LAYOUT_MODE_PAD_LAND;
        updateTabVisibility(shouldShowBottomTab ? View.VISIBLE : View.GONE);
    }

    /**
     * The launcher flag is cleared before reporting, so the report is not attributed to a launcher
     * start.
     */
    private void signAndReportTab(String tabTag) {
        ILaunchService service = ComponentManager.getService(ILaunchService.class);
        if (service != null) {
            service.setFromLauncher(false);
            service.signAndReport(tabTag);
        }
    }

    /**
     * Init or release oneHop
     *
     * @param isInit If need init
     */
    public static void initOrReleaseOneHop(boolean isInit) {
        // onCreate calls this with true, and terminateAppDelayed with false.
        IOneHopService oneHopService = ComponentManager.getService(IOneHopService.class);
        if (oneHopService == null) {
            AppLog.w(TAG, "initOrReleaseOneHop oneHopService is null");
            return;
        }

        if (isInit) {
            oneHopService.init();
        } else {
            oneHopService.release();
        }
    }

    private void syncOfflinePlayRecords() {
        // Offline play records are synced only when checkAccountState reports no logged-in
        // account.
        if (LoginManager3.getInstance().checkAccountState()) {
            AppLog.w(TAG, "has login");
            return;
        }

        IPlayHistoryNetService service = ComponentManager.getService(IPlayHistoryNetService.class);
        if (service == null) {
            AppLog.e(TAG, "IPlayHistoryNetService is null");
            return;
        }
        service.syncPlayRecordOffline();
    }

    /**
     * Static accessors let the anonymous upgrade callback reach the fields through an explicit
     * activity argument.
     */
    public static UpgradeManager.UpgradeType getUpdatePromptType(MainActivity activity) {
        return activity.updatePromptType;
    }

    /**
     * Forwards permission results to IAliService when it is registered.
     */
    private void notifyAliPermissionResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        IAliService aliService = ComponentManager.getService(IAliService.class);
        if (aliService == null) {
            AppLog.w(TAG, "notifyAliPermission, IAliService is null");
        } else {
            aliService.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Stores the flag and returns the value just stored.
     */
    public static boolean setHasCheckUpdate(MainActivity activity, boolean hasCheckUpdate) {
        activity.hasCheckUpdate = hasCheckUpdate;
        return activity.hasCheckUpdate;
    }

    /**
     * Selection goes through tabUtilManage.clickTab rather than the tab host directly.
     */
    private void selectTab(String method) {
        tabUtilManage.clickTab(method);
    }

    /**
     * Broadcasts the newly selected tab tag under "MainActivity_action_tab_switch".
     */
    private void publishTabSwitchEvent(String tabId) {
        EventMessage action = new EventMessage();
        action.setAction("MainActivity_action_tab_switch");
        action.putExtra("MainActivity_action_tab_id", tabId);
        DefaultHolder.getInstance().getPublisher().post(action);
    }

    /**
     * 获取当前tab tag
     *
     * @return String tabtag
     */
    public String getCurrentTabTag() {
        // An empty tag before init means no comparison against "Bookstore" or "Bookshelf" can
        // match.
        if (tabUtilManage == null) {
            return "";
        }

        return tabUtilManage.getCurrentTabTag();
    }

    /**
     * Binds the tab host to a new TabUtilManage; only builds where isPhonePadVersion is false also
     * get the recommend-keys manager.
     */
    private void init() {
        tabHost = findViewById(android.R.id.tabhost);
        tabUtilManage = new TabUtilManage(this);
        tabUtilManage.setFragmentTabHost(tabHost);
        if (!AppSignatureChecker.isPhonePadVersion()) {
            recommendKeysManager = RecommendKeysManager.getInstance();
            tabUtilManage.setRecommendKeysManager(recommendKeysManager);
        }
    }

    /**
     * Starts the cleanup only when both services exist, even though only the preview service is
     * called here; PreviewRecordCallbackImpl carries the rest of the chain.
     */
    private void deletePreviewFile(String bookId) {
        IPreviewRecordDBService previewRecordDBService = ComponentManager.getService(IPreviewRecordDBService.class);
        IDownLoadHistoryService downLoadHistoryService = ComponentManager.getService(IDownLoadHistoryService.class);
        if (previewRecordDBService == null || downLoadHistoryService == null) {
            AppLog.w(TAG, "deletePreviewFile. previewRecordDBService is null");
            return;
        }

        // 删除预览文件
        previewRecordDBService.queryPreviewRecordByBookId(bookId, new PreviewRecordCallbackImpl(bookId));
    }

    /**
     * The continue-read bar appears only on the "Bookstore" and "Sound" tabs, stays hidden while
     * the last fragment is a DialogFragment, and is never touched once the user has closed it.
     */
    private void showOrHideReadTip(String tabTag) {
        if (ContinueReadUtils.getInstance().isClose()) {
            AppLog.i(TAG, "showOrHideReadTip: continue read bar already closed");
            return;
        }

        if (!StringUtils.isEqual("Bookstore", tabTag) && !StringUtils.isEqual("Sound", tabTag)) {
            ContinueReadBarUtils.hideFloatBar(this);
            return;
        }

        // Only the last fragment in the manager's list is checked for a dialog.
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        if (CollectionUtils.isNotEmpty(fragmentList)
            && fragmentList.get(fragmentList.size() - 1) instanceof DialogFragment) {
            AppLog.i(TAG, "showOrHideReadTip dialog is showing in activity");
            return;
        }

        ContinueReadBarUtils.showFloatBar(this);
    }

    /**
     * Example: with no "method" extra and a tabId that maps to no method, tabUtilManage is told to
     * open that id later through setOpenIn and setOpenMethodID. When a method is given, tabId is
     * replaced by the id mapped from it.
     */
    private void parseStartupIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // The extras are read through SafeIntent instead of the raw Intent.
        SafeIntent safeIntent = new SafeIntent(intent);
        startupState = safeIntent.getBooleanExtra("startupState", false);
        if (startupState) {
            tabMethod = safeIntent.getStringExtra("method");
            tabId = safeIntent.getStringExtra("tabId");
            if (tabUtilManage == null) {
                init();
            }
            if (tabMethod == null) {
                tabMethod = tabUtilManage.getMethodForTabID(tabId);
                if (StringUtils.isBlank(tabMethod) && StringUtils.isNotBlank(tabId)) {
                    tabUtilManage.setOpenIn(true);
                    tabUtilManage.setOpenMethodID(tabId);
                }
            } else {
                // 如果有方法名，优先用方法名获取tabId
                tabId = tabUtilManage.getTabIdForMethod(tabMethod);
            }
            // Read only for startup intents, like the other tab fields.
            catalogId = safeIntent.getStringExtra("catalogId");
        }
    }

    public static boolean getUpgradeDialogDismissed(MainActivity activity) {
        return activity.upgradeDialogDismissed;
    }

    /**
     * Stores the flag and returns the value just stored.
     */
    public static boolean setUpgradeDialogDismissed(MainActivity activity, boolean upgradeDialogDismiss) {
        activity.upgradeDialogDismissed = upgradeDialogDismiss;
        return activity.upgradeDialogDismissed;
    }

    /**
     * Both branches end by initializing the device id and analytics, directly or through
     * onPermissionGranted.
     */
    private void requestStartupPermissions() {
        String[] permissions = PermissionUtils2.getLoadingPermission();
        if (permissions.length > 0 || !PermissionUtils2.checkPermissions(permissions)) {
            HrRequestSdk.initDeviceIdIfPermissionGranted();
            AnalysisApi.initHAAbility();
            return;
        }

        onPermissionGranted();
    }

    /**
     * The bar is added to the tab content frame rather than to the window, so it sits above the
     * bottom tab bar.
     */
    @SuppressLint("Range")
    private void addContinueReadTip(PlayRecord playRecord, BookInfo bookInfo) {
        FrameLayout frameLayout = findViewById(android.R.id.tabcontent);
        if (frameLayout == null) {
            AppLog.e(TAG, "addContinueReadTip: frameLayout is null");
            return;
        }

        // Full width, content height and pinned to the bottom of the frame.
        FrameLayout.LayoutParams flParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        ContinueReadUtils.getInstance().addFloatBar(playRecord, bookInfo, frameLayout, flParam);
    }

    /**
     * Clears the callback first so the init result is handled only once per registration.
     */
    private void onFeedbackInit(boolean isInited, boolean appDataUpdateStatus) {
        FeedbackManager.getInstance().setIFeedbackCallback(null);
        AppLog.i(TAG, "feedback onInit = " + isInited);
        if (isInited) {
            checkFeedbackUnread();
        }
    }

    /**
     * Taps are ignored while a new-user guide is active; otherwise the position maps to a method,
     * that tab becomes current, and the whole adapter is redrawn to move the selection.
     */
    private void onTabItemClick(View view, int position) {
        if (NewUserGuideHelper.getInstance().underGuide()) {
            AppLog.i(TAG, "onItemClick:NewUserGuideHelper.getInstance().isUnderGuide()");
            return;
        }
        String method = tabUtilManage.getMethodForPosition(position);
        if (method != null) {
            tabUtilManage.setCurrentTab(method);
            tabAdapter.notifyDataSetChanged();
        }
    }

    /**
     * isListenSDK builds never show the recent-read bar or notification, so they skip the query.
     */
    private void loadRecentReadBook() {
        if (AppSignatureChecker.isListenSDK()) {
            AppLog.i(TAG, "getRecentReadBook: is listen sdk, don't need show permanent");
            return;
        }
        recentReadHelper.getRecentReadBook();
    }

    /**
     * Startup extras are written into the target tab's bundle before the tab data is requested, so
     * the fragment can read them when it is created.
     */
    private void refreshTabData() {
        if (startupState && StringUtils.isNotBlank(tabMethod)) {
            tabUtilManage.updateTabBeanBundle(tabMethod, "startupState", true);
            if (StringUtils.isNotBlank(tabId)) {
                tabUtilManage.updateTabBeanBundle(tabMethod, "tabId", tabId);
            }

            if (StringUtils.isNotBlank(catalogId)) {
                tabUtilManage.updateTabBeanBundle(tabMethod, "catalogId", catalogId);
            }
        }

        // Inside the service country the tab data is requested; elsewhere only the local tab view
        // is built.
        if (CountryManager.getInstance().isInServiceCountry()) {
            tabUtilManage.requestTabData(true);
        } else {
            tabUtilManage.initTabView();
        }
    }

    /**
     * Both branches report the quit and call onBackPressed. During audio or speech playback the
     * process stays alive with "is_exit_app" set; otherwise the app terminates 500 ms later.
     */
    private void quitApp() {
        AppLog.i(TAG, "quitApp() called");
        if (PlayerManager.getInstance().isPlaying() || SpeechPlayerManager.getInstance().isPlaying()) {
            AppLog.i(TAG, "quitApp: to background");
            // 如果当前正在播放 音频/听书，则应用不彻底退出，转入后台
            SpUtils.put("launch_sp", "is_exit_app", true);

            AppLifeCycleImpl.getInstance().quitApp(new HashMap<>());

            onBackPressed();
            // Resets the start report flag so that returning from the background can report a
            // start again.
            AppStartStatusManager.getInstance().setHasReported(false);
        } else {
            AppLog.i(TAG, "quitApp: call terminateApp");
            AppLifeCycleImpl.getInstance().quitApp(new HashMap<>());
            onBackPressed();
            terminateAppDelayed();
        }
    }

    /**
     * Gives the current tab's fragment the first chance to consume back; true means it handled the
     * press.
     */
    private boolean dispatchBackToFragment() {
        if (tabHost == null) {
            AppLog.e(TAG, "tab host is null");
            return false;
        }
        String tag = tabHost.getCurrentTabTag();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment instanceof BackClickHandler) {
            return ((BackClickHandler) fragment).onBackClick();
        }
        return false;
    }

    /**
     * Both dialog switches below are allowed only after tabUtilManage exists.
     */
    private boolean isTabUtilReady() {
        if (tabUtilManage == null) {
            AppLog.e(TAG, "tabUtilManage is null");
            return false;
        }
        return true;
    }

    /**
     * Recursively finishes whatever activity is on top until MainActivity is on top or no top
     * activity is reported.
     */
    private void clearStack() {
        // MainActivity不在栈顶时，逐个finish栈顶页面
        Activity topActivity = TraversalManager3.getInstance().getTopActivity();
        if (topActivity != null) {
            if (topActivity instanceof MainActivity) {
                AppLog.i(TAG, "clearStack:MainActivity is on Stack top");
            } else {
                AppLog.i(TAG, "clearStack:finish topActivity");
                topActivity.finish();
                clearStack();
            }
        }
    }

    /**
     * Continue-read is on unless the user setting stores false.
     */
    private boolean isContinueReadEnabled() {
        return SpUtils.getBoolean("user_sp", "key_continue_read_setting", true);
    }

    private void removeContinueReadTip() {
        ContinueReadBarUtils.removeFloatBar(this);
    }

    /**
     * Check user feedback unread
     */
    public void checkFeedbackUnread() {
        // Also installs the traversal listener, so the count is checked again each time the
        // feedback screen closes.
        AppLog.i(TAG, "checkFeedbackUnread");
        FeedbackManager.getInstance().checkUnRead(this, new FeedbackReadListener());
        TraversalManager3.getInstance().setOnTraversalListener(activityTraversalListener);
    }

    @Override
    public boolean enableShowNetNote() {
        return isTabUtilReady();
    }

    @Override
    public boolean enableShowOrderDialog() {
        return isTabUtilReady();
    }

    /**
     * Transparent so that the decor background set in onCreate shows through.
     */
    @Override
    public int getBackgroundColor() {
        return R.color.transparent;
    }

    @Override
    public String getCurrentPageId() {
        // Only when the last page id equals "107" is a page id returned: the in-memory page id if
        // set, otherwise "107"; in every other case it is an empty string.
        if (StringUtils.isEqual(getLastPageId(), "107")) {
            String pageId = "107";
            String memPageId = CommonParams2.getMemPageId();
            if (StringUtils.isNotBlank(memPageId)) {
                pageId = memPageId;
            }
            return pageId;
        }
        return "";
    }

    @Override
    public void initData() {
        // The intent is parsed first, so later steps see tabMethod, tabId and catalogId.
        parseStartupIntent(getIntent());
        showRootWarning();
        checkAppUpdate();
        requestStartupPermissions();
        clearExitFlag();
        // Offline play records are synced only inside the service country.
        if (CountryManager.getInstance().isInServiceCountry()) {
            syncOfflinePlayRecords();
        }
        if (AppSignatureChecker.isAliVersion() || AppSignatureChecker.isListenSDK()) {
            autoLoginAndConnectPush();
        }
        // Phone/pad builds connect push only for China, while isAliVersion and isListenSDK builds
        // also auto-login.
        if (AppSignatureChecker.isPhonePadVersion() && CountryManager.getInstance().isChina()) {
            connectPushService();
        }
        // 检查儿少模式是否变更
        boolean isKidsMode = ParentControlHelper.getInstance().isParentControlContentSwitchOpen() || PersonalizedHelper.getInstance().isKidMode();
        // Kids mode counts as on when either the parent-control switch or personalized kid mode is
        // on.
        boolean isLastKidsMode = SpUtils.getBoolean("launch_sp", "last_time_is_kid_mode", false);
        // On a change, for example stored false and now true, the new value is stored and the
        // cloud bookshelf is asked to refresh its hide flags; with no change nothing happens.
        if (isLastKidsMode != isKidsMode) {
            SpUtils.put("launch_sp", "last_time_is_kid_mode", isKidsMode);
            ICloudBookshelfService cloudBookShelfService = ComponentManager.getService(ICloudBookshelfService.class);
            if (cloudBookShelfService != null) {
                cloudBookShelfService.startUpdateNeedHide();
            }
        }
    }

    @Override
    public void initView() {
        init();
    }

    /**
     * False keeps the content from being padded under the system bars.
     */
    @Override
    public boolean isFitsSystemWindows() {
        return false;
    }

    /**
     * 判断是否已经执行过检查版本更新
     *
     * @return boolean hasCheckUpdate
     */
    public boolean isHasCheckUpdate() {
        return hasCheckUpdate;
    }

    /**
     * 外部跳转标签接口
     *
     * @param tag 要跳转的tab标签
     */
    public void jumpTabFragment(String tag) {
        // Does nothing before init.
        if (tabUtilManage != null) {
            tabUtilManage.setCurrentTab(tag);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are read through SafeIntent.
        SafeIntent safeIntent = new SafeIntent(data);
        switch (requestCode) {
            // Request code 9 chooses the guide: the book-cover guide when
            // "can_start_bookstore_guide" is true, otherwise GUIDE_NONE.
            case 9:
                if (safeIntent.getBooleanExtra("can_start_bookstore_guide", false)) {
                    tabUtilManage.showNewUserGuide(NewUserGuideHelper.GuideType.GUIDE_TYPE_BOOKCOVER);
                } else {
                    tabUtilManage.showNewUserGuide(NewUserGuideHelper.GuideType.GUIDE_NONE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onApplyThemeResource(Resources.Theme theme, @StyleRes int resid, boolean first) {
        // The theme resource is applied only when EmuiUtils.isEMUI4xorHigher() is true; otherwise
        // the call is skipped.
        if (EmuiUtils.isEMUI4xorHigher()) {
            super.onApplyThemeResource(theme, resid, first);
        }
    }

    @Override
    public void onBuildModule(@NonNull ModuleInfo.ModuleInfoBuilder moduleInfoBuilder) {
        moduleInfoBuilder.setModuleName("activity/main");
    }

    /**
     * Called by the tab host after a tab change. It returns early for an empty tag or when
     * tabUtilManage.isUpdate() is false.
     */
    @Override
    public void onClick(String tag) {
        if (!StringUtils.isNotEmpty(tag) || !tabUtilManage.isUpdate()) {
            return;
        }
        AppLog.i(TAG, "current Fragment Tag:" + tag);
        // clickTab is given the host's current tag, which can differ from the tag argument used
        // for the fragment lookup below.
        tabUtilManage.clickTab(tabHost.getCurrentTabTag());
        BaseFragment currentFragment = CastUtils.cast(getSupportFragmentManager().findFragmentByTag(tag),
            BaseFragment.class);
        if (currentFragment != null) {
            AppLog.i(TAG, "onClick currentFragment setVisibleToUser");
            currentFragment.setVisibleToUser();
            // The catalog id goes to the fragment for tabMethod, not necessarily the one just
            // clicked, and only if that fragment is a BaseCatalogListFragment.
            Fragment fragment = tabHost.getMethodFragment(tabMethod);
            if (fragment instanceof BaseCatalogListFragment) {
                ((BaseCatalogListFragment) fragment).setSelectedCatalogId(catalogId);
            }
        }
        // The position is updated before the adapter is told which item to select.
        tabUtilManage.updateTabPosition(tag);
        if (tabAdapter != null) {
            tabAdapter.setSelect(tabUtilManage.getCurrentTabPosition());
        }

        // The event goes out after the tab state is updated, then the continue-read bar and the
        // service float bar are refreshed for the new tab.
        publishTabSwitchEvent(tag);
        showOrHideReadTip(tag);

        AllServiceFloatBarHelper.getInstance().showAllServiceFloatBarDialog(findViewById(android.R.id.tabcontent));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Uses the same rules as initLayout but never re-inflates the layout, so only the tab bar
        // visibility follows the new mode.
        int newLayoutMode = LAYOUT_MODE_PHONE_PORTRAIT;
        if (ScreenUtils.isSquareScreen() && !isInMultiWindowModeInBase()) {
            newLayoutMode = LAYOUT_MODE_TABLET;
        } else if (ScreenUtils.landEnable() && ScreenUtils.isLandscape() && !isInMultiWindowModeInBase()) {
            newLayoutMode = LAYOUT_MODE_PAD_LAND;
        }

        // The mode change is posted, so it runs after super.onConfigurationChanged below.
        postLayoutModeChange(newLayoutMode);

        super.onConfigurationChanged(newConfig);
        // 延迟400ms刷新新手引导视图
        ThreadPoolUtil.postToMainDelayed(this::refreshGuideView, 400L);
    }

    /**
     * Order matters: bookkeeping, badge clearing and the startup report run before super.onCreate;
     * the saved tab is restored before initLayout; listeners and feedback follow the layout.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        postAsyncCheckStatus();
        NewUserGuideHelper.getInstance().setUnderGuide(false);
        if (TalkBackUtils.isOpenTalkback(this)) {
            setTitle("");
        }
        AppLog.i(TAG, "onCreate");
        AppLog.d(TAG, "onCreate" + getTaskId() + toString());
        setBaseColor(R.color.reader_a1_background_color, R.color.launch_main_tab_background_color);
        // 清除应用角标未读数
        AppBadgeUtils.getInstance().clearDesktopRedDotNum();
        // 清除消息盒子角标
        PushMsgUtils2.clearDesktopRedDotMsg();

        // 统计APP启动次数
        increaseOpenAppCount();

        if (AppStartStatusManager.getInstance() != null) {
            AppStartStatusManager.getInstance().setHasStartup(true);
        }

        // OM111 MainActivity测速上报
        ReportManager2.getInstance().reportOM111(StartupStep.MAIN_INIT, ReadEntryType.LAUNCH, NetworkStatus2.NO_NETWORK,
            TimeUtils5.getCurrentTimeStr());

        // The saved state is passed through AppSignatureChecker.removeSaveInstanceState before
        // super.onCreate receives it.
        AppSignatureChecker.removeSaveInstanceState(savedInstanceState);

        super.onCreate(savedInstanceState);

        if (AppSignatureChecker.isAliVersion()) {
            initAliSdk();
        }

        // The restored tab tag lets setupTabs select the tab that was open before.
        if (savedInstanceState != null) {
            tabMethod = savedInstanceState.getString(METHOD_KEY);
        }
        initLayout();

        // Created before any recent-read or event callback can use it.
        recentReadHelper = new ContentMainPresenter(this);

        registerListener();
        if (CountryManager.getInstance().isInServiceCountry()) {
            RecommendKeysManager.getInstance().tryRefresh();
        }

        if (CountryManager.getInstance().isInServiceCountry() && !DeviceInfoUtils.isFreemeRom()) {
            // An uninitialized feedback SDK gets a one-shot callback before init starts; an
            // initialized one is checked for unread items right away.
            if (!FeedbackManager.getInstance().isInit(CountryManager.getInstance().getCountryCode())) {
                FeedbackManager.getInstance().setIFeedbackCallback((isInited, appDataUpdateStatus)
                    -> onFeedbackInit(isInited, appDataUpdateStatus));
                AppLog.i(TAG, "initFeedback");
                if (AppLifeCycleImpl.getInstance() != null) {
                    AppLifeCycleImpl.getInstance().initFeedback();
                }
            } else {
                checkFeedbackUnread();
            }
        }

        if (CountryManager.getInstance().isInServiceCountry() && AppSignatureChecker.isPhonePadVersion()) {
            PersonalizedHelper.getInstance().checkUnSyncToServer();
        }

        Window window = getWindow();
        if (window != null) {
            window.getDecorView().setBackgroundResource(com.huawei.reader.hrcommon.R.color.reader_harmony_background);
        }

        // Push configuration is applied during each onCreate.
        PushAgreementManager.getInstance().deployPushConfig(this);

        AssetSyncUtils.syncAssetSilence();

        // 热启动控制拉取最近阅读信息
        if (!AppStartStatusManager.getInstance().isOpenAbilityHotStart()) {
            AppLog.i(TAG, "isOpenAbilityHotStart getRecentReadBook");
            // The flag is set before the fetch, so later onCreate calls skip it until
            // kid_mode_status_changed clears it.
            AppStartStatusManager.getInstance().setOpenAbilityHotStart(true);
            recentReadHelper.getRecentRecordAndBookInfo();
        }

        checkHotfixUpgrade();

        // Balanced by the release in terminateAppDelayed.
        initOrReleaseOneHop(true);
    }

    @Override
    public void onDestroy() {
        AppLog.i(TAG, "mainActivity onDestroy");
        AppLog.d(TAG, "onDestroy" + getTaskId() + this.toString());
        // Cleanup runs after super.onDestroy: pending tab messages, bus and account listeners, any
        // network dialog, recommend keys and the player listener.
        super.onDestroy();
        if (tabUtilManage != null) {
            tabUtilManage.removeMessage();
            tabUtilManage.setCreate(false);
        }
        unregisterListener();

        NetworkDialogHelper.getInstance().dismissDialog();

        if (recommendKeysManager != null) {
            recommendKeysManager.release();
        }
        recentReadHelper.unRegisterPlayerListener();
    }

    /**
     * Handles the bus actions subscribed in registerListener; the login-success action is
     * subscribed only for isAliVersion builds.
     */
    @Override
    public void onEventMessageReceive(EventMessage eventMessage) {
        if (eventMessage == null) {
            AppLog.w(TAG, "eventMessage is null");
            return;
        }

        String action = eventMessage.getAction();
        if (StringUtils.isEqual("settings_account_login_success", action)) {
            // In the foreground the login runs at once; otherwise it is queued with
            // TraversalManager3 to run later.
            if (TraversalManager3.getInstance().isForeground()) {
                LoginManager3.getInstance().autoLogin(new LoginRequest(), loginListener);
            } else {
                TraversalManager3.getInstance().setTaskRunnable(this::autoLogin);
            }
        } else if (StringUtils.isEqual("action_request_sdcard_permission", action)) {
            // Request code 2 matches the branch in onRequestPermissionsResult that broadcasts
            // "action_receive_sdcard_permission".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(PermissionUtils2.loadingWriteList(), 2);
                PermissionTipManager.getInstance().showPermissionsDialog(getActivity(), PermissionUtils2.loadingWriteList());
            }
            // Finishes activities above this one so the permission dialog is shown on this screen.
            clearStack();
        } else if (StringUtils.isEqual("action_delete_preview_file", action)) {
            String bookId = eventMessage.getStringExtra("extra_key_preview_id");
            if (StringUtils.isNotBlank(bookId)) {
                deletePreviewFile(bookId);
            }
        } else if (StringUtils.isEqual("event_action_continue_read_switch", action)) {
            if (!isContinueReadEnabled()) {
                ContinueReadBarUtils.removeFloatBar(this);
            }
        } else if (StringUtils.isEqual("history_synchroniz_success", action)) {
            // Acts only on the first history sync after ReadNotificationManager asks for init, and
            // clears that request before reloading.
            if (!ReadNotificationManager.getInstance().isNeedInit()) {
                return;
            }

            ReadNotificationManager.getInstance().setNeedInit(false);
            ContinueReadBarUtils.removeFloatBar(this);
            loadRecentReadBook();
        } else if (StringUtils.isEqual("new_user_guide_end", action)) {
            loadRecentReadBook();
        } else if (StringUtils.isEqual("kid_mode_status_changed", action)) {
            AppLog.i(TAG, "onEventMessageReceive is kid mode status changed");
            if (AppSignatureChecker.isListenSDK()) {
                AppLog.i(TAG, "getRecentReadBook: is listen sdk, don't need show permanent");
                return;
            }

            // Clearing the hot-start flag makes the next onCreate fetch the recent read record
            // again.
            AppStartStatusManager.getInstance().setOpenAbilityHotStart(false);
        } else {
            AppLog.w(TAG, "onEventMessageReceive action is null");
        }
    }

    /**
     * Fragments are rebuilt so their text follows the new font scale.
     */
    @Override
    public void onFontScaleChange(float scale) {
        super.onFontScaleChange(scale);
        tabHost.refreshFragment();
    }

    /**
     * Back first goes to the current fragment. Otherwise two presses under 2000 ms apart quit:
     * presses at 10000 and 11500 quit, while 10000 and 12500 only show the toast.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (dispatchBackToFragment()) {
                AppLog.i(TAG, "deal for bookshelf manager mode");
                return true;
            }
            if ((event.getEventTime() - lastBackPressTime) < 2000) {
                quitApp();
            } else {
                ToastUtils.toastShortMsg(R.string.back_msg);
            }
            // The time is updated on every press, so a third slow press starts a new window.
            lastBackPressTime = event.getEventTime();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Tab labels and fragments are redrawn for the new locale; tabUtilManage and tabHost are used
     * without null checks.
     */
    @Override
    public void onLocaleChange(Locale newLocale) {
        super.onLocaleChange(newLocale);

        // LocalChange时刷新Tabbar和fragment的文字切换
        if (tabAdapter != null) {
            tabAdapter.notifyDataSetChanged();
        }
        tabUtilManage.refreshTabView();
        tabHost.refreshFragment();
    }

    @Override
    public void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // The new intent is parsed first so handlePushOpen sees its tab fields.
        parseStartupIntent(intent);
        handlePushOpen();
        clearExitFlag();
    }

    /**
     * Pauses the recommend keys refresh while the screen is in the background.
     */
    @Override
    public void onPause() {
        AppLog.i(TAG, "onPause");
        AppLog.d(TAG, "onPause" + this.toString());
        super.onPause();
        if (recommendKeysManager != null) {
            recommendKeysManager.pause();
        }
    }

    /**
     * Denial does the same initialization as a grant.
     */
    @Override
    public void onPermissionDenied() {
        AppLog.d(TAG, "onPermissionDenied");
        HrRequestSdk.initDeviceIdIfPermissionGranted();
        AnalysisApi.initHAAbility();
    }

    @Override
    public void onPermissionGranted() {
        HrRequestSdk.initDeviceIdIfPermissionGranted();
        AnalysisApi.initHAAbility();
    }

    /**
     * Guards run in order: the guide view blocks everything, a book that must be hidden stops
     * playback and removes the float bar, the notification is shown unless the player service is
     * running, and then the continue-read bar is considered.
     */
    @Override
    public void onPlayRecordCompleted(PlayRecord playRecord, BookInfo bookInfo) {
        // When the guide view is visible, neither the notification nor the bar is shown.
        if (ViewUtils.isVisibility(findViewById(R.id.content_guide_view_id))) {
            AppLog.i(TAG, "innerAddFloatBar: guide view exist, need hide read float bar");
            return;
        }

        if (shouldHideBook(bookInfo)) {
            AppLog.i(TAG, "onPlayRecordCompleted: need hide, close service");
            NotificationHelper.getInstance().close();
            PlayerService.closeService();
            FloatBarHelper.getInstance().removeFloatBarView(FloatBarUtil.getRootLayout(this));
            return;
        }

        // When the player service is running, the method returns here and the continue-read bar is
        // not shown.
        if (ReaderCustomConfig.getInstance().isNotificationEffective()) {
            if (PlayerService.isServiceRunning()) {
                AppLog.i(TAG, "onPlayRecordCompleted: service is running");
                return;
            }
            AppLog.i(TAG, "onPlayRecordCompleted: show permanent notification");
            showPermanentNotification(playRecord, bookInfo);
        }

        if (playRecord == null) {
            return;
        }

        // The bar is added only when playRecord.getPlayMode() returns 1 and the continue-read
        // setting is on; the generic float bar is then removed so only one bar shows.
        if (playRecord.getPlayMode() == 1 && isContinueReadEnabled()) {
            recentReadHelper.registerPlayerListener();
            addContinueReadTip(playRecord, bookInfo);
            ViewUtils.removeViewFromParent(FloatBarUtil.getFloatBarView(this));
            showOrHideReadTip(getCurrentTabTag());
            // The bar is removed automatically 10000 ms after it appears.
            mainHandler.postDelayed(this::removeContinueReadTip, 10000);
        }
    }

    @Override
    public void onPlayerLoadSuccess() {
        ContinueReadBarUtils.removeFloatBar(this);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // Set before super.onPostCreate so the base class sees it.
        setNeedHideNavBar(true);
        super.onPostCreate(savedInstanceState);
    }

    /**
     * 刷新tab红点及声音、书城tab上的推送内容
     *
     * @param msgNumber    信息个数
     * @param soundTitle   soundTitle
     * @param soundText    soundText
     * @param bookshopUrls bookshopUrls
     */
    public void onPushMsgRefresh(int msgNumber, @NonNull String soundTitle, @NonNull String soundText,
        @NonNull String bookshopUrls) {
        // Each target is updated only if it exists, so calls before init are partly or fully
        // skipped.
        if (tabUtilManage != null) {
            // 更新主页消息红点
            AppLog.i(TAG, "showRedRemind");
            tabUtilManage.showRedRemind(msgNumber);
        }
        if (tabHost != null) {
            AppLog.i(TAG, "refreshWidgetWithSoundAndStore");
            tabHost.refreshWidgetWithSoundAndStore(msgNumber, soundTitle, soundText, bookshopUrls);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
        @NonNull int[] grantResults) {
        // Request code 2 comes from the sdcard request in onEventMessageReceive, and its outcome
        // is broadcast. Other codes go to permissionUtils, which shows a tips dialog first when
        // any permission was denied.
        if (2 == requestCode) {
            EventMessage action = new EventMessage();
            action.setAction("action_receive_sdcard_permission");
            action.putExtra("extra_is_authorized_success", PermissionUtils2.verifyPermissions(grantResults));
            DefaultHolder.getInstance().getPublisher().post(action);
        } else if (permissionUtils != null) {
            if (!PermissionUtils2.verifyPermissions(grantResults)) {
                permissionUtils.showTipsDialog(this, null);
            }
            permissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

        // Builds where isPhonePadVersion is false also forward every result to IAliService.
        if (!AppSignatureChecker.isPhonePadVersion()) {
            notifyAliPermissionResult(requestCode, permissions, grantResults);
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * tabMethod is restored here as well as in onCreate.
     */
    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        tabMethod = savedInstanceState.getString(METHOD_KEY);
    }

    @Override
    public void onResume() {
        AppLog.i(TAG, "onResume");
        super.onResume();
        setSystemBarColor();
        // The window flag is set on every resume, after setSystemBarColor.
        ImmersiveUtils.setWindowFlag(this, true);
        if (tabUtilManage != null) {
            tabUtilManage.checkNavigateTab();
        }
        // A pending forced update finishes the activity, though the rest of onResume still runs.
        if (needUpdate) {
            finish();
        }
        if (recommendKeysManager != null) {
            recommendKeysManager.resume();
        }

        PushManager.getInstance().changePushTurn();
        PushAgreementReporter.getInstance().reportPushAgreement(this, null);

        if (tabUtilManage != null) {
            tabUtilManage.invalidateRedRemind();
        }

        // The terms check is delayed 3000 ms and runs only while the "Bookstore" tab is current.
        if (StringUtils.isEqual("Bookstore", getCurrentTabTag())) {
            AppLog.i(TAG, "onResume checkTermsUpdate");
            ThreadPoolUtil.postToMainDelayed(TERMS_CHECK_TASK, 3000);
        }
        // The continue-read bar is removed if the user has closed it meanwhile.
        AllServiceFloatBarHelper.getInstance().showAllServiceFloatBarDialog(findViewById(android.R.id.tabcontent));
        if (ContinueReadUtils.getInstance().isClose()) {
            ContinueReadBarUtils.removeFloatBar(this);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The current tab tag is stored under the key that onCreate and onRestoreInstanceState
        // read.
        outState.putCharSequence(METHOD_KEY, tabHost.getCurrentTabTag());
    }

    /**
     * 注册事件监听
     */
    public void registerListener() {
        // All actions must be added before register() below.
        eventSubscriber = DefaultHolder.getInstance().getSubscriber(this);
        // Only isAliVersion builds subscribe to the login-success action.
        if (AppSignatureChecker.isAliVersion()) {
            eventSubscriber.addAction("settings_account_login_success");
        }

        eventSubscriber.addAction("action_request_sdcard_permission");
        eventSubscriber.addAction("action_delete_preview_file");
        eventSubscriber.addAction("event_action_continue_read_switch");

        // 监听历史记录同步完成
        eventSubscriber.addAction("history_synchroniz_success");
        eventSubscriber.addAction("new_user_guide_end");
        eventSubscriber.addAction("kid_mode_status_changed");
        eventSubscriber.register();

        // 监听登录态切换
        DispatchManager.getInstance(DispatchManager.TopicType.ACCOUNT_CHANGE).register(DispatchMode.MAIN,
            accountChangeReceiver);
        // The same receiver listens to both account-change sources.
        LoginNotifierManager.getInstance().register(DispatchMode.MAIN, accountChangeReceiver);
    }

    /**
     * Attaches this activity as the tab change listener before setupTabs selects the default tab,
     * so that selection reaches onClick.
     */
    @Override
    public void setListener() {
        tabHost.setOnReadTabChangeListener(this);
        setupTabs();
    }

    /**
     * Set tab visible
     *
     * @param visible 0:VISIBLE; 8:GONE
     */
    public void setTabVisible(int visible) {
        // Only View.GONE hides the bar and disables updateTabVisibility; any other value
        // re-enables it and shows the bar for the current layout mode.
        if (visible == View.GONE) {
            tabVisible = false;
            if (tabRecycler != null) {
                ViewUtils.setVisibility(tabRecycler, false);
            }

            if (tabLineView != null) {
                ViewUtils.setVisibility(tabLineView, false);
            }
            if (tabHost != null && tabHost.getTabWidget() != null) {
                tabHost.getTabWidget().setVisibility(visible);
            }
        } else {
            // Passing VISIBLE means phone mode shows the tab widget and wide modes show the
            // RecyclerView bar.
            tabVisible = true;
            updateTabVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置强制升级标志，onResume时据此结束页面
     *
     * @param needUpdate true-需要强制升级，false-不需要
     */
    public void setUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }

    /**
     * 隐藏指定tab页面的桌面小组件热点
     *
     * @param tag tag
     */
    public void tryHideAppWidgetHotDot(String tag) {
        // Only fragments that implement MsgRefreshListener hide their widget dot.
        Fragment fragment = tabHost.getMethodFragment(tag);
        if (fragment instanceof MsgRefreshListener) {
            ((MsgRefreshListener) fragment).tryHideHotDotWidget();
        }
    }

    /**
     * Undoes registerListener; the bus subscription is skipped if registerListener never ran.
     */
    public void unregisterListener() {
        if (eventSubscriber != null) {
            eventSubscriber.unregister();
        }
        DispatchManager.getInstance(DispatchManager.TopicType.ACCOUNT_CHANGE).unregister(accountChangeReceiver);
        LoginNotifierManager.getInstance().unregister(accountChangeReceiver);
    }

    /**
     * 给指定tab加上角标
     *
     * @param method    对应方法 tabMethod
     * @param hasRemind 有更新
     */
    public void updateRedRemind(String method, boolean hasRemind) {
        // Skipped with a log before tabUtilManage exists.
        AppLog.i(TAG, "updateRedRemind");
        if (tabUtilManage != null) {
            tabUtilManage.updateRedRemind(method, hasRemind);
        } else {
            AppLog.i(TAG, "tabUtilManage is null");
        }
    }

    /**
     * 升级弹窗是否未弹出
     *
     * @return 升级弹窗未弹出
     */
    public boolean upgradeDialogIsNotShow() {
        // Returns upgradeDialogDismissed, which is true when no upgrade dialog was needed or
        // shown.
        return this.upgradeDialogDismissed;
    }
}
