/*
 * Abstract fragment base that runs a fixed setup sequence and passes Android lifecycle callbacks
 * on to registered presenters. onCreate builds a ModuleInfo through the configureModuleInfo hook.
 * onCreateView inflates and initialises the content view once through four abstract hooks, then
 * creates a ConfigChangeManager and may register a status bar click receiver that posts
 * scrollToTop to the main thread. Resume, pause and visible-hint changes are reported to
 * VisibleModuleDispatcher, and the ConfigChangeCallback methods for night mode, font, locale and
 * screen are hooks for subclasses. The context is held from onAttach to onDetach and backs
 * getContext, the receiver and the screen helper.
 */
package com.huawei.reader.hrwidget.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ReceiverCallNotAllowedException;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.huawei.reader.hrwidget.utils.ScreenUtils;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import unnamed.ActivityLifecycleListener2;
import unnamed.ActivityWindowUtils;
import unnamed.CancelableTask;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.CommonParams2;
import unnamed.ConfigChangeManager;
import unnamed.DefaultHolder;
import unnamed.DeviceInfo3;
import unnamed.DialogManager;
import unnamed.EventMessage;
import unnamed.FragmentUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.ModuleHost;
import unnamed.ModuleInfo;
import unnamed.ModuleInfoObserver;
import unnamed.ThreadPoolUtil;
import unnamed.ViewHost;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import unnamed.VisibleModuleDispatcher;
import unnamed.WindowInfoProvider;

