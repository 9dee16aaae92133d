/*
 * Hosts the main tabbed screen: a ReadFragmentTabHost from the layout, driven by a TabUtilManage
 * that picks, clicks and refreshes tabs. Launch intents fill startupState, method, tabId and
 * catalogId, which requestTabData and setupTabs use to open a pushed tab, or else the home tab, or
 * the bookshelf when offline. onNewIntent repeats this through handlePushOpen. Startup also checks
 * updates, logs in, connects push, runs permission-dependent initialization and syncs offline play
 * history, each skipped when its ServiceLoader service is absent. The back key exits on a second
 * press within two seconds.
 */
package com.huawei.reader.content.main;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.fragment.app.Fragment;

import com.huawei.reader.common.application.BaseApplication;
import com.huawei.reader.content.api.IAliService;
import com.huawei.reader.content.api.push.IPushService;
import com.huawei.reader.content.impl.R;
import com.huawei.reader.content.view.ReadFragmentTabHost;
import com.huawei.reader.hrwidget.activity.BaseActivity;
import com.huawei.reader.launch.api.LaunchService;
import com.huawei.reader.launch.api.terms.ITermsService;
import com.huawei.reader.user.api.history.IPlayHistoryNetService;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.HashMap;
import java.util.Locale;

import com.huawei.reader.common.account.LoginManager;
import unnamed.AppBadgeManager;
import com.huawei.reader.utils.app.AppStartStatusManager;
import unnamed.AutoLoginCallback;
import unnamed.BackClickHandler;
import unnamed.BookDetailView;
import unnamed.CatalogVisibilityListener;
import unnamed.ContentDetailCallback;
import unnamed.HrRequestSdk;
import com.huawei.hvi.ability.util.EmuiUtils;
import unnamed.EventBus;
import unnamed.EventMessage;
import unnamed.ExitStateManager;
import unnamed.FirstRunChecker;
import unnamed.HaAbilityInitializer;
import com.huawei.reader.hrwidget.view.RecommendKeysManager;
import unnamed.ListenSdkUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.NetworkUtils2;
import unnamed.PermissionUtils;
import com.huawei.reader.content.service.PlayerManager;
import unnamed.PushOpenHandler;
import com.torbedor.iReader.tools.Util;
import unnamed.ScrollableTab;
import unnamed.ServiceLoader;
import unnamed.SpHelper;
import unnamed.StringUtils;
import unnamed.ToastUtils;
import unnamed.UpdateChecker;

/**
 * Registered on readTabHost as its tab change listener in setListener, so tab switches arrive in
 * onClick; permission outcomes arrive in onPermissionGranted and onPermissionDenied.
 */
