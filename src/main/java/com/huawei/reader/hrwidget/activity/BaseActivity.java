/*
 * Hosts every subclass layout in one LinearLayout built in onCreate. It fans each lifecycle
 * callback out, in a fixed order, to the framework, the app-wide BaseActivityLifeDispatcher and
 * the presenters registered through addLifecyclePresenter. onCreate also sets orientation, system
 * bar colours, the activity stack entry, the night-mode event subscription, the optional
 * status-bar-tap receiver, the window config cache and the ModuleInfo, and onDestroy undoes these.
 * Framework getters that can throw or return null are wrapped to log and return empty values. Each
 * setContentView overload ends by running the subclass hooks initView, initData and setListener,
 * in that order.
 */
package com.huawei.reader.hrwidget.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ReceiverCallNotAllowedException;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.collection.ArraySet;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import com.huawei.reader.hrcommon.R;
import com.huawei.reader.hrwidget.life.BaseActivityLifeDispatcher;
import com.huawei.reader.hrwidget.utils.ScreenUtils;
import com.huawei.reader.hrwidget.view.BaseTitle;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import unnamed.ActivityLifecycleListener2;
import unnamed.ActivityResultListener;
import unnamed.ActivityStack2;
import com.huawei.hvi.ability.util.ActivityUtils;
import com.huawei.reader.utils.app.AppStartStatusManager;
import unnamed.BaseView2;
import com.huawei.hvi.ability.util.BuildUtils;
import unnamed.CancelableTask;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.CommonParams2;
import unnamed.ConfigChangeManager;
import unnamed.CutoutUtils;
import unnamed.DeviceUtils;
import unnamed.DialogManager;
import unnamed.MultiWindowUtils;
import unnamed.EventBus2;
import unnamed.EventMessage;
import unnamed.EventMessageListener;
import unnamed.EventSubscriber;
import unnamed.FloatBarProvider;
import unnamed.FloatBarUtil;
import unnamed.ImmersiveUtils;
import unnamed.AppLog;
import unnamed.ModuleHost;
import unnamed.ModuleInfo;
import unnamed.ModuleInfoObserver;
import unnamed.ModuleObserver;
import unnamed.NavigationBarUtils;
import unnamed.NightModeUtils;
import unnamed.ResUtils;
import unnamed.ResultListenerRegistry;
import unnamed.ThreadUtils;
import unnamed.ToastUtils;
import com.huawei.reader.hrwidget.utils.CurvedScreenUtils;
import unnamed.ViewHost;
import unnamed.VisibleModuleDispatcher;
import unnamed.WindowInfoProvider;
import unnamed.StringUtils3;

/**
 * Wraps each subclass layout in a vertical contentLayout and forwards lifecycle events to
 * BaseActivityLifeDispatcher and to the registered presenters.
 */