public abstract class BaseFragment extends Fragment
        implements ViewHost, ConfigChangeManager.ConfigChangeCallback, ModuleHost, WindowInfoProvider {
    private static final String TAG = "HRWidget_BaseFragment";
    /**
     * Inflated once and reused each time the view is recreated, until onDestroy clears it.
     */
    public View mContentView;
    /**
     * Set in onAttach and cleared in onDetach; getContext returns this field, so it is null
     * outside that window.
     */
    public Context mContext;
    /**
     * Read from CommonParams2 in onCreate and passed along with getPageId() when common params are
     * set on resume.
     */
    public String mMemPageId;
    /**
     * A HashSet, so adding the same presenter twice keeps one entry, and listeners are called in
     * no fixed order.
     */
    public final Set<ActivityLifecycleListener2> mLifecyclePresenters = new HashSet<>();
    /**
     * Built in onCreate and null before that.
     */
    public ModuleInfo mModuleInfo;
    /**
     * Created lazily on the first appended observer and set back to null in onDestroy after every
     * entry is unregistered.
     */
    public HashSet<ModuleInfoObserver> mObservers;
    /**
     * Created in initScreenHelper during the first onCreateView that has a context; until then the
     * screen queries measure the activity window directly.
     */
    public ConfigChangeManager mScreenHelper;
    /**
     * Most recent pending scroll-to-top post, kept so that a new status bar click can cancel it.
     */
    public CancelableTask mScrollTask;
    /**
     * Last value passed to setUserVisibleHint, used to detect a change before the dispatcher is
     * notified.
     */
    public boolean mIsVisibleToUser = false;
    /**
     * Blocks double registration, and lets unregister return early when nothing was registered.
     */
    public boolean mReceiverRegistered = false;
    public boolean mVisibleHintAllowed = true;

    /**
     * Registered only by registerStatusBarReceiver; the action is read through SafeIntent.
     */
    public BroadcastReceiver mStatusBarReceiver = new SafeBroadcastReceiver() {
        @Override
        public void onReceiveMsg(Context context, Intent intent) {
            String action = new SafeIntent(intent).getAction();
            // 当点击了状态栏时切换页面到顶部
            if ("com.huawei.intent.action.CLICK_STATUSBAR".equals(action)) {
                scheduleScrollToTop();
            }
        }
    };

    private void setCommonParams() {
        CommonParams2.setCommonParamBundle(getPageId(), mMemPageId);
    }

    /**
     * True whenever a subclass returns true from isAliPage; otherwise the lifecycle must be at
     * least RESUMED and the user visible hint must be set, so a resumed fragment whose hint is
     * false fails.
     */
    private boolean isPageVisible() {
        return isAliPage()
                || (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)
                        && getUserVisibleHint());
    }

    /**
     * 页面可见时，在主线程调用 {@link #scrollToTop()}，由子类处理需要滚动到顶部的内容(如List或ScrollView)
     */
    private void scheduleScrollToTop() {
        if (isPageVisible()) {
            // Cancelling the earlier post means several quick clicks lead to a single scroll.
            if (mScrollTask != null) {
                mScrollTask.cancel();
            }
            mScrollTask = ThreadPoolUtil.postToMain(new Runnable() {
                @Override
                public void run() {
                    scrollToTop();
                }
            });
        }
    }

    /**
     * 处理滚动到顶部问题
     */
    public void scrollToTop() {
        // 子类自行覆写
    }

    @Override
    public void addLifecyclePresenter(@NonNull ActivityLifecycleListener2 presenter) {
        // A presenter added late does not receive lifecycle events that have already passed.
        mLifecyclePresenters.add(presenter);
    }

    @Override
    public ModuleInfo getModuleInfo() {
        return mModuleInfo;
    }

    public void configureModuleInfo(@NonNull ModuleInfo.ModuleInfoBuilder builder) {
        // 子类重写此方法配置模块信息
    }

    @Override
    public void appendModuleObserver(@NonNull ModuleInfoObserver observer) {
        if (mObservers == null) {
            mObservers = new HashSet<>();
        }
        // Observers are also kept here so onDestroy can unregister each one from DialogManager.
        DialogManager.getInstance().registerModuleObserver(observer);
        mObservers.add(observer);
    }

    @Override
    public int getCachedScreenType() {
        // When the helper does not exist yet, for example before onCreateView, the screen type is
        // measured from the hosting activity instead.
        return mScreenHelper != null ? mScreenHelper.getCachedScreenType()
                : ScreenUtils.getScreenType(ActivityWindowUtils.findActivity(getContext()));
    }

    @NonNull
    @Override
    public Point getCachedWindowSize() {
        // Same fallback as getCachedScreenType, reading the activity window size directly.
        return mScreenHelper != null ? mScreenHelper.getCachedWindowSize()
                : ActivityWindowUtils.getActivityWindowSize(ActivityWindowUtils.findActivity(getContext()));
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    /**
     * If the context is an Activity, its finishing flag decides; otherwise a missing activity also
     * counts as finished.
     */
    public boolean isActivityFinish() {
        if (mContext instanceof Activity) {
            return ((Activity) mContext).isFinishing();
        }
        return getActivity() == null || getActivity().isFinishing();
    }

    public boolean isVisibleToUser() {
        return mIsVisibleToUser;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 进行生命周期管理
        for (ActivityLifecycleListener2 listener : mLifecyclePresenters) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored before the presenters run, so any presenter that calls back into getContext
        // already sees it.
        mContext = context;
        // 进行生命周期管理
        for (ActivityLifecycleListener2 listener : mLifecyclePresenters) {
            listener.onAttach(context);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The helper is absent before onCreateView, so configuration changes before then are not
        // forwarded.
        if (mScreenHelper != null) {
            mScreenHelper.notifyConfigChange(newConfig);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 进行生命周期管理
        for (ActivityLifecycleListener2 listener : mLifecyclePresenters) {
            // Presenters receive a fresh empty Intent here, not the activity's intent.
            listener.onCreate(savedInstanceState, new Intent());
        }

        mMemPageId = CommonParams2.getMemPageId();

        ModuleInfo.ModuleInfoBuilder builder = new ModuleInfo.ModuleInfoBuilder();
        // The subclass hook fills the new builder, and the built ModuleInfo is then used by the
        // dispatcher calls in onResume, onPause and setUserVisibleHint.
        configureModuleInfo(builder);
        mModuleInfo = builder.build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The four hooks run in order (inflate, initViews, setListeners, initData) only on the
        // first call; later calls after a view destroy reuse the same view.
        if (mContentView == null) {
            mContentView = inflate(inflater, container, savedInstanceState);
            initViews(mContentView);
            setListeners(mContentView);
            initData(mContentView);
        }
        // A view can have only one parent, so the cached view is removed from its old container
        // before the framework attaches it again.
        ViewGroup viewGroup = (ViewGroup) mContentView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(mContentView);
        }
        // Both calls repeat on every onCreateView but are guarded: the helper is created only
        // once, and the registration flag stops a second register.
        initScreenHelper();
        registerStatusBarReceiver();
        return mContentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the cached view here means any later onCreateView inflates a new one.
        mContentView = null;
        // 进行生命周期管理
        for (ActivityLifecycleListener2 listener : mLifecyclePresenters) {
            listener.onDestroy();
        }

        if (CollectionUtils.isNotEmpty(mObservers)) {
            for (ModuleInfoObserver observer : mObservers) {
                DialogManager.getInstance().unregisterModuleObserver(observer);
            }
            mObservers.clear();
            mObservers = null;
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering before super ties the receiver to the view's lifetime, matching its
        // registration in onCreateView.
        unregisterStatusBarReceiver();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mContext != null) {
            mContext = null;
        }
        // 进行生命周期管理
        for (ActivityLifecycleListener2 listener : mLifecyclePresenters) {
            listener.onDetach();
        }
    }

    @Override
    public void onFontScaleChange(float fontScale) {
        Logger.i(TAG, "onFontScaleChange");
    }

    @Override
    public void onLocaleChange(Locale locale) {
        Logger.i(TAG, "onLocaleChange");
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        // A multi-window change reuses the current configuration from resources to refresh the
        // helper.
        if (mScreenHelper != null) {
            mScreenHelper.notifyConfigChange(getResources().getConfiguration());
        }
    }

    @Override
    public void onNightModeChange(int cfgDayNightMode) {
        // Only UI_MODE_NIGHT_NO selects day mode; any other value, such as UI_MODE_NIGHT_YES or
        // UI_MODE_NIGHT_UNDEFINED, selects night mode.
        if (cfgDayNightMode == Configuration.UI_MODE_NIGHT_NO) {
            onEnterDayMode();
        } else {
            onEnterNightMode();
        }
    }

    /**
     * 在onNightModeChange()中被调用，进入白天模式
     */
    public void onEnterDayMode() {
        // 子类重写此方法
    }

    public void onEnterNightMode() {
        // 子类重写此方法
    }

    @Override
    public void onOrientationChange(int orientation) {
        Logger.i(TAG, "onOrientationChange");
    }

    @Override
    public void onScreenSizeChanged(int widthDp, int heightDp) {
        // 子类重写此方法
    }

    @Override
    public void onScreenTypeChanged(int screenType) {
        // 子类重写此方法
    }

    @Override
    public void onPause() {
        super.onPause();
        for (ActivityLifecycleListener2 listener : mLifecyclePresenters) {
            listener.onPause();
        }
        VisibleModuleDispatcher.getInstance().onFragmentPause(getModuleInfo());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every permission result, granted or not, is posted as one generic event that carries
        // neither the request code nor the grant array.
        DefaultHolder.getInstance().getPublisher().post(new EventMessage(
            "common_permission_result_action"));
    }

    @Override
    public void onResume() {
        super.onResume();
        for (ActivityLifecycleListener2 listener : mLifecyclePresenters) {
            listener.onResume();
        }
        // Common params are written only when a subclass opts in, and only after the presenters
        // have resumed.
        if (shouldSetCommonParams()) {
            setCommonParams();
        }
        // The current visible hint is sent with the module info, so a resumed fragment whose hint
        // is false is reported with false.
        VisibleModuleDispatcher.getInstance().onFragmentResume(getModuleInfo(), getUserVisibleHint());
    }

    /**
     * 子类如果需要在onResume时设置commonParams，则需要将此方法return true
     *
     * @return boolean
     */
    public boolean shouldSetCommonParams() {
        return false;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        Logger.i(TAG, "onSaveInstanceState");
        // Each non-null child fragment writes its state into this same bundle.
        List<Fragment> childFragmentList = FragmentUtils.getChildFragments(this);
        if (CollectionUtils.isEmpty(childFragmentList)) {
            return;
        }
        for (Fragment childFragment : childFragmentList) {
            if (childFragment != null) {
                childFragment.onSaveInstanceState(outState);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        for (ActivityLifecycleListener2 listener : mLifecyclePresenters) {
            listener.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        for (ActivityLifecycleListener2 listener : mLifecyclePresenters) {
            listener.onStop();
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        Logger.i(TAG, "onViewStateRestored");
        super.onViewStateRestored(savedInstanceState);
        List<Fragment> childFragmentList = FragmentUtils.getChildFragments(this);
        if (CollectionUtils.isEmpty(childFragmentList)) {
            return;
        }
        for (Fragment childFragment : childFragmentList) {
            // Only BaseFragment children receive the restored state, while onSaveInstanceState
            // passes the bundle to every non-null child.
            if (childFragment instanceof BaseFragment) {
                childFragment.onViewStateRestored(savedInstanceState);
            }
        }
    }

    /**
     * Not called by the framework; a caller must invoke it, and it recurses through nested
     * BaseFragment children at any depth.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        List<Fragment> fragments = getChildFragmentManager().getFragments();

        if (CollectionUtils.isEmpty(fragments)) {
            return;
        }
        for (Fragment fragment : fragments) {
            if (fragment instanceof BaseFragment) {
                ((BaseFragment) fragment).onWindowFocusChanged(hasFocus);
            }
        }
    }

    public void addStatusBarHeight(View view, int statusBarHeight) {
        if (null == view) {
            Logger.e(TAG, "view is null when addStatusBarHeight");
            return;
        }

        ViewGroup.MarginLayoutParams layoutParams =
            ViewUtils.getLayoutParams(view, ViewGroup.MarginLayoutParams.class);
        if (null == layoutParams) {
            Logger.e(TAG, "layoutParams is null when addStatusBarHeight");
            return;
        }
        // The top margin becomes exactly statusBarHeight, replacing any earlier value rather than
        // adding to it.
        layoutParams.topMargin = statusBarHeight;
        view.setLayoutParams(layoutParams);
    }

    public void initScreenHelper() {
        // Needs a context, so a call before onAttach leaves the helper null.
        if (getContext() != null && mScreenHelper == null) {
            mScreenHelper = new ConfigChangeManager(getContext(), this);
        }
    }

    public boolean getNeedScrollToTop() {
        return false;
    }

    public void registerStatusBarReceiver() {
        // Returns early unless the subclass opts in through getNeedScrollToTop, nothing is
        // registered yet, the DeviceInfo3 check passes and a context exists.
        if (!getNeedScrollToTop() || mReceiverRegistered) {
            return;
        }
        if (!DeviceInfo3.isHuaweiDevice()) {
            return;
        }

        if (mContext == null) {
            Logger.e(TAG, "registerReceiver, mContext is null!");
            mReceiverRegistered = false;
            return;
        }

        IntentFilter intentFilter = new IntentFilter("com.huawei.intent.action.CLICK_STATUSBAR");
        try {
            // Only broadcasters holding the given permission can deliver to this receiver, and the
            // null scheduler makes onReceive run on the main thread.
            mContext.registerReceiver(mStatusBarReceiver, intentFilter, "huawei.permission.CLICK_STATUSBAR_BROADCAST",
                null);
            mReceiverRegistered = true;
        } catch (ReceiverCallNotAllowedException exception) {
            Logger.w(TAG,
                "There is a problem with the APP application scenario:" + "BroadcastReceiver components "
                    + "are not allowed to register to receive intents");
            mReceiverRegistered = false;
        }
    }

    public void unregisterStatusBarReceiver() {
        if (!mReceiverRegistered) {
            return;
        }

        // Without a context the flag stays true, so a later call can still try to unregister.
        if (mContext == null) {
            Logger.e(TAG, "unregisterReceiver, mContext is null!");
            return;
        }
        try {
            mContext.unregisterReceiver(mStatusBarReceiver);
            mReceiverRegistered = false;
        } catch (IllegalArgumentException e) {
            Logger.w(TAG, "Receiver not registered");
        }
    }

    public void replaceChildFragment(@IdRes int containerViewId, Fragment fragment) {
        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
            Logger.w(TAG, "Activity has finished!!");
            return;
        }

        // commitAllowingStateLoss allows the commit after state has been saved, and
        // executePendingTransactions applies the replacement before this method returns.
        getChildFragmentManager().beginTransaction().replace(containerViewId, fragment).commitAllowingStateLoss();
        getChildFragmentManager().executePendingTransactions();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The comparison runs before the field is updated, so only a real change is reported; for
        // example, a second true after true is not.
        if (mIsVisibleToUser != isVisibleToUser) {
            VisibleModuleDispatcher.getInstance().onVisibleChanged(getModuleInfo(), isVisibleToUser);
        }
        mIsVisibleToUser = isVisibleToUser;
        // The helper is refreshed on every call, whether or not the hint changed.
        if (mScreenHelper != null) {
            mScreenHelper.notifyConfigChange(getResources().getConfiguration());
        }
    }

    /**
     * Null by default; subclasses return their page id for setCommonParams.
     */
    public String getPageId() {
        return null;
    }

    // 子类实现根布局inflate
    public abstract View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    // 子类实现view的初始化
    public abstract void initViews(View view);

    // 子类实现每个view的监听
    public abstract void setListeners(View view);

    // 子类实现data的初始化
    public abstract void initData(View view);

    /**
     * Returning true makes isPageVisible true regardless of lifecycle state or hint.
     */
    public boolean isAliPage() {
        return false;
    }

    /**
     * Forces the hint to true with mVisibleHintAllowed false during the call, then sets it back to
     * true.
     */
    public void setVisibleToUser() {
        mVisibleHintAllowed = false;
        setUserVisibleHint(true);
        mVisibleHintAllowed = true;
    }
}
