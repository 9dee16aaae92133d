/*
 * A base fragment that passes each lifecycle step on to an optional presenter P, an optional
 * plugin lifecycle object, a HandlerMessageHelper and page-tracking hooks. Subclasses change its
 * behavior by overriding small boolean and int hooks. Messages that reach handleMessage go to the
 * presenter first; if it does not handle them, they go to a weakly held parent callback, which
 * onAttach sets to the host activity when that activity implements Handler.Callback. Finishing and
 * starting activities go through the CoverFragmentManager when one has been set, and fall back to
 * the platform otherwise. onResume, onPause, onStop and onDestroy call mHelper without a null
 * check, so onAttach or onActivityCreated must have created it first. Page-tracking data lives in
 * the shared mSensorPageInfo JSON object: the setSensor* methods fill it and getSensorPageInfo
 * reads it.
 */
package com.torbedor.iReader.ui.fragment.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.ad.FocusScreen;
import com.huawei.hwireader.R;
import com.torbedor.Hw.HwPadHelper;
import com.torbedor.component.health.DBUtils;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.Plug.ILifeCycle;
import com.torbedor.iReader.View.box.NightShadowFrameLayout;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.CONSTANT;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.GlobalObserver;
import com.torbedor.iReader.app.HandlerMessageHelper;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.bookshelf.manager.MainTabConfig;
import com.torbedor.iReader.bookshelf.ui.ActivityBookShelf;
import com.torbedor.iReader.bookshelf.ui.BookShelfFragment;
import com.torbedor.iReader.globalDialog.GlobalDialogMgr;
import com.torbedor.iReader.plugin.PluginManager;
import com.torbedor.iReader.read.ui.BookBrowserFragment;
import com.torbedor.iReader.reject.VersionCode;
import com.torbedor.iReader.theme.base.ThemeFragment;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.toolbar.IToolbar;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.ThemeUtil;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.MainTabFragment;
import com.torbedor.iReader.ui.fragment.WebFragment;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.iReader.ui.view.BaseView;
import com.torbedor.iReader.ui.view.FloatViewGroup;
import com.torbedor.iReader.ui.view.NestedScrollWebView;
import com.torbedor.iReader.ui.view.widget.dialog.helper.ListDialogHelper;
import com.torbedor.iReader.ui.view.widget.editor.ZyEditorView;
import com.torbedor.iReader.ui.view.widget.titlebar.TitleBar;
import com.torbedor.iReader.ui.window.WindowControl;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

import unnamed.ChannelFragmentClient;
import unnamed.PhoneTimeTipDialog;
import unnamed.LogTracker;
import unnamed.SensorsTracker;
import unnamed.StringUtil;
import unnamed.PageLifeCycleManager;
import unnamed.AbstractAccountHandler;
import unnamed.GrayStyleHelper;
import unnamed.FragmentToolbarHelper;

/**
 * P is the presenter type that receives lifecycle calls and the first chance at messages. The
 * class implements Handler.Callback so that the HandlerMessageHelper built in
 * onCreateHandlerMessager delivers messages back to handleMessage.
 */