public class MainActivity extends BaseActivity implements BookDetailView, ContentDetailCallback,
        PermissionUtils.PermissionResultListener, ScrollableTab {

    /**
     * Event time of the previous back key press, compared against the next one for the 2000 ms
     * double-press exit; it starts at 0, so the first press only shows the toast once uptime
     * exceeds two seconds.
     */
    public long lastBackTime = 0;

    /**
     * Assigned in init and then dereferenced without null checks by most tab methods, except
     * handleBookshelfBack and onPushMsgRefresh.
     */
    public ReadFragmentTabHost readTabHost;

    public TabUtilManage tabUtilManage;

    /**
     * Tab method name from a push intent, or derived from tabId; handlePushOpen replaces it with
     * the home tab when no tab has that method.
     */
    public String method;

    public String tabId;

    /**
     * Category id from a push intent; handlePushOpen sets it to "-1" when it falls back to the
     * home tab.
     */
    public String catalogId;

    /**
     * Shared with tabUtilManage in init, and resumed, paused and released along with this
     * activity.
     */
    public RecommendKeysManager lifecycleHelper = new RecommendKeysManager();

    /**
     * Built during construction, before onCreate, so the ITermsService lookup runs that early.
     */
    public PermissionUtils permissionUtils = createPermissionUtils();

    /**
     * Set by the update check's force-update callback; once true, the next onResume finishes the
     * activity.
     */
    public boolean forceUpdate = false;

    /**
     * True only when the launch intent carries "startupState" true; it gates all push-open
     * handling.
     */
    public boolean startupState = false;

    private void forwardPermissionResult(int requestCode, @NonNull String[] permissions,
        @NonNull int[] grantResults) {
        // Permission results are mirrored to the Ali service when it is loaded; otherwise only a
        // warning is logged.
        IAliService iAliService = ServiceLoader.getService(IAliService.class);
        if (iAliService == null) {
            Logger.w("Content_Main_MainActivity", "IAliService is null");
            return;
        }

        iAliService.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void handleStartIntent(Intent intent) {
        // A null intent leaves every push field unchanged.
        if (intent == null) {
            return;
        }
        SafeIntent startIntent = new SafeIntent(intent);
        startupState = startIntent.getBooleanExtra("startupState", false);
        // When startupState is false, method, tabId and catalogId keep their previous values; only
        // the flag changes.
        if (startupState) {
            // PUSH打开
            method = startIntent.getStringExtra("method");
            tabId = startIntent.getStringExtra("tabId");
            // With no method extra, the method comes from tabId; if tabId is set but maps to no
            // method, tabUtilManage is told to open that id directly. For example, tabId "X" with
            // no method and a blank lookup leads to setOpenIn(true) and setOpenMethodID("X").
            if (null == method) {
                method = tabUtilManage.getMethodForTabID(tabId);
                if (StringUtils.isBlank(method) && StringUtils.isNotBlank(tabId)) {
                    tabUtilManage.setOpenIn(true);
                    tabUtilManage.setOpenMethodID(tabId);
                }
            } else {
                // A method extra takes priority: tabId is recomputed from it, overriding any tabId
                // extra.
                tabId = tabUtilManage.getTabIdForMethod(method);
            }
            catalogId = startIntent.getStringExtra("catalogId");
        }
    }

    /**
     * Static so the anonymous update callback can set the flag; it returns the value just stored.
     */
    public static boolean setForceUpdate(MainActivity mainActivity, boolean isUpdate) {
        mainActivity.forceUpdate = isUpdate;
        return mainActivity.forceUpdate;
    }

    private void connectPushAndLogin() {
        // Auto login is requested before the push client connects, and the push step is skipped
        // when IPushService is not available.
        LoginManager.getInstance().autoLogin(new AutoLoginCallback());

        IPushService pushService = ServiceLoader.getService(IPushService.class);
        if (pushService != null) {
            pushService.connectClient(this);
        }
    }

    private boolean checkLoadingPermissions() {
        String[] loadingPermission = PermissionUtils.getLoadingPermission();
        // 是否已获取各个敏感权限
        if (loadingPermission.length <= 0 && PermissionUtils.checkPermissions(loadingPermission)) {
            onPermissionGranted();
            return true;
        } else {
            HrRequestSdk.initDeviceIdIfPermissionGranted();
            HaAbilityInitializer.initHAAbility();
            return false;
        }
    }

    /**
     * Prefers the proxy from ITermsService and falls back to a plain PermissionUtils, so the
     * result is never null.
     */
    private PermissionUtils createPermissionUtils() {
        PermissionUtils permissionUtils = null;
        ITermsService service = ServiceLoader.getService(ITermsService.class);
        if (null != service) {
            permissionUtils = service.generatePermissionUtilsProxy();
        }

        if (null == permissionUtils) {
            Logger.i("Content_Main_MainActivity", "newPermissionUtilsInstance service is null use default PermissionUtils");
            permissionUtils = new PermissionUtils();
        }
        return permissionUtils;
    }

    @Override
    public boolean enableShowNetNote() {
        // Both dialog gates simply wait until init has created tabUtilManage.
        return isTabUtilReady();
    }

    @Override
    public boolean enableShowOrderDialog() {
        return isTabUtilReady();
    }

    public String getCurrentTabTag() {
        return tabUtilManage.getCurrentTabTag();
    }

    private void clickTab(String tag) {
        tabUtilManage.clickTab(tag);
    }

    private void checkAppUpdate() {
        UpdateChecker.UpdateCheckType updateCheckType;

        // The first run checks without a prompt; later runs check in the background. The result
        // only toggles the red dot on the "My" tab or sets forceUpdate.
        if (FirstRunChecker.getInstance().isFirstRun()) {
            updateCheckType = UpdateChecker.UpdateCheckType.NO_PROMPT;
        } else {
            updateCheckType = UpdateChecker.UpdateCheckType.BACKGROUND;
        }
        UpdateChecker.getInstance().checkUpdate(this, updateCheckType, true,
            new UpdateChecker.UpdateCallback() {
                @Override
                public void onUpdate(boolean isNeedUpdate) {
                    Logger.i("Content_Main_MainActivity", "onUpdate isNeedUpdate:" + isNeedUpdate);
                    // 有新版本的红点提示
                    if (isNeedUpdate) {
                        updateRedRemind("My", true);
                    } else {
                        updateRedRemind("My", false);
                    }
                }

                @Override
                public void onForceUpdate() {
                    setForceUpdate(MainActivity.this, true);
                }
            });
    }

    @Override
    public void onClick(String tabId) {
        // Ignored for an empty tab id or while tabUtilManage.isUpdate() is false.
        if (StringUtils.isNotEmpty(tabId) && tabUtilManage.isUpdate()) {
            Logger.i("Content_Main_MainActivity", "current Fragment Tag:" + tabId);
            // The click uses the host's current tag, while the visibility hint and position update
            // use the tabId passed in.
            tabUtilManage.clickTab(readTabHost.getCurrentTabTag());
            // 更新Fragment可见性
            Fragment curFragment = getSupportFragmentManager().findFragmentByTag(tabId);
            if (curFragment != null) {
                curFragment.setUserVisibleHint(true);
            }
            tabUtilManage.updateTabPosition(tabId);
            publishTabSwitch(tabId);
        }
    }

    /**
     * Subscribers must match the action string "MainActivity_action_tab_switch" and the extra key
     * "MainActivity_action_tab_id".
     */
    private void publishTabSwitch(String tabId) {
        EventMessage eventMessage = new EventMessage();
        eventMessage.setAction("MainActivity_action_tab_switch");
        eventMessage.putExtra("MainActivity_action_tab_id", tabId);
        EventBus.getInstance().getPublisher().post(eventMessage);
    }

    /*
         用于映射按键时，执行对应功能
        */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // “返回键”响应
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The current fragment gets the first chance to consume back, for example to leave
            // bookshelf edit mode, before the exit timer is checked.
            if (handleBookshelfBack()) {
                Logger.i("Content_Main_MainActivity", "deal for bookshelf manager mode");
                return true;
            }

            // Presses at 10000 and 11500 ms differ by 1500, so the app quits; a press at 10000
            // followed by one at 12500 shows the toast again. The time is stored on both paths, so
            // each press restarts the window.
            if (event.getEventTime() - lastBackTime < 2000) {
                quitApp2();
            } else {
                ToastUtils.toastShortMsg(R.string.back_msg);
            }
            lastBackTime = event.getEventTime();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onPushMsgRefresh(int pushMsgType, @NonNull String starTitle, @NonNull String mediaId,
                                 @NonNull String pushId) {
        // Both members are null-checked because a push refresh can arrive before init has run.
        if (tabUtilManage != null) {
            Logger.i("Content_Main_MainActivity", "showRedRemind");
            tabUtilManage.showRedRemind(pushMsgType);
        }
        if (readTabHost != null) {
            Logger.i("Content_Main_MainActivity", "refreshWidgetWithSoundAndStore");
            readTabHost.refreshWidgetWithSoundAndStore(pushMsgType, starTitle, mediaId, pushId);
        }
    }

    /**
     * Returns true only when the current tab's fragment implements BackClickHandler and reports
     * that it handled the click.
     */
    private boolean handleBookshelfBack() {
        if (readTabHost == null) {
            Logger.e("Content_Main_MainActivity", "tab host is null");
            return false;
        }

        String currentTabTag = readTabHost.getCurrentTabTag();

        Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(currentTabTag);
        // 当前是书架模块，且处于编辑模式，点击退出编辑模式
        if (currentFragment instanceof BackClickHandler) {
            return ((BackClickHandler) currentFragment).onBackClick();
        }

        return false;
    }

    private void showRootWarningOnFirstStart() {
        // The flag defaults to true and is cleared after the first check, so the root toast can
        // appear at most once per install, rooted or not.
        if (SpHelper.getBoolean("launch_sp", "launch_first_start", true)) {
            // Root 设备首次启动时出提示Toast
            if (Util.isRoot()) {
                ToastUtils.toastShortMsg(R.string.str_root_message);
            }
            SpHelper.put("launch_sp", "launch_first_start", false);
        }
    }

    private void clearExitAppFlag() {
        // 退出应用标记设置为FALSE
        if (SpHelper.getBoolean("launch_sp", "is_exit_app", false)) {
            SpHelper.put("launch_sp", "is_exit_app", false);
        }
    }

    private void handlePushOpen() {
        // Outside a push launch, only the exit flag is cleared.
        if (startupState) {
            if (StringUtils.isNotBlank(method) && tabUtilManage.isHaveMethod(method)) {
                clickTab(method);
            } else {
                method = tabUtilManage.getHomeTab();
                clickTab(method);
                // 清空PUSH带过来的栏目ID，确保执行默认展示逻辑
                catalogId = "-1";
            }

            // 通知目标fragment,待跳转
            Fragment fragment = readTabHost.getMethodFragment(method);
            if (fragment instanceof PushOpenHandler) {
                ((PushOpenHandler) fragment).onPushOpen(tabId, catalogId);
            }
        }

        clearExitAppFlag();
    }

    private void init() {
        // The tab host must be found before TabUtilManage receives it; handleStartIntent and
        // setupTabs both need tabUtilManage to exist.
        readTabHost = (ReadFragmentTabHost) findViewById(android.R.id.tabhost);
        tabUtilManage = new TabUtilManage(this);
        tabUtilManage.setFragmentTabHost(readTabHost);
        tabUtilManage.setRecommendKeysManager(lifecycleHelper);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 记录Intent携带的数据
        handleStartIntent(intent);

        // 处理Push打开功能
        handlePushOpen();

        clearExitAppFlag();
    }

    public void setTabVisible(int visibility) {
        readTabHost.getTabWidget().setVisibility(visibility);
    }

    /**
     * Only fragments implementing CatalogVisibilityListener react; any other fragment, or none, is
     * ignored.
     */
    public void tryHideAppWidgetHotDot(String tag) {
        Fragment fragment = readTabHost.getMethodFragment(tag);
        if (fragment instanceof CatalogVisibilityListener) {
            ((CatalogVisibilityListener) fragment).tryHideHotDotWidget();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.i("Content_Main_MainActivity", "oncreate" + getTaskId() + toString());

        setBaseColor(R.color.reader_a1_background_color, R.color.launch_main_tab_background_color);
        // The badge is cleared and the started state is recorded before super.onCreate runs.
        AppBadgeManager.getInstance().clearAppBadge();
        if (BaseApplication.getInstance() != null) {
            BaseApplication.getInstance().setHasStartup(true);
        }
        AppStartStatusManager.getInstance().setAppStartStatus(1);
        // 移除与Fragment相关数据保存状态
        ListenSdkUtils.removeSaveInstanceState(savedInstanceState);

        super.onCreate(savedInstanceState);

        // CN版本初始化Ali SDK
        if (ListenSdkUtils.isChinaVersion()) {
            initAliSdk();
        }
        setContentView(R.layout.content_activity_main);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void scrollToTop() {

    }

    public void jumpTabFragment(String currentTab) {
        tabUtilManage.setCurrentTab(currentTab);
    }

    @Override
    public void onDestroy() {
        Logger.i("Content_Main_MainActivity", "destory" + getTaskId() + toString());
        super.onDestroy();
        tabUtilManage.removeMessage();
        tabUtilManage.setCreate(false);
        lifecycleHelper.release();

        // 弹出的等待窗口可能未关闭，在这里强制关闭
        PlayerManager.getInstance().cancelDialog();
        ExitStateManager.getInstance().setClosed(false);
    }

    @Override
    public void onResume() {
        Logger.i("Content_Main_MainActivity", "onresume");
        super.onResume();
        lifecycleHelper.resume();
        // A forced update closes the screen every time it resumes.
        if (forceUpdate) {
            finish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, not only the first, whenever the Ali service is loaded.
        IAliService aliService = ServiceLoader.getService(IAliService.class);
        if (aliService != null) {
            aliService.checkHoldScheme(this);
        }
    }

    @Override
    public void onPause() {
        Logger.i("Content_Main_MainActivity", "pause" + this.toString());
        super.onPause();
        lifecycleHelper.pause();
    }

    private void requestTabData() {
        // For a push launch with a method, startupState, tabId and catalogId are stored in that
        // method's tab bundle before tab data is requested; blank tabId or catalogId are left out.
        if (startupState && StringUtils.isNotBlank(method)) {
            tabUtilManage.updateTabBeanBundle(method, "startupState", true);
            if (StringUtils.isNotBlank(tabId)) {
                tabUtilManage.updateTabBeanBundle(method, "tabId", tabId);
            }

            if (StringUtils.isNotBlank(catalogId)) {
                tabUtilManage.updateTabBeanBundle(method, "catalogId", catalogId);
            }
        }

        tabUtilManage.requestTabData(true);
    }

    /**
     * handleStartIntent runs first so the push fields are set; with startupState true it needs
     * tabUtilManage from initView.
     */
    @Override
    public void initData() {
        // 启动时关于PUSH的数据记录和处理操作
        handleStartIntent(getIntent());

        // App升级时检查和弹出更新弹窗
        checkAppUpdate();

        //推送连接,鉴权
        connectPushAndLogin();

        // Root设备兼容处理
        showRootWarningOnFirstStart();

        // 权限检查
        checkLoadingPermissions();

        // 清除退出应用标记
        clearExitAppFlag();

        // 同步离线播放历史
        syncPlayHistory();
    }

    private void syncPlayHistory() {
        // 已登录时不同步
        if (LoginManager.getInstance().checkAccountState()) {
            Logger.w("Content_Main_MainActivity", "has login");
            return;
        }

        IPlayHistoryNetService playHistoryNetService = ServiceLoader.getService(IPlayHistoryNetService.class);
        if (playHistoryNetService == null) {
            Logger.e("Content_Main_MainActivity", "IPlayHistoryNetService is null");
            return;
        }

        // 同步离线播放记录
        playHistoryNetService.syncPlayRecordOffline();
    }

    @Override
    public void initView() {
        init();
    }

    @Override
    public void setListener() {
        // The listener is registered before setupTabs performs the first tab click.
        readTabHost.setOnReadTabChangeListener(this);
        setupTabs();
    }

    private void setupTabs() {
        // FragmentTabHost进行初始化的相关设置
        readTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        readTabHost.getTabWidget().setDividerDrawable(null);

        readTabHost.getTabWidget().setBackgroundResource(R.color.launch_main_tab_background_color);

        // 触发Tab数据与状态更新
        requestTabData();

        /*
         1.PUSH启动时显示对应的模块页签，不存在时显示首页
         2.网络可用时显示首页
         3.网络不可用时跳转到书架页面
        */
        if (startupState && StringUtils.isNotBlank(method)) {
            if (tabUtilManage.isHaveMethod(method)) {
                clickTab(method);
            } else {
                clickTab(tabUtilManage.getHomeTab());
            }
        } else {
            if (NetworkUtils2.isNetworkConn()) {
                clickTab(tabUtilManage.getHomeTab());
            } else {
                // 跳转到书架
                clickTab("Bookshelf");
            }
        }

        // The report reads the tag after the click, so it names the tab actually shown, such as
        // the home tab or "Bookshelf" after a fallback.
        reportLaunchTab(tabUtilManage.getCurrentTabTag());
    }

    @Override
    public void onFontScaleChange(float scale) {
        super.onFontScaleChange(scale);
        // Font scale changes only refresh fragments; locale changes also refresh the tab views for
        // their labels.
        readTabHost.refreshFragment();
    }

    @Override
    public void onApplyThemeResource(Resources.Theme theme, @StyleRes int resid, boolean first) {
        // Below EMUI 4.x the theme resource is not applied at all, since super is skipped.
        if (!EmuiUtils.isEMUI4xorHigher()) {
            return;
        }
        super.onApplyThemeResource(theme, resid, first);
    }

    @Override
    public void onLocaleChange(Locale newConfig) {
        super.onLocaleChange(newConfig);
        tabUtilManage.refreshTabView();
        readTabHost.refreshFragment();
    }

    @Override
    public void onPermissionGranted() {
        Logger.d("Content_Main_MainActivity", "onPermissionGranted");
        HrRequestSdk.initDeviceIdIfPermissionGranted();
        HaAbilityInitializer.initHAAbility();
    }

    @Override
    public void onPermissionDenied() {
        Logger.d("Content_Main_MainActivity", "onPermissionDenied");
        HrRequestSdk.initDeviceIdIfPermissionGranted();
        HaAbilityInitializer.initHAAbility();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
        @NonNull int[] grantResults) {
        if (permissionUtils != null) {
            // The tips dialog is shown when any result fails verifyPermissions; the results still
            // go to permissionUtils, then to the Ali service, then to super.
            if (!PermissionUtils.verifyPermissions(grantResults)) {
                permissionUtils.showTipsDialog(this, null);
            }
            permissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        forwardPermissionResult(requestCode, permissions, grantResults);

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void quitApp2() {
        Logger.i("Content_Main_MainActivity", "quitApp() called");

        // While audio plays, the app records the exit flag and backs out so playback can continue;
        // otherwise the Ali SDK is told to exit and the app terminates.
        if (PlayerManager.getInstance().isPlaying()) {
            Logger.i("Content_Main_MainActivity", "quitApp: to background");

            SpHelper.put("launch_sp", "is_exit_app", true);
            BaseApplication.getInstance().quitApp(new HashMap<>());
            onBackPressed();
            BaseApplication.getInstance().setHasReported(false);
        } else {
            Logger.i("Content_Main_MainActivity", "quitApp: call terminateApp");
            IAliService aliService = ServiceLoader.getService(IAliService.class);
            if (aliService != null) {
                aliService.exitApp();
            }

            BaseApplication.getInstance().terminateApp(null);
        }
    }

    public void updateRedRemind(String tabId, boolean isShowRed) {
        // Safe to call before init, since a null tabUtilManage is skipped; the update callback
        // uses this for the "My" tab.
        if (tabUtilManage != null) {
            tabUtilManage.updateRedRemind(tabId, isShowRed);
        }
    }

    private boolean isTabUtilReady() {
        if (tabUtilManage == null) {
            Logger.e("Content_Main_MainActivity", "tabUtilManage is null");
            return false;
        }
        return true;
    }

    /**
     * 检查或初始化Ali SDK。
     */
    private void initAliSdk() {
        IAliService aliService = ServiceLoader.getService(IAliService.class);
        if (aliService != null) {
            // The log records the value returned by checkOrInit.
            Logger.i("Content_Main_MainActivity", "aliSdk initialized = " + aliService.checkOrInit());
        } else {
            Logger.e("Content_Main_MainActivity", "checkOrInitAliSdk IAliService is null.");
        }
    }

    private void reportLaunchTab(String tag) {
        LaunchService service = ServiceLoader.getService(LaunchService.class);
        // The launch tab is reported only when LaunchService is available.
        if (service != null) {
            service.signAndReport(tag);
        }
    }
}
