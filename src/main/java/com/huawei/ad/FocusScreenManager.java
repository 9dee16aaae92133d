/*
 * Keeps one app-wide instance that lays a splash ad over a page and, when the ad returns a linked
 * "focus" ad, hands it to a PPSLinkedView inside that page so playback continues there. The caller
 * sets mIsShown through setShown(true), then calls showSplashAd, which inflates the splash layout,
 * configures a SplashController, adds the layout beside the root view and sets mType to LOADING.
 * Controller callbacks go through loadSuccess, loadFailed and adDismiss, which update mType and
 * the stored ad. The page's call to showFocusScreenAd acts on whatever mType it finds and sets
 * mIsDrawFinish, so results that arrive later are applied at once by loadSuccess. dismissed
 * restores the system bars, runs the queued delay tasks and removes the splash layout, and media
 * events from the linked view are passed on to every registered wrapper listener.
 */
package com.huawei.ad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.huawei.Utils;
import com.huawei.ad.api.Task;
import com.huawei.ad.bean.LinkedSplashAdWrapper;
import com.huawei.ad.iwrapper.ILinkedMediaStateWrapperListener;
import com.huawei.hwireader.R;
import com.huawei.openalliance.ad.beans.parameter.AdSlotParam;
import com.huawei.openalliance.ad.inter.HiAdSplash;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.data.LinkedSplashAd;
import com.huawei.openalliance.ad.inter.listeners.AdActionListener;
import com.huawei.openalliance.ad.media.listener.ILinkedMediaStateListener;
import com.huawei.openalliance.ad.views.PPSDestView;
import com.huawei.openalliance.ad.views.PPSLinkedView;
import com.huawei.openalliance.ad.views.PPSSplashView;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.SystemBarUtil;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.bookshelf.manager.MainTabConfig;
import com.torbedor.iReader.module.idriver.ad.AdUtil;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.UiUtil;
import com.torbedor.iReader.tools.Util;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.ArrayList;

import unnamed.AdManager;
import unnamed.BasicServiceManager;
import unnamed.FreeModeController;
import unnamed.SplashAdCallback;
import unnamed.SplashAdConfig;
import unnamed.SplashAdUtils;
import unnamed.SplashController;
import unnamed.SplashType;
import unnamed.StatusBarHelper;

/**
 * Description: 聚焦屏公共类，开屏的控制在内
 */
public class FocusScreenManager {

    public static final String TAG = "FocusScreenManager";
    /**
     * Tags that showFocusScreenAd searches for with findViewWithTag, so the page layout must carry
     * these exact tags on its linked view and destination view.
     */
    public static final String TAG_PPSDESTVIEW = "ad_PPSDestView";
    public static final String TAG_PPSLINKEDVIEW = "ad_PPSLinkedView";
    /**
     * Set right after loadAd and later registered with the linked view so the splash and linked
     * ads can be joined.
     */
    public PPSSplashView mPPSSplashView;
    /**
     * Found by tag only in the FOCUS_SUCCESS branch of showFocusScreenAd, so stopView and
     * resumeView do nothing until then; release drops it.
     */
    public PPSLinkedView mPPSLinkedView;
    /**
     * Placeholder container from the splash layout, hidden as soon as any ad loads.
     */
    public RelativeLayout mPlaceRoot;
    public SplashController mController;
    /**
     * 最根部的view，即聚焦屏图层的上一层容器view
     */
    public View mRootView;
    /**
     * 开屏图层作为一个容器添加至当前页面
     */
    public View mAdRootView;
    /**
     * 状态
     */
    public static final int INIT = 1;
    public static final int LOADING = 2;
    public static final int FOCUS_SUCCESS = 3;
    public static final int NORMAL_SUCCESS = 4;
    public static final int FAIL = 5;
    /**
     * Moves from INIT to LOADING in showSplashAd, then to FOCUS_SUCCESS or NORMAL_SUCCESS in
     * loadSuccess, or to FAIL in loadFailed; nothing here sets it back to INIT.
     */
    public int mType = INIT;
    /**
     * Held from loadSuccess until showFocusScreenAd registers it, then set to null so it is
     * registered at most once; it is also cleared on load failure.
     */
    public LinkedSplashAd mLinkedSplashAd;
    /**
     * Replaced on every load success and never cleared here, so it can outlive mLinkedSplashAd.
     */
    public LinkedSplashAdWrapper mLinkedSplashAdWrapper;
    /**
     * 上下文
     */
    public WeakReference<Activity> mWeakReference;
    /**
     * 书城页面已绘制完毕
     */
    public boolean mIsDrawFinish;
    /**
     * 是否正在播放
     */
    public boolean mIsPlaying;
    /**
     * 是否已经展示过了
     */
    public boolean mIsRefresh;
    /**
     * Created lazily on the first add; null and empty are both treated as "no listeners" by
     * getListenersSize.
     */
    public ArrayList<ILinkedMediaStateWrapperListener> mILinkedMediaStateWrapperListeners;
// ------------------------------- #开屏广告
    /**
     * 占位图资源id
     */
    public int mDefaultSlogan = R.drawable.hwad_bg;
    /**
     * Only release uses it, removing every pending callback and message.
     */
    public Handler mHandler = new Handler();
    /**
     * Gate read by showSplashAd and showFocusScreenAd; cleared when the network or ad check fails
     * and by refreshSystemBar.
     */
    public boolean mIsShown;
    public ArrayDeque<Task> mStack = new ArrayDeque<>();