public abstract class BaseActivity extends FragmentActivity
        implements BaseView2, ViewHost, ResultListenerRegistry, ConfigChangeManager.ConfigChangeCallback, FloatBarProvider,
        ModuleHost, WindowInfoProvider {

    private static final String TAG = "HRWidget_BaseActivity";

    /**
     * Listeners told about every onActivityResult. Being a set, adding the same listener twice
     * keeps one entry.
     */
    public final Set<ActivityResultListener> resultInterfaces = new ArraySet<>();

    /**
     * Stored colour resources used by setSystemBarColor in day mode only; dark mode always uses
     * reader_a3_bar_color instead.
     */
    public int statusBarColor = R.color.reader_status_bar_color;

    public int navigationBarColor = R.color.reader_navigation_bar_color;

    /**
     * Read in onPostCreate, so it must be set before then to stop the navigation bar becoming
     * transparent.
     */
    public boolean needHideNavBar = false;

    /**
     * Created on first appendModuleObserver and nulled in onDestroy after every observer is
     * unregistered from DialogManager.
     */
    public HashSet<ModuleObserver> moduleObservers;

    /**
     * Null until late in onCreate; until then the screen-type and window-size getters fall back to
     * querying ScreenUtils and ActivityUtils directly.
     */
    public ConfigChangeManager windowCache;

    public BaseTitle baseTitle;

    public boolean receiverRegistered = false;

    public ModuleInfo moduleInfo;

    public LinearLayout contentLayout;

    public boolean isDarkMode;

    /**
     * Id of the previous page, read from the launching intent in onCreate and pushed with the
     * current page id by setCommonParamBundle.
     */
    public String memPageId;

    /**
     * At most one scroll-to-top task is kept; a new tap cancels the older one, and onDestroy
     * cancels whatever is left.
     */
    public CancelableTask pendingTask;

    /**
     * HashSet gives no order guarantee, so presenters must not rely on being called before or
     * after one another.
     */
    public final Set<ActivityLifecycleListener2> lifecyclePresenters = new HashSet<>();

    /**
     * 点击状态栏后回到顶部
     */
    public BroadcastReceiver statusBarReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver is registered with a sender permission, so only broadcasts from holders
            // of that permission reach this check.
            if ("com.huawei.intent.action.CLICK_STATUSBAR".equals(new SafeIntent(intent).getAction())) {
                scrollToTopDelayed();
            }
        }
    };

    public EventMessageListener nightModeSubscriber = new EventMessageListener() {
        @Override
        public void onEventMessageReceive(EventMessage eventMessage) {
            // The window check skips the switch when no window exists.
            if ("action_night_mode_switch".equals(eventMessage.getAction()) && getWindow() != null) {
                NightModeUtils.switchNightMode(getWindow());
            }
        }
    };

    /**
     * Built at construction but only active between register in onCreate and unregister in
     * onDestroy.
     */
    public EventSubscriber eventSubscriber =
            EventBus2.getInstance().getSubscriber(nightModeSubscriber);

    @Override
    public final void addResultInterface(ActivityResultListener ari) {
        // The logged size is the count before this add.
        AppLog.info(TAG, "addResultInterface, resultInterfaces size = " + resultInterfaces.size());
        if (ari != null) {
            resultInterfaces.add(ari);
        }
    }

    @Override
    public void appendModuleObserver(@NonNull ModuleInfoObserver observer) {
        if (moduleObservers == null) {
            moduleObservers = new HashSet<>();
        }

        // Recorded locally as well, so onDestroy can unregister exactly the observers this
        // activity added.
        DialogManager.getInstance().registerModuleObserver(observer);
        moduleObservers.add(observer);
    }

    public abstract void initData();

    public abstract void initView();

    public boolean isDarkTheme() {
        return false;
    }

    /**
     * 内容布局是否设置fitsSystemWindows
     *
     * @return 默认为true,子类可重写为false
     */
    public boolean isFitsSystemWindows() {
        return true;
    }

    /**
     * 配置变化时是否重新设置屏幕方向
     */
    public boolean isHandlerOrientation() {
        return true;
    }

    /**
     * 判断Activity进入/退出动画是否开启
     *
     * @return true 开启动画，false 关闭动画
     */
    public boolean isUseSuperAnim() {
        return true;
    }

    @Override
    public void addLifecyclePresenter(@NonNull ActivityLifecycleListener2 listener) {
        lifecyclePresenters.add(listener);
    }

    private void registerStatusBarReceiver() {
        // Off by default, since getNeedScrollToTop returns false unless a subclass overrides it.
        // The flag stops a second registration, and registration also needs a Huawei device.
        if (getNeedScrollToTop() && !receiverRegistered && BuildUtils.isHuaweiDevice()) {
            IntentFilter intentFilter = new IntentFilter("com.huawei.intent.action.CLICK_STATUSBAR");
            try {
                getContext().registerReceiver(statusBarReceiver, intentFilter,
                        "huawei.permission.CLICK_STATUSBAR_BROADCAST", null);
                receiverRegistered = true;
            } catch (ReceiverCallNotAllowedException e) {
                AppLog.warn(TAG,
                        "There is a problem with the APP application scenario:"
                                + "BroadcastReceiver components are not allowed to register to receive intents");
                // Left false so unregisterStatusBarReceiver does not try to remove a receiver that
                // was never added.
                receiverRegistered = false;
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (isUseSuperAnim()) {
            // Runs after super.finish so this exit animation replaces the default one.
            overridePendingTransition(0, R.anim.hrwidget_slide_right_out_finish);
        }
    }

    @Override
    public void finishAffinity() {
        try {
            super.finishAffinity();
        } catch (Exception e) {
            AppLog.error(TAG, "finishAffinity got error", e);
        }
    }

    public Activity getActivity() {
        return this;
    }

    /**
     * Returns the framework intent unwrapped, unlike getIntent below, which wraps it in a new
     * SafeIntent on every call.
     */
    public Intent getActionableIntent() {
        return super.getIntent();
    }

    public int getBackgroundColor() {
        return R.color.reader_a1_background_color;
    }

    @NonNull
    public BaseTitle getBaseTitle() {
        // Created lazily and inserted at index 0 so it sits above the subclass layout. It needs
        // contentLayout, so it must be called only after onCreate.
        if (baseTitle == null) {
            baseTitle = new BaseTitle(this);
            contentLayout.addView(baseTitle, 0,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return baseTitle;
    }

    @Override
    public int getCachedScreenType() {
        if (windowCache != null) {
            return windowCache.getCachedScreenType();
        }
        return ScreenUtils.getScreenType(this);
    }

    @Override
    @NonNull
    public Point getCachedWindowSize() {
        if (windowCache != null) {
            return windowCache.getCachedWindowSize();
        }
        return ActivityUtils.getActivityWindowSize(this);
    }

    @Override
    public ComponentName getCallingActivity() {
        ComponentName compName = null;
        try {
            compName = super.getCallingActivity();
        } catch (Exception e) {
            AppLog.error(TAG, "getCallingActivity got error", e);
        }
        // Returns an empty ComponentName instead of null, so callers can read its names without a
        // null check.
        if (compName == null) {
            return new ComponentName("", "");
        }
        return compName;
    }

    @Override
    public String getCallingPackage() {
        String pkgName = "";
        try {
            pkgName = super.getCallingPackage();
        } catch (Exception e) {
            AppLog.error(TAG, "getCallingPackage got error", e);
        }
        // Both a null result and an empty result become "".
        return !TextUtils.isEmpty(pkgName) ? pkgName : "";
    }

    public String getCurrentPageId() {
        return "";
    }

    @Override
    public Context getContext() {
        return this;
    }

    public String getLastPageId() {
        return memPageId;
    }

    public boolean getNeedScrollToTop() {
        return false;
    }

    public void scrollToTop() {
    }

    @Override
    public ModuleInfo getModuleInfo() {
        return moduleInfo;
    }

    @Override
    public Uri getReferrer() {
        Uri referrer = Uri.parse("");
        try {
            referrer = super.getReferrer();
        } catch (Exception e) {
            AppLog.error(TAG, "getReferrer got error", e);
        }

        // Returns an empty Uri rather than null, whether the framework returned null or threw.
        if (referrer == null) {
            return Uri.parse("");
        }
        return referrer;
    }

    @Override
    public Object getSystemService(@NonNull String name) {
        Object service = null;
        try {
            service = super.getSystemService(name);
        } catch (Exception e) {
            AppLog.error(TAG, "finishAffinity got error", e);
        }
        // Stays null if the framework throws, so callers still need a null check.
        return service;
    }

    public boolean isDarkMode() {
        return isDarkMode;
    }

    public boolean isInMultiWindowModeInBase() {
        // Below API 24 multi-window is not available, so this reports false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInMultiWindowMode();
    }

    /**
     * 悬浮工具栏是否装载
     *
     * @return 默认装载，子类不想装载的，重写false
     */
    @Override
    public boolean isShowFloatBar() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLog.info(TAG, "onActivityResult, resultInterfaces size = " + resultInterfaces.size());

        // Registered result listeners go first, then BaseActivityLifeDispatcher, then the presenters.
        for (ActivityResultListener ari : resultInterfaces) {
            if (ari != null) {
                ari.onResult(requestCode, resultCode, data);
            }
        }

        BaseActivityLifeDispatcher.getInstance().onActivityResult(this, requestCode, resultCode, data);
        for (ActivityLifecycleListener2 p : lifecyclePresenters) {
            p.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Sizes are refreshed from the new configuration before super runs. The cache is notified
        // only after super, so its listeners see the updated activity state.
        ScreenUtils.checkSquareRation();
        if (isHandlerOrientation()) {
            ScreenUtils.requestedOrientation(this);
        }
        ScreenUtils.setMultiWindowWidth(ResUtils.dp2Px(newConfig.screenWidthDp));
        ScreenUtils.setMultiWindowHeight(ResUtils.dp2Px(newConfig.screenHeightDp));
        super.onConfigurationChanged(newConfig);

        if (this.windowCache != null) {
            // The notification runs only after onCreate has created the cache.
            this.windowCache.notifyConfigChange(newConfig);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ScreenUtils.checkSquareRation();
        ScreenUtils.requestedOrientation(this);

        // Window features are requested before super.onCreate and before any content is set,
        // because Window.requestFeature throws once content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 启用内容转场与Activity转场
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            getWindow().requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
        }
        super.onCreate(savedInstanceState);
        if (isUseSuperAnim()) {
            overridePendingTransition(R.anim.hrwidget_slide_right_in, R.anim.hrwidget_slide_right_out);
        }

        if (!DeviceUtils.isEinkVersion()) {
            // 开启观察者记录应用冷热启动
            AppStartStatusManager.getInstance().observerAppStartStatus();
        }
        // 从Intent中获取上一页面ID
        memPageId = CommonParams2.getMemPageId(getIntent());

        setCommonParamBundle();

        // Installed with super.setContentView so the overridden setContentView methods below add
        // subclass layouts into it rather than replacing it.
        contentLayout = new LinearLayout(this);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        // Any night value other than NIGHT_NO, including undefined, counts as dark mode.
        isDarkMode = (getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) != Configuration.UI_MODE_NIGHT_NO;
        super.setContentView(contentLayout);
        contentLayout.setFitsSystemWindows(isFitsSystemWindows());
        NightModeUtils.switchNightMode(getWindow());
        // Depends on isDarkMode, so it must follow the uiMode check above.
        setSystemBarColor();
        // 设置背景
        contentLayout.setBackgroundResource(getBackgroundColor());

        ActivityStack2.addActivity(this);

        BaseActivityLifeDispatcher.getInstance().onCreate(this);

        MultiWindowUtils.setInMultiWindowMode(isInMultiWindowModeInBase());
        // 多窗口模式下根据当前配置重新设置窗口宽高
        if (MultiWindowUtils.isInMultiWindowMode()) {
            Configuration mConfiguration = getResources().getConfiguration();
            ScreenUtils.setMultiWindowWidth(ResUtils.dp2Px(mConfiguration.screenWidthDp));
            ScreenUtils.setMultiWindowHeight(ResUtils.dp2Px(mConfiguration.screenHeightDp));
        }
        CurvedScreenUtils.getInstance().setDisplaySideMode(getWindow());

        updateDisplayMode();
        // Created after updateDisplayMode, so the screen-type and window-size getters query the
        // system directly until this point.
        windowCache = new ConfigChangeManager(this, this);

        // 注册夜间模式切换监听，在onDestroy中解注册
        eventSubscriber.addAction("action_night_mode_switch");
        eventSubscriber.register();

        registerStatusBarReceiver();

        // Only presenters already added when this loop runs get onCreate; presenters added later
        // from initView or after onCreate miss it.
        for (ActivityLifecycleListener2 p : lifecyclePresenters) {
            p.onCreate(savedInstanceState, new SafeIntent(getIntent()));
        }

        // 构建Module相关成员；
        ModuleInfo.ModuleInfoBuilder builder = new ModuleInfo.ModuleInfoBuilder();
        onBuildModule(builder);
        // Built last so subclasses can read state set earlier in onCreate. Before this,
        // getModuleInfo returns null, which onResume checks for.
        moduleInfo = builder.build();
    }

    /**
     * 子类可重写该方法，补充当前Module的信息；完成后由父类构建Module
     */
    public void onBuildModule(@NonNull ModuleInfo.ModuleInfoBuilder builder) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancelled first so a queued scrollToTop cannot run on a destroyed activity.
        if (pendingTask != null) {
            pendingTask.cancel();
            pendingTask = null;
        }

        unregisterStatusBarReceiver();

        BaseActivityLifeDispatcher.getInstance().onDestroy(this);

        ActivityStack2.removeActivity(this);

        eventSubscriber.unregister();

        for (ActivityLifecycleListener2 p : lifecyclePresenters) {
            p.onDestroy();
        }

        if (CollectionUtils.isNotEmpty(moduleObservers)) {
            for (ModuleObserver observer : moduleObservers) {
                DialogManager.getInstance().unregisterModuleObserver(observer);
            }
            moduleObservers.clear();
            // Nulled so a later appendModuleObserver starts a fresh set.
            moduleObservers = null;
        }

        // Runs again after removal from the stack, so the cutout mode reflects the current
        // landscape and multi-window state.
        updateDisplayMode();
    }

    /**
     * 进入白天模式
     */
    public void onEnterDayMode() {
        isDarkMode = false;
        int colorRes = R.color.emui_white;
        // Only records the colour ids; they take effect the next time setSystemBarColor runs while
        // isDarkMode is false.
        setBaseColor(colorRes, colorRes);
    }

    /**
     * 进入夜间模式
     */
    public void onEnterNightMode() {
        isDarkMode = true;
        int colorRes = R.color.emui_black;
        setBaseColor(colorRes, colorRes);
    }

    @Override
    public void onFontScaleChange(float fontScale) {
        AppLog.info(TAG, "onFontScaleChange");
        // The Toast is reset so the next one is built at the new font scale.
        ToastUtils.resetToast();
    }

    @Override
    public void onLocaleChange(Locale locale) {
        AppLog.info(TAG, "onLocaleChange");
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);

        MultiWindowUtils.setInMultiWindowMode(isInMultiWindowMode);
        BaseActivityLifeDispatcher.getInstance().onMultiWindowModeChanged(this, isInMultiWindowMode);
        // Subclasses that return false from isShowFloatBar skip the float bar update entirely.
        if (isShowFloatBar()) {
            View floatBar = FloatBarUtil.getFloatBarView(this);
            if (floatBar != null) {
                FloatBarUtil.onMultiWindowModeChanged(floatBar, isInMultiWindowMode, newConfig);
            }
        }

        if (windowCache != null) {
            windowCache.notifyConfigChange(newConfig);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AppLog.info(TAG, "onNewIntent");
        if (intent != null) {
            // Wrapped and stored so later getIntent calls see the new intent; a null intent leaves
            // the old one in place.
            setIntent(new SafeIntent(intent));
        }
    }

    @Override
    public void onNightModeChange(int night) {
        // Every value except NIGHT_NO takes the night branch.
        if (night == Configuration.UI_MODE_NIGHT_NO) {
            onEnterDayMode();
        } else {
            onEnterNightMode();
        }
    }

    @Override
    public void onOrientationChange(int orientation) {
        AppLog.info(TAG, "onOrientationChange");
    }

    @Override
    public void onScreenSizeChanged(int screenWidth, int screenHeight) {
        // 子类重写
    }

    @Override
    public void onScreenTypeChanged(int screenType) {
        // 子类重写
    }

    @Override
    public void onPause() {
        super.onPause();

        BaseActivityLifeDispatcher.getInstance().onPause(this);

        for (ActivityLifecycleListener2 p : lifecyclePresenters) {
            p.onPause();
        }

        // Runs after the presenters, mirroring onResume, which reports the resume after the
        // presenters too.
        VisibleModuleDispatcher.getInstance().onActivityPause(getModuleInfo());
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        ImmersiveUtils.setWindowFlag(this, true);
        // Runs in onPostCreate, after onCreate and the subclass layout are done, so needHideNavBar
        // and isDarkMode are final by this point.
        setNavigationBarTransparent();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 通知权限请求结果
        EventBus2.getInstance().getPublisher().post(new EventMessage("common_permission_result_action"));
    }

    @Override
    public void onRestart() {
        super.onRestart();
        BaseActivityLifeDispatcher.getInstance().onRestart(this);

        for (ActivityLifecycleListener2 p : lifecyclePresenters) {
            p.onRestart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        BaseActivityLifeDispatcher.getInstance().onResume(this);

        for (ActivityLifecycleListener2 p : lifecyclePresenters) {
            p.onResume();
        }

        VisibleModuleDispatcher.getInstance().onActivityResume(getModuleInfo());
        // The main module skips the page-parameter refresh; every other activity republishes its
        // page ids on each resume.
        if (getModuleInfo() != null && StringUtils3.isEqual(getModuleInfo().getModuleName(), "activity/main")) {
            AppLog.warn(TAG, "onResume trace point ignore mainActivity");
            return;
        }
        setCommonParamBundle();
    }

    public void setCommonParamBundle() {
        // Pushes this page's id and the previous page id; getCurrentPageId returns "" unless a
        // subclass overrides it.
        CommonParams2.setCommonParamBundle(getCurrentPageId(), memPageId);
    }

    @Override
    public void onStart() {
        super.onStart();
        BaseActivityLifeDispatcher.getInstance().onStart(this);

        for (ActivityLifecycleListener2 p : lifecyclePresenters) {
            p.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        BaseActivityLifeDispatcher.getInstance().onStop(this);

        for (ActivityLifecycleListener2 p : lifecyclePresenters) {
            p.onStop();
        }
    }

    @Override
    public void recreate() {
        try {
            super.recreate();
        } catch (Exception e) {
            AppLog.error(TAG, "recreate get error.", e);
        }
    }

    @Override
    public void removeResultInterface(ActivityResultListener ari) {
        if (ari != null) {
            resultInterfaces.remove(ari);
        }
    }

    public abstract void setListener();

    public void setBaseColor(int statusBarColor, int navigationBarColor) {
        this.statusBarColor = statusBarColor;
        this.navigationBarColor = navigationBarColor;
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // A finishing activity skips adding the view and all three init hooks.
        if (isFinishing()) {
            AppLog.error(TAG, "activity is finishing");
            return;
        }
        // contentLayout is set in onCreate, so a call before it only runs the hooks without
        // attaching the view.
        if (contentLayout != null) {
            contentLayout.addView(view, params);
        }
        initView();
        initData();
        setListener();
    }

    @Override
    public void setContentView(int layoutResID) {
        if (isFinishing()) {
            AppLog.error(TAG, "activity is finishing");
            return;
        }
        LayoutInflater mInflater = LayoutInflater.from(this);
        // Inflates straight into contentLayout, so this overload must only be called after
        // onCreate has created it.
        mInflater.inflate(layoutResID, contentLayout, true);

        // Every overload runs the hooks in this order, so initView can rely on the layout being
        // attached and setListener on data from initData.
        initView();
        initData();
        setListener();
    }

    public void setNavigationBarTransparent() {
        // Dark mode and an explicit hide request both keep the navigation bar as it is.
        if (needHideNavBar || isDarkMode) {
            return;
        }
        ImmersiveUtils.setNavigationBarTransparent(this);

    }

    public void setNeedHideNavBar(boolean needHideNavBar) {
        this.needHideNavBar = needHideNavBar;
    }

    public void setSystemBarColor() {
        // Dark themes and devices that need no immersion bar keep the system colours. Otherwise
        // dark mode always uses reader_a3_bar_color, whatever setBaseColor stored.
        if (!isDarkTheme() && ImmersiveUtils.needImmersionBar()) {
            Window window = getActivity().getWindow();
            ImmersiveUtils.setStatusBarColor(window,
                    isDarkMode ? R.color.reader_a3_bar_color : statusBarColor, !isDarkMode);

            ImmersiveUtils.setNavigationBarColor(getActivity(),
                    isDarkMode ? R.color.reader_a3_bar_color : navigationBarColor);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        try {
            // E-ink builds pass the intent through unwrapped; every other build wraps it in
            // SafeIntent first.
            super.startActivityForResult(DeviceUtils.isEinkVersion()
                    ? intent
                    : new SafeIntent(intent), requestCode);
        } catch (Exception e) {
            // Any launch failure is logged and swallowed, so callers never see an exception and
            // get no result callback.
            AppLog.warn(TAG, "startActivityForResult: " + e, true);
        }
    }

    private void unregisterStatusBarReceiver() {
        // Skipped when registration never happened or failed, avoiding an IllegalArgumentException
        // from the framework.
        if (!receiverRegistered) {
            return;
        }
        try {
            getContext().unregisterReceiver(statusBarReceiver);
            receiverRegistered = false;
        } catch (IllegalArgumentException e) {
            AppLog.warn(TAG, "Receiver not registered");
        }
    }

    private void scrollToTopDelayed() {
        // Taps arriving while the activity is not resumed are dropped. Repeated taps cancel the
        // queued task, so only the last one scrolls.
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            if (pendingTask != null) {
                pendingTask.cancel();
            }

            pendingTask = ThreadUtils.postToMain(new Runnable() {
                @Override
                public void run() {
                    scrollToTop();
                }
            });
        }
    }

    @Override
    public SafeIntent getIntent() {
        return new SafeIntent(super.getIntent());
    }

    /**
     * 根据刘海屏、横屏与多窗口状态设置刘海区域显示模式
     */
    private void updateDisplayMode() {
        AppLog.debug(TAG, "setDisplayMode");

        if (DeviceUtils.isEinkVersion()) {
            return;
        }

        boolean isSupportNotch = NavigationBarUtils.getInstance().hasNotchInScreen();
        // Never mode is used only when the screen has a notch, is in landscape and is in
        // multi-window mode, all three at once. Every other case, including a notch in portrait,
        // gets the default mode.
        if (isSupportNotch && ScreenUtils.isLandscape() && MultiWindowUtils.isInMultiWindowMode()) {
            CutoutUtils.enableNeverMode(getWindow());
        } else {
            CutoutUtils.enableDefaultMode(getWindow());
        }
    }
}