public class BaseFragment<P extends FragmentPresenter> extends ThemeFragment
        implements Handler.Callback
        , BaseView<P>
        , GlobalObserver.NightChangeObserver
        , IToolbar
        , TransitionListener {
    public static final int RESULT_CANCELED = 0;
    public WindowControl mControl;
    public FloatViewGroup mFloatView;
    public ZyEditorView mEditorView;

    /**
     * Starts at RESULT_CANCELED (0), so a fragment that never calls setResult reports a cancelled
     * result with null data.
     */
    public int mResultCode = RESULT_CANCELED;
    public int mRequestCode = 0;
    public Intent mResultData = null;
    public HandlerMessageHelper mHelper = null;
    public P mPresenter;
    /**
     * Held weakly so this fragment does not keep its parent, often the host activity, reachable.
     * handleMessage checks get() for null before using it.
     */
    public WeakReference<Handler.Callback> mParentCallbak;
    /**
     * Assigned in onViewCreated by loading a class through reflection when the common web plugin
     * is loaded. It then receives the onCreate, onStart, onResume, onPause, onStop and onDestory
     * calls.
     */
    public ILifeCycle mLifeCycle;
    /**
     * Defaults to true. onAttach and onConfigurationChanged overwrite it with
     * ActivityBase.isTransparentStatusBarAble when the host is an ActivityBase.
     */
    public boolean mIsImmersive = true;
    public ListDialogHelper mListDialogHelper;
    /**
     * isFinishing returns this flag only when the host activity is neither finishing nor
     * destroyed, or when there is no activity.
     */
    public boolean mIsFinishing = false;
    public boolean mIsAnimating = false;
    public int mFloatOffset = 0;// 浮层按钮的offset
    /**
     * When this is null, finish and finishWithoutAnimation do nothing, startActivityForResult uses
     * the platform path, and onCreateHandlerMessager takes its context from getActivity().
     */
    public CoverFragmentManager mFragmentManager;
    
    /**
     * Cached by the first successful search in setBottomMargin. Once set, it is never searched for
     * again.
     */
    public RecyclerView mRecyclerView;

    public TitleBar mToolbar;
    public boolean mIsShowHwBlur;
    public boolean isPreView;

    @VersionCode(794)
    public final void setDynamicSensorPageInfo(String page, String pageType, String pageKey, String pageNumber) {
        try {
        	setSensorPageInfo(page, pageType, pageKey);
            mSensorPageInfo.put("page_number", pageNumber);
        } catch (Exception e) {
        	LOG.e(e);
        }
    }

    /**
     * The default key is null. The key is passed to GlobalDialogMgr in onViewCreated and onResume,
     * and getFragmentKey returns it.
     */
    public String getKey() {
        return null;
    }

    /**
     * @return true 沉浸式状态栏，子类可以重写该方法进行改变
     */
    public boolean getIsImmersive() {
        return mIsImmersive;
    }

    @VersionCode(720)
    public String getFragmentKey() {
        return getKey();
    }

    public void setPresenter(P presenter) {
        this.mPresenter = presenter;
    }

    /**
     * The default answers for several display options follow. Subclasses override them; nothing in
     * this class reads needsetFitsSystemWindows through getInputMode.
     */
    public boolean needsetFitsSystemWindows() {
        return true;
    }

    public boolean isFullScreen() {
        return true;
    }

    public boolean hasWebView() {
        return false;
    }

    public boolean isTranslucentStatus() {
        return false;
    }

    // 是否启用夜间模式
    public boolean isNightMode() {
        return true;
    }

    public boolean isEnableNightModeWhenDark() {
        return false;
    }

    /**
     * 输入模式
     */
    public int getInputMode() {
        // With ADJUST_PAN the window pans to keep the focused input visible instead of resizing
        // the layout.
        return WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
    }

    /**
     * 是否启用toolbar
     */
    public boolean isUseToolbar() {
        // onViewCreated reads this flag; true makes it call initToolbar on the new view.
        return true;
    }

    /**
     * 若使用toolbar，请复写该方法进行toolbar内容配置
     */
    @ Override
    public void assembleToolbar() {

    }

    @ VersionCode(755)
    public void changeNavigationBarColor(int color) {
        // Has an effect only when the host is an ActivityBase. A detached fragment, where
        // getActivity() is null, changes nothing.
        if (getActivity() instanceof ActivityBase) {
            ((ActivityBase) getActivity()).changeNavigationBarColor(color);
        }
    }

    public void onFragmentResult(int requestCode, int resultCode, Intent data) {

    }

    public boolean canRecyle() {
        return true;
    }

    @ Override
    public boolean onToolMenuItemClick(MenuItem menuItem) {
        return false;
    }

    @ Override
    public boolean handleMessage(Message msg) {
        if (mPresenter != null) {
            if (mPresenter.handleMessage(msg)) {
                return true;
            }
        }
        if (mParentCallbak != null && mParentCallbak.get() != null) {
            return mParentCallbak.get().handleMessage(msg);
        }
        return false;
    }

    @ Override
    public void onNavigationClick(View view) {
        finish();
    }

    public boolean onMenuOpened() {
        return false;
    }

    /**
     * Does nothing without a cover manager or without a handler, which exists only after mHelper
     * is created. The removal runs on the UI thread, so callers on any thread can use it, and the
     * manager is looked up again inside run().
     */
    public void finish() {
        if (getCoverFragmentManager() == null) {
            return;
        }
        if (getHandler() != null) {
            IreaderApplication.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getCoverFragmentManager().finishFragmentWithAnimation(BaseFragment.this);
                }
            });
        }
    }

    /**
     * A callback set here replaces the host activity that onAttach stored. If this is called
     * before onAttach and the activity is a Handler.Callback, onAttach overwrites it.
     */
    public void setParentCallbak(Handler.Callback parentcallbak) {
        mParentCallbak = new WeakReference<Handler.Callback>(parentcallbak);
    }

    public CoverFragmentManager getCoverFragmentManager() {
        return mFragmentManager;
    }

    public void setCoverFragmentManager(CoverFragmentManager coverFragmentManager) {
        this.mFragmentManager = coverFragmentManager;
    }

    public void lifeCycleStart() {
        if (mLifeCycle != null) {
            mLifeCycle.onStart(this);
        }
    }

    /**
     * 当前前台Activity与本fragment所在Activity是否为同一类
     *
     * @return 任一Activity为空时返回true
     */
    public boolean needCoverLastFragment() {
        // Compares simple class names without regard to case. Two activity classes with the same
        // simple name in different packages therefore count as the same.
        Activity activity = APP.getCurrActivity();
        FragmentActivity fimpl = getActivity();
        if (activity != null && fimpl != null) {
            return fimpl.getClass().getSimpleName().equalsIgnoreCase(activity.getClass().getSimpleName());
        }
        return true;
    }

    @ Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        if (mEditorView != null) {
            mEditorView.onMultiWindowModeChanged(isInMultiWindowMode);
        }
        // Recomputes the bottom padding, because the navigation bar height can change with the
        // window mode.
        resetListViewMargin();
    }

    @ Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // In multi-window mode, an open list dialog is dismissed when the configuration changes.
        if (APP.isInMultiWindowMode) {
            tryDismissDialog();
        }
        if (mEditorView != null) {
            mEditorView.onConfigurationChanged(newConfig);
        }
        if (getView() != null) {
            getView().requestLayout();
        }
        if (getActivity() instanceof ActivityBase) {
            mIsImmersive = ((ActivityBase) getActivity()).isTransparentStatusBarAble();
        }
    }

    public void replaceFragment(final BaseFragment to, final BaseFragment from) {

    }

    @ Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to mHelper so that its own handling sees every activity result this
        // fragment receives.
        mHelper.onActivityResult(requestCode, resultCode, data);
    }

    public void setRequestCode(int requestCode) {
        mRequestCode = requestCode;
    }

    public int getRequestCode() {
        return mRequestCode;
    }

    public final void setResult(int resultCode, Intent data) {
        // The lock makes the code and the data change together for readers that synchronize on
        // this fragment. setResultCode changes only the code and leaves earlier data in place.
        synchronized (this) {
            mResultCode = resultCode;
            mResultData = data;
        }
    }

    public final void setResult(int resultCode) {
        synchronized (this) {
            mResultCode = resultCode;
            // The one-argument form clears any data left by an earlier call.
            mResultData = null;
        }
    }

    public void setResultCode(int resultCode) {
        mResultCode = resultCode;
    }

    public int getResultCode() {
        return mResultCode;
    }

    public Intent getResultData() {
        return mResultData;
    }

    public boolean isShowing() {
        try {
            // View.isShown is true only when this view and every ancestor are visible and attached
            // to a window. Any throwable is treated as not showing.
            return getView() != null ? getView().isShown() : false;
        } catch (Throwable e) {
            LOG.e(e);
            return false;
        }
    }

    public boolean isPreView() {
        return isPreView;
    }

    public void setPreView(boolean preView) {
        isPreView = preView;
    }

    public boolean isFinishing() {
        try {
            if (getActivity() != null) {
                if (getActivity().isFinishing()) {
                    return true;
                }
                // isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older devices rely on
                // isFinishing and the flag. Errors while asking the activity are ignored, and the
                // method falls back to mIsFinishing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && getActivity().isDestroyed()) {
                    return true;
                }
            }
        } catch (Throwable e) {

        }
        return mIsFinishing;
    }

    public void setIsFinishing(boolean finishing) {
        mIsFinishing = finishing;
    }

    public boolean isAnimating() {
        return mIsAnimating;
    }

    public final void setIsAnimating(boolean isAnimaing) {
        mIsAnimating = isAnimaing;
        // onAnimation receives the new value on every call, even when it matches the previous one.
        onAnimation(mIsAnimating);
    }

    @ Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The parent callback, presenter, helper and immersive flag are set up in this order. The
        // presenter is only told of the attach if it was injected before this point.
        if (activity instanceof Handler.Callback) {
            mParentCallbak = new WeakReference<Handler.Callback>((Handler.Callback) activity);
        }
        if (mPresenter != null) {
            mPresenter.onAttach(activity);
        }
        // Created here only if absent. onActivityCreated replaces it with a new helper later in
        // any case.
        if (mHelper == null) {
            mHelper = onCreateHandlerMessager();
        }
        if (activity instanceof ActivityBase) {
            mIsImmersive = ((ActivityBase) activity).isTransparentStatusBarAble();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mPresenter != null) {
            mPresenter.onDetach();
        }
    }

    public void onAnimation(boolean isStart) {

    }

    /**
     * @param isEnter true    进入动画，
     *                false   退出动画，
     * @return 不使用动画进返回0
     */
    public int onCreateAnimation(boolean isEnter) {
        return 0;
    }

    public boolean enableGesture() {
        // Gestures are allowed only when both the enter and exit animations are 0, so a subclass
        // that animates either direction loses gesture support.
        return onCreateAnimation(true) == 0 && onCreateAnimation(false) == 0;
    }

    @VersionCode(761)
    public boolean enableScrollRight() {
        return true;
    }

    @ Override
    public void onThemeChanged(boolean enter) {
        super.onThemeChanged(enter);
        // The status bar mode is updated only on pad devices or when FocusScreen is not shown, and
        // never for BookBrowserFragment.
        if (HwPadHelper.IS_PAD || !FocusScreen.isShown()) {
            if (mFragmentManager != null && !(this instanceof BookBrowserFragment)) {
                mFragmentManager.setStatusBarMode(ThemeUtil.needAddStatusCover());
            }
        }

        setNavigationCommon();

        if (mFloatView != null) {
            ImageView imageView = mFloatView.findViewById(R.id.float_delete);
            Drawable drawable = ThemeManager.getInstance().getDrawable(R.drawable.float_close);
            if (ThemeManager.getInstance().isDarkTheme()) {
                // mutate() gives this drawable its own state, so the tint does not spread to other
                // users of the same resource.
                drawable.mutate().setColorFilter(ThemeManager.getInstance().getColor(R.color.hw_item_h1_text_color), PorterDuff.Mode.SRC_ATOP);
            } else {
                // Light themes remove any tint so the icon keeps its own colors.
                drawable.mutate().setColorFilter(null);
            }
            imageView.setImageDrawable(drawable);
        }

        if (mListDialogHelper != null) {
            mListDialogHelper.onThemeChanged(enter);
        }
        if (mEditorView != null) {
            mEditorView.onThemeChanged();
        }
    }

    @ Override
    public void onStart() {
        super.onStart();
        if (mPresenter != null) {
            mPresenter.onStart();
        }

        // The plugin lifecycle start follows the same pad / FocusScreen condition used for the
        // status bar.
        if (HwPadHelper.IS_PAD || !FocusScreen.isShown()) {
            lifeCycleStart();
        }
    }

    /**
     * 进行toolbar的初始化
     *
     * @param rootView 根布局
     */
    public void initToolbar(View rootView) {
        // The helper builds the toolbar inside rootView. A null result means the layout has no
        // toolbar, and no theme registration follows. addThemeView makes later theme changes
        // restyle the toolbar.
        FragmentToolbarHelper mFragmentToolbarHelper = new FragmentToolbarHelper();
        mToolbar = mFragmentToolbarHelper.createFragmentToolbar(this, rootView);
        if (mToolbar == null) return;
        mFragmentToolbarHelper.initToolbar(getIsImmersive());

        addThemeView(mToolbar);
    }

    @ Override
    public void onCreate(Bundle savedInstanceState) {
        // Computed once from the host activity when the fragment is created.
        mIsShowHwBlur = DeviceInfor.isShowHwBlur(getActivity());
        super.onCreate(savedInstanceState);
        // Replaces any tracking data set before onCreate with the values parsed from the fragment
        // arguments.
        mSensorPageInfo = Util.parserSensorPageInfo(getArguments());
        BEvent.onFragmentCreate(this);
        if (mPresenter != null) {
            mPresenter.onCreate(savedInstanceState);
        }
    }

    @ Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    /**
     * Called when the fragment's activity has been created and this
     * fragment's view hierarchy instantiated.  It can be used to do final
     * initialization once these pieces are in place, such as retrieving
     * views or restoring state.  It is also useful for fragments that use
     * {@link #setRetainInstance(boolean)} to retain their instance,
     * as this callback tells the fragment when it is fully associated with
     * the new activity instance. This is called after {@link #onCreateView}
     * and before {@link #onViewStateRestored(Bundle)}.
     *
     * @param savedInstanceState If the fragment is being re-created from
     *                           a previous saved state, this is the state.
     */
    @ Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Builds a new helper even if onAttach already made one. At this point the cover manager
        // or the activity supplies the context.
        mHelper = onCreateHandlerMessager();
        if (mPresenter != null) {
            mPresenter.onActivityCreated(savedInstanceState);
        }
    }


    @ Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isUseToolbar()) {
            initToolbar(view);
        }
        // Only a NightShadowFrameLayout root registers for night-mode changes. onDestroy
        // unregisters in every case.
        if (getView() != null && getView() instanceof NightShadowFrameLayout) {
            GlobalObserver.getInstance().registerNightChangeObserver(this);
        }
        if (mPresenter != null) {
            mPresenter.onViewCreated(view, savedInstanceState);
        }
        // 加载PluginWebdiffCommon 之后对CommonPlugin赋值
        if (mLifeCycle == null) {
            // The class is cached in ChannelFragmentClient so later fragments skip class loading,
            // but each fragment gets its own instance. Any failure is logged and leaves mLifeCycle
            // null.
            if (PluginManager.isLoaded("pluginwebdiff_common")) {
                try {
                    Class ILifeCycleCls = ChannelFragmentClient.getCacheClass("com.torbedor.common.plugin.CommonPlugin");
                    if (ILifeCycleCls == null) {
                        ILifeCycleCls = IreaderApplication.getInstance().getClassLoader().loadClass("com.torbedor.common.plugin.CommonPlugin");
                        if (ILifeCycleCls != null) {
                            ChannelFragmentClient.putCacheClass("com.torbedor.common.plugin.CommonPlugin", ILifeCycleCls);
                        }
                    }
                    if (ILifeCycleCls != null) {
                        Object localObject = ILifeCycleCls.newInstance();
                        mLifeCycle = (ILifeCycle) localObject;
                    }
                } catch (Throwable e) {
                    LOG.e(e);
                }
            }
        }
        if (mLifeCycle != null) {
            mLifeCycle.onCreate(this);
        }
        // Subclass hooks fill page and source tracking data after onCreate has parsed the
        // arguments, and before the float check and the page export event use it.
        setSensorPageInfo();
        setSensorFromPageInfo();
        if (!DBUtils.isHealthyMode()) {
            // The final argument is true here and false in onResume. Float checks are skipped
            // entirely in healthy mode.
            GlobalDialogMgr.getInstance().checkToShowFloat(this, getClass().getSimpleName(), getKey(), true);
        }
        handlePageExportEvent();
        GrayStyleHelper.executeGrayStyle(getView());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Becomes the app's current fragment only when it belongs to the same activity class as
        // the foreground activity.
        if (needCoverLastFragment()) {
            APP.setCurrentFragment(this);
        }

        switchSystemBarBlurEnable();

        resetListViewMargin();
        AbstractAccountHandler.tryFixAccount();
        mHelper.onResume();
        PhoneTimeTipDialog.check2ShowDialog(this);
        BEvent.onFragmentResume(this);
        if (mPresenter != null) {
            mPresenter.onResume();
        }
        setWindowControl();
        AbstractAccountHandler.tryFixAccount();
        GlobalDialogMgr.getInstance().checkToShowDialog(getClass().getSimpleName(), getKey());
        if (!DBUtils.isHealthyMode()) {
            GlobalDialogMgr.getInstance().checkToShowFloat(this, getClass().getSimpleName(), getKey(), false);
        }
        if (mEditorView != null) {
            mEditorView.onResume();
        }
        if (mLifeCycle != null) {
            mLifeCycle.onResume(this);
        }

        // On pad devices or when FocusScreen is not shown, the status bar mode is switched on and
        // the navigation bar color is reapplied.
        if (HwPadHelper.IS_PAD || !FocusScreen.isShown()) {
            if (!(this instanceof BookBrowserFragment) && getCoverFragmentManager() != null) {
                getCoverFragmentManager().setStatusBarMode(true);
            }
            refreshNavigationBarColor();
        }
        PageLifeCycleManager.getInstance().onResume(this);
        JSONObject pageLog = new JSONObject();
        try {
            // The page value is the fragment class name and the activity class name joined with
            // "/". An exception while building the log, such as a missing activity, is logged.
            pageLog.put("page",
                    this.getClass().getName() + "/" +
                            getActivity().getClass().getName()
            );
            pageLog.put("extData", "onResume");
            LogTracker.trackLog("PageLog", pageLog, false);
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    private void refreshNavigationBarColor() {
        //刷新
        if (isNeedRefresh()) {
            changeNavigationBarColor(getNavigationBarColor());
        }
    }

    public boolean isNeedRefresh() {
        return true;
    }

    public void setNavigationCommon() {
        // There are three cases. With FocusScreen shown on a phone the bar becomes transparent.
        // Otherwise isNeedRefresh true applies getNavigationBarColor, which defaults to the light
        // constant, and false applies the common navigation bar color resource.
        if (HwPadHelper.IS_PAD || !FocusScreen.isShown()) {
            if (isNeedRefresh()) {
                changeNavigationBarColor(getNavigationBarColor());
            } else {
                changeNavigationBarColor(Util.getColor(R.color.color_common_navigation_bar));
            }
        } else {
            changeNavigationBarColor(Color.TRANSPARENT);
        }
    }

    public int getNavigationBarColor() {
        return CONSTANT.NAVIGATION_BAR_COLOR_LIGHT;
    }

    @ Override
    public void onPause() {
        super.onPause();
        // Cleared only when this fragment is still the current one, so a fragment that has already
        // taken over stays current.
        if (APP.getCurrFragment() == this) {
            APP.setCurrentFragment(null);
        }
        if (mFloatView != null) {
            // Stops any scrolling state on the float view while the fragment is paused.
            mFloatView.setScrolling(false);
        }
        mHelper.onPause();
        BEvent.onFragmentPause(this);
        if (mPresenter != null) {
            mPresenter.onPause();
        }

        if (mEditorView != null) {
            mEditorView.onPause();
        }
        if (mLifeCycle != null) {
            mLifeCycle.onPause(this);
        }
        PageLifeCycleManager.getInstance().onPause(this);

        JSONObject pageLog = new JSONObject();
        try {
            pageLog.put("page",
                    this.getClass().getName() + "/" +
                            getActivity().getClass().getName()
            );
            pageLog.put("extData", "onPause");
            LogTracker.trackLog("PageLog", pageLog, false);
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    @ Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mPresenter != null) {
            mPresenter.onSaveInstanceState(outState);
        }
    }

    @ Override
    public void onStop() {
        super.onStop();
        mHelper.onStop();

        if (mPresenter != null) {
            mPresenter.onStop();
        }

        if (mLifeCycle != null) {
            mLifeCycle.onStop(this);
        }
    }

    @ Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mPresenter != null) {
            mPresenter.onDestroyView();
        }
    }

    @ Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters even when onViewCreated did not register this fragment.
        GlobalObserver.getInstance().unRegisterNightChangeObserver(this);
        mHelper.onDestroy();
        if (mPresenter != null) {
            // The presenter gets onDestroy before destroyUI.
            mPresenter.onDestroy();
            mPresenter.destroyUI();
        }
        if (mLifeCycle != null) {
            mLifeCycle.onDestory(this);
        }
        APP.watch(this);
        PageLifeCycleManager.getInstance().onDestory(this);

    }

    public boolean isStoped() {
        // Assumes the host is an ActivityBase; any other host fails the cast.
        return ((ActivityBase) getActivity()).isStoped();
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The menu key calls onMenuOpened only when a window control exists and shows no menu. The
        // event is consumed only if that hook returns true.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (mControl != null && !mControl.hasShowMenu()) {
                if (onMenuOpened())
                    return true;
            }
        }
        return false;
    }

    @ Override
    public void onNightChanged() {
        if (getView() != null) {
            // 仅做类型判断，不做其他处理
            boolean isNightShadowView = getView() instanceof NightShadowFrameLayout;
        }
    }

    public void onSmoothScrollToTop() {
    }

    public boolean onBackPress() {
        return false;
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        return false;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        // While a menu is shown the key goes to the window control. The method still returns
        // false, so the caller keeps processing the event.
        if ((mControl != null) && mControl.hasShowMenu()) {
            mControl.dispathKey(event);
        }
        return false;
    }

    public void setWindowControl() {
        // Created lazily; onResume calls this on each resume, but only the first call builds a
        // control.
        if (mControl == null)
            mControl = new WindowControl(this);
    }

    public WindowControl getWindowControl() {
        return mControl;
    }

    public Handler getHandler() {
        // Returns null until mHelper exists, which also makes finish do nothing.
        if (mHelper != null) {
            return mHelper.getHandler();
        }
        return null;
    }

    public HandlerMessageHelper onCreateHandlerMessager() {
        // With a cover manager, its context is cast to Activity and used; otherwise the host
        // activity is used.
        return new HandlerMessageHelper(mFragmentManager == null ? getActivity() : (Activity) mFragmentManager.getContext(), this, this);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        try {
            if (mFragmentManager != null) {
                // With a cover manager, the manager starts the activity for this fragment.
                // Otherwise source information from the host activity is merged into the intent
                // extras before the platform call. Exceptions, such as no matching activity, are
                // logged.
                mFragmentManager.startActivityForResult(this, intent, requestCode);
            } else {
                Bundle fromInfo = intent.getExtras();
                fromInfo = Util.addFromInfoToBundle(fromInfo, getActivity());

                if (fromInfo != null) {
                    intent.putExtras(fromInfo);
                }
                super.startActivityForResult(intent, requestCode);
            }
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    public View findViewById(int id) {
        // Returns null before the view is created and after it is destroyed.
        if (getView() != null) {
            return getView().findViewById(id);
        }
        return null;
    }

    public void finishWithoutAnimation() {
        // Unlike finish, this does not require a handler, only a cover manager.
        if (getCoverFragmentManager() == null) {
            return;
        }
        IreaderApplication.getInstance().runOnUiThread(new Runnable() {
            @ Override
            public void run() {
                getCoverFragmentManager().finishFragment(BaseFragment.this);
            }
        });
    }

    /**
     * The dialog helpers below need an ActivityBase host.
     */
    public void showProgressDialog(String text) {
        ((ActivityBase) getActivity()).showProgressDialog(text);
    }

    public void showProgressDialog(String text, APP.MessageCallback messageCallback, Object obj) {
        ((ActivityBase) getActivity()).showProgressDialog(text, messageCallback, obj);
    }

    public void hideProgressDialog() {
        ((ActivityBase) getActivity()).hideProgressDialog();
    }

    public boolean isShowDialog() {
        return ((ActivityBase) getActivity()).isShowDialog();
    }

    @ Override
    public void onTransitionStart() {

    }

    @ Override
    public void onTransitionEnd() {

    }

    @ Override
    public void onTransitionCancel() {

    }

    /**************************************
     *************************华丽分割线
     *************************以下全是埋点信息
     *************************
     ***************************************/
    /*页面曝光*/

    public JSONObject mSensorPageInfo = null;

    @ VersionCode(794)
    public void setSensorFromPageInfo() {

    }

    //warning别删除@VersionCode
    @ VersionCode(794)
    public final void setSensorFromPageInfo(String fromPage, String fromPageType, String fromPageKey) {
        try {
            if (mSensorPageInfo == null) {
                mSensorPageInfo = new JSONObject();
            }
            mSensorPageInfo.put("from_page", StringUtil.isEmptyNull(fromPage) ? "其它" : fromPage);
            mSensorPageInfo.put("from_page_type", StringUtil.isEmptyNull(fromPageType) ? "other" : fromPageType);
            mSensorPageInfo.put("from_page_key", StringUtil.isEmptyNull(fromPageKey) ? "none" : fromPageKey);
        } catch (Exception e) {
            LOG.e(e);
        }
    }


    @ VersionCode(794)
    public void setDynamicSensorPageInfo() {

    }

    @ VersionCode(794)
    public void setSensorPageInfo() {

    }

    @ VersionCode(798)
    public void handlePageExportEvent() {

    }

    @ VersionCode(794)
    public final void setDynamicSensorPageInfo(String page, String pageType, String pageKey) {
        setSensorPageInfo(page, pageType, pageKey);
    }

    //warning别删除@VersionCode
    @ VersionCode(794)
    public final void setSensorPageInfo(String page, String pageType, String pageKey) {
        try {
            if (mSensorPageInfo == null) {
                mSensorPageInfo = new JSONObject();
            }
            mSensorPageInfo.put("page", StringUtil.isEmptyNull(page) ? "none" : page);
            mSensorPageInfo.put("page_type", StringUtil.isEmptyNull(pageType) ? "none" : pageType);
            mSensorPageInfo.put("page_key", StringUtil.isEmptyNull(pageKey) ? "none" : pageKey);
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    @ VersionCode(794)
    public JSONObject getSensorPageInfo() {
        // Runs the dynamic hook first. If the object is still null, it falls back to the tracker's
        // default JSON.
        setDynamicSensorPageInfo();
        if (mSensorPageInfo == null) {
            mSensorPageInfo = SensorsTracker.getBaseDefaultJsonData();
        }
        return mSensorPageInfo;
    }

    @ VersionCode(794)
    public JSONObject getSensorPageInfo(boolean notUpdateDynamic) {
        if (!notUpdateDynamic) {
            setSensorPageInfo();
        }
        return mSensorPageInfo;
    }

    @ VersionCode(798)
    public String getSearchQuery() {
        return null;
    }

    /*是否阅读打点*/
    @ VersionCode(794)
    public boolean getOnLineReadTimeTask() {
        return false;
    }


    public void tryDismissDialog() {
        if (mListDialogHelper != null) {
            mListDialogHelper.tryDimissAlertDialog();
        }
    }

    public void switchSystemBarBlurEnable() {
        // Acts only on devices that show blur, in an ActivityBookShelf, with a cover manager. Blur
        // is switched on when the top fragment is a MainTabFragment whose bookshelf is not in edit
        // or folder mode. It is switched off when the top is any other fragment, and left
        // unchanged during edit or folder mode.
        if (!DeviceInfor.isShowHwBlur()) {
            return;
        }
        if (getActivity() == null || !(getActivity() instanceof ActivityBookShelf)) {
            return;
        }
        ActivityBookShelf activityBookShelf = (ActivityBookShelf) getActivity();
        if (getCoverFragmentManager() == null) {
            return;
        }

        BaseFragment currFragment = getCoverFragmentManager().getTopFragment();

        boolean showBlur = currFragment instanceof MainTabFragment;
        boolean isInEditMode = false;
        if (showBlur) {
            MainTabFragment mainActivityFragment = (MainTabFragment) currFragment;

            MainTabFragment.TabSlot tabSlot = mainActivityFragment.getCurrentItem();

            if (MainTabConfig.isInBookShelf() && tabSlot != null) {
                // When MainTabConfig reports the bookshelf tab, the current slot's fragment is
                // treated as a BookShelfFragment.
                BookShelfFragment bookShelfFragment = (BookShelfFragment) tabSlot.fragment;
                if (bookShelfFragment != null) {
                    isInEditMode = bookShelfFragment.isInEditModeOrShowFolder();
                }

            }
            if (!isInEditMode) {
                activityBookShelf.switchStatuBarBlurEnable(true);
            }
        } else {
            activityBookShelf.switchStatuBarBlurEnable(false);

        }
    }

    public void resetListViewMargin() {
        // Uses the same blur, ActivityBookShelf and cover manager checks as
        // switchSystemBarBlurEnable, and also needs a top fragment and this fragment's view.
        if (!DeviceInfor.isShowHwBlur()) {
            return;
        }
        if (getActivity() == null || !(getActivity() instanceof ActivityBookShelf)) {
            return;
        }
        if (getCoverFragmentManager() == null) {
            return;
        }
        BaseFragment currFragment = getCoverFragmentManager().getTopFragment();
        if (currFragment == null) {
            return;
        }
        if (getView() == null) {
            return;
        }
        boolean showBlur = currFragment instanceof MainTabFragment;
        if (showBlur) {
            setBottomMargin((ViewGroup) getView());
        } else {
            View contentView = getView();
            if (!(contentView instanceof WrapNoSaveStateFrameLayout)) {
                return;
            }
            WrapNoSaveStateFrameLayout wrapLayout = (WrapNoSaveStateFrameLayout) contentView;
            // If another fragment is on top, only a WrapNoSaveStateFrameLayout root is adjusted,
            // and its bottom padding becomes the navigation bar height.
            wrapLayout.setPadding(wrapLayout.getPaddingLeft(), wrapLayout.getPaddingTop(), wrapLayout.getPaddingRight(), DeviceInfor.getNavigationBarHeight(getActivity()));
        }
    }

    /**
     * The bottom padding becomes the dp_48 dimension plus the navigation bar height. For example,
     * 144 px plus 126 px gives 270 px. A WebFragment pads its first child if that child is a
     * NestedScrollWebView; other fragments pad their first RecyclerView.
     */
    private void setBottomMargin(ViewGroup viewGroup) {
        if (this instanceof WebFragment) {
            View view = viewGroup.getChildAt(0);
            if (view instanceof NestedScrollWebView) {
                NestedScrollWebView webView = (NestedScrollWebView) view;
                int baseBottom = APP.getResources().getDimensionPixelOffset(R.dimen.dp_48) + DeviceInfor.getNavigationBarHeight(getActivity());
                webView.setPadding(webView.getPaddingLeft(), webView.getPaddingTop(), webView.getPaddingRight(), baseBottom);
            }
        } else {
            if (mRecyclerView == null) {
                mRecyclerView = findRecyclerView(viewGroup);
            }
            if (mRecyclerView != null) {
                if (mRecyclerView.getClipToPadding()) {
                    // Without clipping to padding, list items scroll into the padded area instead
                    // of being cut off at its edge.
                    mRecyclerView.setClipToPadding(false);
                }
                int baseBottom = mRecyclerView.getPaddingBottom();
                int realBottomMargin = APP.getResources().getDimensionPixelOffset(R.dimen.dp_48) + DeviceInfor.getNavigationBarHeight(getActivity());
                // The padding is written only when the current bottom value differs from the
                // computed one.
                if (baseBottom != realBottomMargin) {
                    mRecyclerView.setPadding(mRecyclerView.getPaddingLeft(), mRecyclerView.getPaddingTop(), mRecyclerView.getPaddingRight(), realBottomMargin);
                }
            }
        }
    }

    /**
     * A depth-first search in child order that returns the first RecyclerView below parent; parent
     * itself is not tested. It returns null for a null parent or when there is no match.
     */
    private RecyclerView findRecyclerView(ViewGroup parent) {
        if (parent == null) {
            return null;
        }
        int childCounts = parent.getChildCount();
        for (int i = 0; i < childCounts; i++) {
            View childView = parent.getChildAt(i);
            if (childView instanceof RecyclerView) {
                return (RecyclerView) childView;
            } else {
                if (childView instanceof ViewGroup) {
                    RecyclerView findView = findRecyclerView((ViewGroup) childView);
                    if (findView != null) {
                        return findView;
                    }
                }
            }
        }
        return null;
    }
}