    /**
     * Holder idiom: the JVM creates INSTANCE when Inner is first loaded, so the first call builds
     * the manager and later calls return the same object.
     */
    public static FocusScreenManager Instance() {
        return Inner.INSTANCE;
    }

    /**
     * Null is ignored and no duplicate check is made, so a listener added twice is notified twice
     * per event.
     */
    public void addLinkedMediaStateWrapperListener(ILinkedMediaStateWrapperListener l) {
        if (l == null) {
            return;
        }
        if (mILinkedMediaStateWrapperListeners == null) {
            mILinkedMediaStateWrapperListeners = new ArrayList<>();
        }
        mILinkedMediaStateWrapperListeners.add(l);
    }

    /**
     * ArrayList.remove(Object) removes only the first matching entry, so a listener added twice
     * needs two calls.
     */
    public void removeLinkedMediaStateWrapperListener(ILinkedMediaStateWrapperListener l) {
        if (l == null) {
            return;
        }
        if (mILinkedMediaStateWrapperListeners != null) {
            mILinkedMediaStateWrapperListeners.remove(l);
        }
    }

    /**
     * The task is queued in the DelayTaskManager singleton and runs only when performDelayTask
     * flushes it.
     */
    public void addEvent(Task task) {
        DelayTaskManager.Companion.getInstance().addTask(task);
    }

    /**
     * Flushes the queued tasks, then posts messages 16003 and 17001 through APP. Called from
     * dismissed for non-focus states and on the first media completion of a focus ad.
     */
    public void performDelayTask() {
        LOG.E("FocusScreenManager", "showBookStoreDialog");
        DelayTaskManager.Companion.getInstance().performDelayTask();
        APP.sendEmptyMessage(16003);
        APP.sendEmptyMessage(17001);
    }

    public void stopView() {
        if (mPPSLinkedView != null) {
            mPPSLinkedView.stopView();
        }
    }

    /**
     * Only a focus ad is resumed. In any other state removeAd runs, and that dismisses only in
     * NORMAL_SUCCESS with mRootView set: in LOADING, FAIL or INIT the call does nothing.
     */
    public void resumeView() {
        if (mType == FOCUS_SUCCESS) {
            if (mPPSLinkedView != null) {
                mPPSLinkedView.resumeView();
            }
        } else {
            removeAd();
        }
    }

    public boolean isShown() {
        return mIsShown;
    }

    public int getType() {
        return mType;
    }

    public boolean isNullWithAdEntity() {
        return mLinkedSplashAd == null;
    }

    public boolean isPlaying() {
        return mIsPlaying;
    }

    /**
     * True for every state except FAIL, including INIT and LOADING, as long as mIsShown is set.
     */
    public boolean isSuccess() {
        return isShown() && mType != FAIL;
    }

    public LinkedSplashAdWrapper getLinkedSplashAdWrapper() {
        return mLinkedSplashAdWrapper;
    }

    /**
     * Hides the placeholder and records the show time on the calling thread, then moves the state
     * changes to the UI thread so they run in order with showFocusScreenAd.
     */
    private void loadSuccess(final LinkedSplashAd linkedSplashAd, final int type) {
        Utils.hideView(mPlaceRoot);
        AdManager.updateAdShowTime();
        PluginRely.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LOG.E(TAG, "MainTabConfig.sPositionRealTime : " + MainTabConfig.sPositionRealTime);
                // For a focus ad, the splash layout is dismissed unless sPositionRealTime is 1;
                // this happens before mType is updated below.
                if (type == FOCUS_SUCCESS && MainTabConfig.sPositionRealTime != 1) {
                    adDismiss();
                }
                mLinkedSplashAdWrapper = LinkedSplashAdWrapper.wrapper(linkedSplashAd);
                mLinkedSplashAd = linkedSplashAd;
                mType = type;
                // When the page has already drawn, showFocusScreenAd has run and will not run
                // again for this result, so the ad is applied now; otherwise the page's later call
                // to showFocusScreenAd reads the stored ad and type.
                if (mIsDrawFinish) {
                    if (mType == FOCUS_SUCCESS) {
                        LOG.E(TAG, "loadSuccess : ppslinkedview finished drawing , showFocusScreenAd , mType: " + mType);
                        showFocusScreenAd();
                    } else {
                        LOG.E(TAG, "loadSuccess : refresh bookstore , mType: " + mType);
                        refreshFeature();
                    }
                } else {
                    LOG.E(TAG, "loadSuccess : bookstore not finish drawing , mType: " + mType);
                }
            }
        });
    }

    /**
     * Only records the failure; the caller (onAdLoadFailed) dismisses the splash right after.
     */
    private void loadFailed(int i) {
        LOG.E(TAG, "onAdFailedToLoad: i : " + i);
        PluginRely.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LOG.E(TAG, "onAdFailedToLoad : mIsDrawFinish - " + mIsDrawFinish);
                mType = FAIL;
                mLinkedSplashAd = null;
            }
        });
    }

    /**
     * Each media* method notifies every non-null listener in list order. The size is read once
     * before the loop, and an empty or missing list gives 0, so the loop never touches a null
     * list.
     */
    private void mediaStart(final int state) {
        int listenersSize = getListenersSize();
        for (int i = 0; i < listenersSize; i++) {
            ILinkedMediaStateWrapperListener listener = mILinkedMediaStateWrapperListeners.get(i);
            if (listener != null) {
                listener.onMediaStart(state);
            }
        }
    }

    /**
     * Forwards position and duration to every listener unchanged.
     */
    private void mediaProgerss(final int position, final int duration) {
        int listenersSize = getListenersSize();
        for (int i = 0; i < listenersSize; i++) {
            ILinkedMediaStateWrapperListener listener = mILinkedMediaStateWrapperListeners.get(i);
            if (listener != null) {
                listener.onMediaProgress(position, duration);
            }
        }
    }

    /**
     * Passes all three error values through unchanged.
     */
    private void mediaError(final int what, final int extra, final int i) {
        int listenersSize = getListenersSize();
        for (int j = 0; j < listenersSize; j++) {
            ILinkedMediaStateWrapperListener listener = mILinkedMediaStateWrapperListeners.get(j);
            if (listener != null) {
                listener.onMediaError(what, extra, i);
            }
        }
    }

    private void mediaCompletion(final int state) {
        int listenersSize = getListenersSize();
        for (int i = 0; i < listenersSize; i++) {
            ILinkedMediaStateWrapperListener listener = mILinkedMediaStateWrapperListeners.get(i);
            if (listener != null) {
                listener.onMediaCompletion(state);
            }
        }
    }

    private void mediaPause(final int state) {
        int listenersSize = getListenersSize();
        for (int i = 0; i < listenersSize; i++) {
            ILinkedMediaStateWrapperListener listener = mILinkedMediaStateWrapperListeners.get(i);
            if (listener != null) {
                listener.onMediaPause(state);
            }
        }
    }

    private void mediaStop(final int state) {
        int listenersSize = getListenersSize();
        for (int i = 0; i < listenersSize; i++) {
            ILinkedMediaStateWrapperListener listener = mILinkedMediaStateWrapperListeners.get(i);
            if (listener != null) {
                listener.onMediaStop(state);
            }
        }
    }

    /**
     * Returns 0 for both a null list and an empty list, so callers can loop without a null check.
     */
    private int getListenersSize() {
        if (mILinkedMediaStateWrapperListeners != null && !mILinkedMediaStateWrapperListeners.isEmpty()) {
            return mILinkedMediaStateWrapperListeners.size();
        }
        return 0;
    }

    /**
     * Applies only to a normal ad whose root is still set. refreshSystemBar clears mRootView, so
     * after one dismissal further calls do nothing.
     */
    public void removeAd() {
        if (mRootView != null && mType == NORMAL_SUCCESS) {
            dismissed();
        }
    }

    /**
     * Runs on the UI thread. For a focus ad the bar restore and the task flush are skipped here
     * and happen later, on onSwitch and on the first media completion. A failure after the page
     * has drawn needs its own refresh, because showFocusScreenAd saw LOADING then and refreshed
     * nothing.
     */
    public void dismissed() {
        PluginRely.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LOG.E(TAG, "dismissed : mType : " + mType);
                if (mType != FOCUS_SUCCESS) {
                    refreshSystemBar();
                    performDelayTask();
                }
                if (mType == FAIL && mIsDrawFinish) {
                    refreshFeature();
                }
                removeAdView();
            }
        });
    }

    /**
     * Called when the page has drawn. If mIsShown is false the page is refreshed and mIsDrawFinish
     * stays unset; missing views end the call silently.
     */
    public void showFocusScreenAd() {
        if (!isShown()) {
            LOG.E(TAG, "showFocusScreenAd : not shown, return ");
            refreshFeature();
            return;
        }
        if (mRootView == null || mAdRootView == null) {
            LOG.E(TAG, "showFocusScreenAd : condition is not satisfiled , return ");
            return;
        }
        // Assumes the root view's context is an Activity; any other context type makes this cast
        // throw.
        Activity context = (Activity) mRootView.getContext();
        if (context != null && !context.isFinishing()) {
            if (mType == FAIL) {
                LOG.E(TAG, "showFocusScreenAd : mType is fail, refresh bookstore ");
                refreshFeature();
                removeAdView();
            } else if (mType == FOCUS_SUCCESS) {
                LOG.E(TAG, "showFocusScreenAd : mType is focus success ");
                if (mLinkedSplashAd != null) {

                    // The linked view is looked up under the root view rather than the splash
                    // layout, so it must belong to the page itself.
                    final View ppsLinkedView = mRootView.findViewWithTag(TAG_PPSLINKEDVIEW);
                    if (ppsLinkedView instanceof PPSLinkedView) {
                        mPPSLinkedView = ((PPSLinkedView) ppsLinkedView);
                        // The destination view is searched inside the linked view; if it has no
                        // view with this tag the result is null and is passed on as is.
                        PPSDestView ppsDestView = (PPSDestView) mPPSLinkedView.findViewWithTag(TAG_PPSDESTVIEW);
                        mPPSLinkedView.setMuteOnlyOnLostAudioFocus(true);
                        mPPSLinkedView.setLinkedAdActionListener(new AdActionListener() {
                            @Override
                            public void onAdShowed() {
                            }

                            @Override
                            public void onAdClick() {
                                // -1 is the same network type that showSplashAd treats as "no
                                // network", so a click with no connection shows the network error
                                // toast.
                                if (DeviceInfor.getNetType(APP.getAppContext()) == -1) {
                                    APP.showToast(R.string.tip_net_error_setting);
                                }
                            }
                        });
                        // Switching ends playback and restores the page's bars; refreshSystemBar
                        // also clears mIsShown and mRootView.
                        mPPSLinkedView.setOnLinkedAdSwitchListener(new PPSLinkedView.OnLinkedAdSwitchListener() {
                            @Override
                            public void onSwitch(int i) {
                                LOG.E(TAG, "onSwitch : " + i);
                                mIsPlaying = false;
                                refreshSystemBar();
                            }
                        });
                        mPPSLinkedView.addLinkedMediaStateListener(new ILinkedMediaStateListener() {
                            @Override
                            public void onMediaStart(int i) {
                                mIsPlaying = true;
                                LOG.E(TAG, "onMediaStart: ");
                                mediaStart(i);
                            }

                            @Override
                            public void onMediaProgress(int i, int i1) {
                                LOG.E(TAG, "onMediaProgress: : " + i);
                                mediaProgerss(i, i1);
                            }

                            @Override
                            public void onMediaError(int what, int extra, int i) {
                                mIsPlaying = false;
                                LOG.E(TAG, "onMediaError: ");
                                mediaError(what, extra, i);
                            }

                            @Override
                            public void onMediaCompletion(int i) {
                                // Listeners hear every completion, but mIsRefresh makes the
                                // delay-task flush run only on the first one until release resets
                                // the flag.
                                LOG.E(TAG, "onMediaCompletion:  i : " + i);
                                mediaCompletion(i);
                                if (!mIsRefresh) {
                                    mIsPlaying = false;
                                    mIsRefresh = true;
                                    performDelayTask();
                                }
                            }

                            @Override
                            public void onMediaPause(int i) {
                                mIsPlaying = false;
                                LOG.E(TAG, "onMediaPause: ");
                                mediaPause(i);
                            }

                            @Override
                            public void onMediaStop(int i) {
                                mIsPlaying = false;
                                LOG.E(TAG, "onMediaStop: ");
                                mediaStop(i);
                            }
                        });
                        LOG.E(TAG, "showFocusScreenAd : register linkedSplashAd ");
                        // The splash view is registered before the ad and playback starts after
                        // both. Clearing mLinkedSplashAd means a repeat call in FOCUS_SUCCESS
                        // takes the "linkedSplashAd is null" branch instead of registering again.
                        mPPSLinkedView.registerSplashView(mPPSSplashView);
                        mPPSLinkedView.register(mLinkedSplashAd, null, ppsDestView);
                        mPPSLinkedView.start();
                        mLinkedSplashAd = null;
                    } else {
                        LOG.E(TAG, "ppsLinkedView is null");
                    }
                } else {
                    LOG.E(TAG, "showFocusScreenAd : linkedSplashAd is null ");
                }
            } else if (mType == NORMAL_SUCCESS) {
                refreshFeature();
                LOG.E(TAG, "showFocusScreenAd : mType is normal success");
            } else {
                LOG.E(TAG, "showFocusScreenAd : mType is loading");
            }
            // Set for every state that reaches here with a live activity, FAIL included, so a
            // result arriving later is applied directly by loadSuccess.
            mIsDrawFinish = true;
        } else {
            LOG.E(TAG, "showFocusScreenAd : activity is null or finishing");
        }
    }

    /**
     * The reference is cleared only when the view is actually detached; an unattached splash
     * layout stays referenced.
     */
    private void removeAdView() {
        LOG.E(TAG, "removePPSSplashView : ");
        if (mAdRootView != null) {
            ViewGroup parent = (ViewGroup) mAdRootView.getParent();
            if (parent != null) {
                parent.removeView(mAdRootView);
                mAdRootView = null;
            }
        }
    }

    private FocusScreenManager() {
    }

    public static class Inner {
        public static final FocusScreenManager INSTANCE = new FocusScreenManager();
    }

    /**
     * Static, so it can be called without the instance; it posts message 16004 to the current
     * handler.
     */
    public static void refreshFeature() {
        LOG.E(TAG, "refreshFeature : ");
        APP.getCurrHandler().sendEmptyMessage(16004);
    }

    /**
     * Synchronized on the instance for writes only; isShown reads the field directly.
     */
    public synchronized void setShown(boolean shown) {
        LOG.E(TAG, "setShown : " + shown);
        mIsShown = shown;
    }

    /**
     * Returns false and adds nothing to the page if mIsShown is false, the network type is -1,
     * basic service mode is on, or HiAdSplash reports no ad for slot 2; the last three cases also
     * clear mIsShown. Returns true once the splash layout has been added.
     */
    public boolean showSplashAd(final View rootView) {
        if (!isShown()) {
            LOG.E(TAG, "showSplashAd : not shown , return ");
            return false;
        }
        if (DeviceInfor.getNetType(APP.getAppContext()) == -1) {
            LOG.E(TAG, "showSplashAd : net error");
            setShown(false);
            AdManager.reportSplashExecuteStep(" 聚焦开屏广告 net error return 无网不展示聚焦开屏广告 ");
            return false;
        }
        LOG.E(TAG, "showSplashAd：start");
        Activity activity = (Activity) rootView.getContext();
        AdSlotParam.Builder builder = AdUtil.getAdSlotParam(activity, 2);
        if (BasicServiceManager.isBasicServiceOn() || !HiAdSplash.getInstance(APP.getAppContext()).isAvailable(builder.build())) {
            LOG.E(TAG, "showSplashAd : ad is not available");
            setShown(false);
            AdManager.reportSplashExecuteStep(" 聚焦开屏广告 ad is not available 无网不展示聚焦开屏广告 ");
            return false;
        }
        IHiAdManager.setDelay(true);
        mWeakReference = new WeakReference<>(activity);
        View splashView = View.inflate(activity, R.layout.activity_welcome, null);
        View splashLogo = splashView.findViewById(R.id.splash_logo);
        // Outside standard font mode the logo area is set to dp_128 high; without existing params
        // new ones are made with width -1 (MATCH_PARENT) and aligned to the parent's bottom.
        if (!Util.isStandardFontmode()) {
            RelativeLayout.LayoutParams params;
            int marginHeight = ThemeManager.getInstance().getDimensionPixelSize(R.dimen.dp_128);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) splashLogo.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = marginHeight;
            } else {
                params = new RelativeLayout.LayoutParams(-1, marginHeight);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                splashLogo.setLayoutParams(params);
            }
        }
        // Free mode takes priority over dark mode. The field is not reset here, so a value chosen
        // on an earlier call stays when neither condition holds.
        if (FreeModeController.getInstance().isCurrentFreeMode()) {
            mDefaultSlogan = R.drawable.hwad_bg_free;
        } else if (Util.isDarkMode(activity)) {
            mDefaultSlogan = R.drawable.hwad_bg_night;
        }
        splashLogo.setBackgroundColor(APP.getColor(com.apm.applog.R.color.white));
        TextView tvRead = splashView.findViewById(R.id.tv_read);
        UiUtil.setHwChineseMediumFonts(tvRead);
        tvRead.setTextColor(APP.getColor(R.color.color_text_FF_000000));
        TextView tvRight = splashView.findViewById(R.id.tv_right);
        tvRight.setTextColor(APP.getColor(R.color.color_text_FF_000000));
        SplashAdConfig configBean = SplashAdUtils.getInstance().getSplashAdBean();
        // An invalid config falls back to priority 1; a valid one uses longPriority.
        int type = configBean.isValid() ? configBean.longPriority : 1;
        mPlaceRoot = splashView.findViewById(R.id.splash_place_root);
        ImageView placeImage = splashView.findViewById(R.id.splash_place);
        // The placeholder image is loaded only when isNull2ZySplashId() returns false; it is made
        // visible only when the placeholder root exists.
        if (placeImage != null && !configBean.isNull2ZySplashId()) {
            if (mPlaceRoot != null) {
                placeImage.setVisibility(View.VISIBLE);
            }
            Glide.with(placeImage.getContext()).load(mDefaultSlogan).into(placeImage);
        }
        final PPSSplashView ppsSplashView = splashView.findViewById(R.id.splash_pps_ad_view);
        mController = new SplashController();
        if (mController != null) {
            LOG.E("ad_splash", "FocusScreenManager # >>>>>>>>>>>> 开屏广告 <<<<<<<<<<<" );
            mController.setPPSSplashView(ppsSplashView);
            mController.setLinkedSupportMode(1);
            mController.setPlaceImg(mPlaceRoot);
            mController.setLogo(splashLogo);
            // Both the id for slot 2 and the built slot parameters from the availability check are
            // passed to the controller.
            mController.setPPSAdId(AdUtil.getPPSAdId(2));
            mController.setPPSAdId(builder.build());
            // Each callback turns a controller event into a state change here; SplashType is not
            // used.
            mController.setSplashAdListener(new SplashAdCallback() {
                @Override
                public void onAdLoadSuccess(String id, View view, INativeAd rdBean, SplashType type) {
                    LOG.E(TAG, "SplashController # onAdLoadSuccess() ");
                    // A normal ad counts as loaded even when no view is given.
                    loadSuccess(null, NORMAL_SUCCESS);
                    if (view != null) {
                        // A view with id "zy_splash" is moved into the splash container. It is
                        // detached from its current parent first, because Android's addView throws
                        // if the child already has a parent.
                        if ("zy_splash".equals(id)) {
                            ViewParent parent = view.getParent();
                            if (parent instanceof ViewGroup) {
                                ((ViewGroup) parent).removeView(view);
                            }
                            RelativeLayout mRlSplashContainer = splashView.findViewById(R.id.splash_container);
                            mRlSplashContainer.addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                        }
                    }
                }

                @Override
                public void onLinkedAdLoaded(String id, LinkedSplashAd linkedSplashAd) {
                    LOG.E(TAG, "SplashController # onLinkedAdLoaded() ");
                    // A linked ad becomes FOCUS_SUCCESS, and the placeholder text inside the
                    // splash view is hidden if present.
                    loadSuccess(linkedSplashAd, FOCUS_SUCCESS);
                    View splashPlaceText = ppsSplashView.findViewById(R.id.splash_place_text);
                    if (splashPlaceText != null) {
                        splashPlaceText.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAdLoadFailed(String id, int i) {
                    LOG.E(TAG, "SplashController # onAdLoadFailed() ");
                    // The delay flag is cleared before failure handling so the state changes and
                    // dismissal run with it off.
                    IHiAdManager.setDelay(false);
                    loadFailed(i);
                    adDismiss();
                }

                @Override
                public void onAdShowed(String id) {
                    LOG.E(TAG, "SplashController # onAdShowed() ");
                }

                @Override
                public void onAdClick(String id) {
                    LOG.E(TAG, "SplashController # onAdClick() ");
                }

                @Override
                public void onAdDismiss(String id) {
                    LOG.E(TAG, "SplashController # onAdDismiss() ");
                    // A normal end of the splash clears the delay flag and runs the same dismissal
                    // path as a failure.
                    IHiAdManager.setDelay(false);
                    adDismiss();
                }

                @Override
                public void onAdDetailClosed(String id, LinkedSplashAd linkedSplashAd) {
                    LOG.E(TAG, "SplashController # onAdDetailClosed() ");
                }
            });
            // All settings are applied before loadAd; the splash view field is assigned only after
            // loadAd returns.
            mController.setPriority(type);
            mController.setPortraitSlogan(mDefaultSlogan);
            mController.setLandscapeSlogan(mDefaultSlogan);
            mController.setLogoResId(R.mipmap.icon_launcher);
            mController.setZYAdId(configBean.zySplashId);
            mController.setTime(configBean.countDownTime);
            mController.setTimeout(configBean.timeout);
            mController.enableAdClick(configBean.canAdClick());
            mController.enableShake(configBean.canAdShake());
            mController.enableSlide(configBean.canAdSlide());
            mController.setShakeSpeed(configBean.getShakeSpeed());
            mController.setConfigBean(configBean);
            mController.loadAd();
            mPPSSplashView = ppsSplashView;
            LOG.E(TAG, "SplashController # loadAd() ");

        }
        // The root view must already have a parent, since the splash layout is added to that
        // parent at full size, above rootView when the parent stacks its children.
        mType = LOADING;
        ViewGroup parent = (ViewGroup) rootView.getParent();
        parent.addView(splashView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mAdRootView = splashView;
        mRootView = rootView;
        // Goes full screen in ad mode (night flag unused for ads) once the layout is attached.
        fullScreen(false, true);
        LOG.E(TAG, "showSplashAd：end");
        return true;
    }


    /**
     * Resets only the handler, the linked view, the delay queue, mIsRefresh and the controller;
     * mType, mIsShown and the stored views are left as they are.
     */
    public void release() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mPPSLinkedView != null) {
            mPPSLinkedView = null;
        }
        DelayTaskManager.Companion.getInstance().release();
        mIsRefresh = false;
        if (mController != null) {
            mController.onDestroy();
        }
    }

    /**
     * When push-back is enabled the failed-show time is recorded on every call, whether the ad
     * failed or was closed normally, before dismissing and posting message 20109.
     */
    private void adDismiss() {
        if (AdManager.isPushBackAdEnabled()) {
            AdManager.updateAdShowFailedTime();
        }
        dismissed();
        APP.sendEmptyMessage(20109);
    }


    /**
     * Does nothing once the activity has been collected. Example on Lollipop or later with isAd
     * true: LAYOUT_STABLE, LAYOUT_FULLSCREEN, HIDE_NAVIGATION, FULLSCREEN and IMMERSIVE_STICKY,
     * with transparent status and navigation bars. With isAd false the navigation bar turns black
     * at night, gets the common color with light icons on EMUI 5 or later, or is left as it is.
     */
    private void fullScreen(boolean isNight, boolean isAd) {
        if (mWeakReference == null || mWeakReference.get() == null) {
            return;
        }
        Window window = mWeakReference.get().getWindow();
        int flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            if (isAd) {
                flag |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            }
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            if (isAd) {
                window.setNavigationBarColor(Color.TRANSPARENT);
            } else if (isNight) {
                SystemBarUtil.setNavigationBarColor(window, Color.BLACK, false, false);
            } else if (Utils.isAboveEmui50()) {
                window.setNavigationBarColor(Util.getColor(R.color.color_common_navigation_bar));
                SystemBarUtil.setLightNavigationBar(window.getDecorView(), true);
            }
        } else {
            // Before Lollipop bar colors cannot be set, so a translucent status bar is used
            // instead.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        if (isAd) {
            flag |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN;
        } else {
            flag |= View.SYSTEM_UI_FLAG_VISIBLE;
        }
        // Sticky immersive mode is added for both the ad and the normal page.
        flag |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        window.getDecorView().setSystemUiVisibility(flag);
    }

    /**
     * 刷新状态栏
     */
    private void refreshSystemBar() {
        // Clearing mIsShown here makes later showSplashAd and showFocusScreenAd calls stop early.
        LOG.E(TAG, "refreshSystemBar");
        setShown(false);
        fullScreen(ConfigMgr.getInstance().getGeneralConfig().isEnableNight(null), false);
        // Outside the "mine" tab the status bar and navigation icons are set here, with light
        // navigation icons only when night mode is off; inside it message 17000 is posted instead.
        if (!MainTabConfig.isInMine()) {
            StatusBarHelper.setStatusBarMode(mWeakReference.get(), true);
            SystemBarUtil.setLightNavigationBar(mRootView, !ConfigMgr.getInstance().getGeneralConfig().isEnableNight(null));
        } else {
            APP.sendEmptyMessage(17000);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (mRootView != null) {
                Context context = mRootView.getContext();
                if (context instanceof ActivityBase) {
                    ((ActivityBase) context).getWindow().setNavigationBarColor(Util.getColor(R.color.color_common_navigation_bar));
                }
            }
        }
        // Clearing the root ends the manager's hold on the page, and later removeAd and
        // showFocusScreenAd calls stop at their null checks.
        mRootView = null;
    }
}
