package com.torbedor.iReader.app.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import com.torbedor.iReader.Permission.PermissionUtils;
import com.torbedor.iReader.Platform.Share.OnShareSuccessListener;
import com.torbedor.iReader.View.box.NightShadowFrameLayout;
import com.torbedor.iReader.View.box.listener.NightAnimationInterface;
import com.torbedor.iReader.free.FreeModeConfig;
import com.torbedor.iReader.free.FreeModeManager;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.ui.view.widget.dialog.helper.ListDialogHelper;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.ui.view.widget.dialog.AlertDialogController;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.torbedor.iReader.ui.view.widget.dialog.helper.ProgressDialogHelper;
import com.torbedor.iReader.ui.window.WindowControl;
import com.vellelor.iReader.ui.activity.ShowAdActivity;

import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.AdManager;
import unnamed.SensorsTracker;

/**
 * Base of the reading core's screens: on top of ActivityCommon it holds the screen's alert dialog
 * controller, its progress dialog, the floating windows (WindowControl), the page info for the
 * analytics events, and the hooks that subclasses override for status and navigation bars,
 * night mode and multi-window changes.
 */
public class ActivityBase extends ActivityCommon {
    public static final String TAG = "ActivityBase";

    /** Time the app went to the background; -1 once it is back in front (AppLifecycleManager). */
    public static long mCurrentTime = -1;

    public AlertDialogController mAlertDialogController;
    public ProgressDialogHelper mProgressDialogHelper;
    public WindowControl mControl;
    public JSONObject mSensorPageInfo;
    public OnShareSuccessListener mOnShareListener;
    /** Set when the screen opened a third-party app or page (share, pay...). */
    public boolean mIsGotoThird;
    /** False skips the warm-start ad on the next onStart (the screen comes back from account settings, pay...). */
    public boolean mCanShowAdWhenOnstart = true;
    public Dialog mShareDialog;
    /** Main-thread handler of the screen (delayed UI work). */
    public Handler mHandler = new Handler(Looper.getMainLooper());
    /** Set by screens that got a new intent while alive (onNewIntent), read when they resume. */
    public boolean mHasNewIntent;
    /** The screen's list dialog (sort / menu lists), kept to dismiss or update it. */
    public ListDialogHelper mListDialogHelper;
    /** What the screen's next dialog is for (e.g. ActivityLocalBase.DIALOG_PARAM_LOADING). */
    public int mDialogParam;
    /** Night mask over the content when the content root is not a night-shadow layout. */
    public NightShadowFrameLayout mNightShadowOverlay;
    private final Runnable mScreenOffRunnable = new Runnable() {
        @Override
        public void run() {
            Window window = getWindow();
            if (window != null) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    };
    /** Hands each global layout of the window (decor view) to onGlobalLayoutChanged. */
    private final ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Window window = getWindow();
            if (window != null) {
                onGlobalLayoutChanged(window.getDecorView());
            }
        }
    };

    @Override
    public boolean whether2SetUp() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        beforeOnCreate();
        super.onCreate(savedInstanceState);
        mControl = new WindowControl(this);
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
        setSensorPageInfo();
        if (isChangeNavigationBarColor()) {
            initNavigationBarColor();
        }
        initStatuBarColor();
    }

    /** Shows the warm-start ad when the app comes back to the front after the ad interval. */
    @Override
    public void onStart() {
        super.onStart();
        if (mCanShowAdWhenOnstart && isSupportStartShowAd() && AdManager.isWarmLaunchAdEnable()) {
            mCurrentTime = -1;
            startActivity(new Intent(this, ShowAdActivity.class));
        }
        mCanShowAdWhenOnstart = true;
    }

    public void setCanShowAdWhenOnstart(boolean canShow) {
        mCanShowAdWhenOnstart = canShow;
    }

    /** Runs before super.onCreate (theme or window flags that must be set first). */
    public void beforeOnCreate() {
    }

    @Override
    public void onDestroy() {
        if (mAlertDialogController != null) {
            mAlertDialogController.dismiss();
        }
        if (mProgressDialogHelper != null) {
            mProgressDialogHelper.dismissDialog();
        }
        mHandler.removeCallbacks(mScreenOffRunnable);
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
        super.onDestroy();
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        APP.isInMultiWindowMode = isInMultiWindowMode;
        onCustomMultiWindowChanged(isInMultiWindowMode);
    }

    /** Called after the app's multi-window flag is updated. */
    public void onCustomMultiWindowChanged(boolean isInMultiWindowMode) {
    }

    @Override
    public void onThemeChanged(boolean newModeIsDay) {
        super.onThemeChanged(newModeIsDay);
        if (mAlertDialogController != null) {
            mAlertDialogController.onThemeChanged(newModeIsDay);
        }
        if (mProgressDialogHelper != null) {
            mProgressDialogHelper.onThemeChanged(newModeIsDay);
        }
        if (isSupportNight()) {
            onNightChanged();
        }
    }

    // ------------------------------------------------------------------ dialogs

    public AlertDialogController getAlertDialogController() {
        if (mAlertDialogController == null) {
            mAlertDialogController = new AlertDialogController();
        }
        return mAlertDialogController;
    }

    /** The listener (and its extra object) of the next dialog shown by getAlertDialogController(). */
    public void setDialogEventListener(IDefaultFooterListener listener, Object obj) {
        AlertDialogController controller = getAlertDialogController();
        controller.setListenerResult(listener);
        controller.setParamObj(obj);
    }

    public ProgressDialogHelper getProgressDialogHelper() {
        if (mProgressDialogHelper == null) {
            mProgressDialogHelper = new ProgressDialogHelper(this);
        }
        return mProgressDialogHelper;
    }

    public void showProgressDialog(String msg) {
        showProgressDialog(msg, null, null);
    }

    public void showProgressDialog(String msg, APP.MessageCallback callback, Object obj) {
        if (isFinishing()) {
            return;
        }
        try {
            ProgressDialogHelper helper = getProgressDialogHelper();
            helper.setDialogListener(callback, obj);
            helper.showDialog(msg, null);
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    public void hideProgressDialog() {
        if (mProgressDialogHelper != null) {
            mProgressDialogHelper.hide();
        }
    }

    /** Hides the progress dialog; release also drops its cancel callback. */
    public void hideProgressDialog(boolean release) {
        if (mProgressDialogHelper == null) {
            return;
        }
        if (release) {
            mProgressDialogHelper.release();
        } else {
            mProgressDialogHelper.hide();
        }
    }

    /** The cancel callback (and its object) of the progress dialog shown next or now. */
    public void setDialogListener(APP.MessageCallback callback, Object obj) {
        getProgressDialogHelper().setDialogListener(callback, obj);
    }

    public APP.MessageCallback getDialogProgressListener() {
        return mProgressDialogHelper == null ? null : mProgressDialogHelper.getDialogListener();
    }

    public boolean isDialogProgressShown() {
        return mProgressDialogHelper != null && mProgressDialogHelper.isDialogProgressShown();
    }

    public void dismissShareDialog() {
        if (mShareDialog != null && mShareDialog.isShowing()) {
            mShareDialog.dismiss();
        }
        mShareDialog = null;
    }

    /** Cancels the progress dialog: its MessageCallback is told. */
    public void cancelProgressDialog() {
        if (mProgressDialogHelper != null) {
            mProgressDialogHelper.cancel();
        }
    }

    public boolean isShowDialog() {
        return (mProgressDialogHelper != null && mProgressDialogHelper.isDialogProgressShown())
                || (mAlertDialogController != null && mAlertDialogController.isShowing());
    }

    public WindowControl getWindowControl() {
        return mControl;
    }

    // ------------------------------------------------------------------ third-party pages, share

    public void setGotoThird(boolean gotoThird) {
        mIsGotoThird = gotoThird;
    }

    /** True when the screen is back from a third-party app or page that it opened. */
    public boolean isGotoThirdBack() {
        return mIsGotoThird;
    }

    public void setOnShareListener(OnShareSuccessListener listener) {
        mOnShareListener = listener;
    }

    public OnShareSuccessListener getOnShareListener() {
        return mOnShareListener;
    }

    // ------------------------------------------------------------------ hooks

    public boolean isReadingPage() {
        return false;
    }

    public boolean isSupportNight() {
        return false;
    }

    public void onNightChanged() {
    }

    public boolean isEnableNightModeWhenDark() {
        return true;
    }

    public boolean isSupportTranslucentBar() {
        return false;
    }

    public boolean isSupportStartShowAd() {
        return true;
    }

    public boolean isNeedCloseWelcomeActivity() {
        return true;
    }

    public boolean whetherRegisterContentObserver() {
        return false;
    }

    public boolean isDarkStatus() {
        return !com.torbedor.iReader.tools.Util.isDarkMode();
    }

    public boolean isChangeNavigationBarColor() {
        return false;
    }

    public int getNavigationBarColor() {
        return Color.WHITE;
    }

    public void initNavigationBarColor() {
        Window window = getWindow();
        if (window != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setNavigationBarColor(getNavigationBarColor());
        }
    }

    public void changeNavigationBarColor(int color) {
        Window window = getWindow();
        if (window != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setNavigationBarColor(color);
        }
    }

    /** True when the device shows a navigation bar. */
    public boolean phoneHasNav() {
        return DeviceInfor.hasNavigationBar(this);
    }

    public void resetStatusBar() {
        initStatuBarColor();
    }

    public int getStatusBarBgColor() {
        return Color.TRANSPARENT;
    }

    public void initStatuBarColor() {
        Window window = getWindow();
        if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        window.setStatusBarColor(getStatusBarBgColor());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            if (isDarkStatus()) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }

    public int getContentPaddingTop() {
        return 0;
    }

    public void setDiffShapeScreenMode(boolean isDiffShape) {
    }

    /** Called after each global layout of the window with its decor view (the screen's panels follow it). */
    public void onGlobalLayoutChanged(View decorView) {
    }

    /** The bottom views of the screen's open panels; none here. */
    public ArrayList<View> getBottomView() {
        return null;
    }

    /** The top views of the screen's open panels; none here. */
    public ArrayList<View> getTopView() {
        return null;
    }

    public void resetLayout() {
    }

    public void closeNavigation() {
    }

    public void selectScreentDirection() {
    }

    public void onCompleteDraw() {
    }

    public void zyPerformRestart() {
    }

    // ------------------------------------------------------------------ page info for analytics

    public void setSensorPageInfo() {
    }

    public final void setSensorPageInfo(String page, String pageType, String pageKey) {
        try {
            if (mSensorPageInfo == null) {
                mSensorPageInfo = new JSONObject();
            }
            mSensorPageInfo.put("page", TextUtils.isEmpty(page) ? "none" : page);
            mSensorPageInfo.put("page_type", TextUtils.isEmpty(pageType) ? "none" : pageType);
            mSensorPageInfo.put("page_key", TextUtils.isEmpty(pageKey) ? "none" : pageKey);
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    public JSONObject getSensorPageInfo() {
        if (mSensorPageInfo == null) {
            mSensorPageInfo = SensorsTracker.getBaseDefaultJsonData();
        }
        return mSensorPageInfo;
    }
    // ------------------------------------------------------------------ shared screen helpers

    /** Closes the welcome (splash) screen once this screen is shown over it. */
    public void closeWelcomeActivity() {
        if (APP.welcomeActivity != null && APP.welcomeActivity != this) {
            try {
                APP.welcomeActivity.finish();
                APP.welcomeActivity.overridePendingTransition(0, 0);
            } catch (Exception e) {
                LOG.e(e);
            }
            APP.welcomeActivity = null;
        }
    }

    /**
     * Makes sure the permissions the app cannot work without (PermissionUtils.NECESSARY_PERMISSIONS)
     * are granted: with alert true the explanation dialog is shown for the missing ones (e.g. after
     * coming back from the system settings), else they are requested (a refusal shows the dialog).
     */
    public void checkNessaryPermisson(boolean alert) {
        String[] missing = PermissionUtils.checkPermission(PermissionUtils.NECESSARY_PERMISSIONS);
        if (missing == null || missing.length == 0) {
            return;
        }
        if (alert) {
            PermissionUtils.alertNecessaryPermisson(this, missing, null);
        } else {
            PermissionUtils.requestPermissionAsync(missing, 0, null);
        }
    }

    /**
     * The view that draws the night mask of this screen: the content root when it is a
     * night-shadow layout, else a mask layer added once over the content.
     */
    public NightAnimationInterface getNightShadowView() {
        ViewGroup content = findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0 && content.getChildAt(0) instanceof NightAnimationInterface) {
            return (NightAnimationInterface) content.getChildAt(0);
        }
        if (mNightShadowOverlay == null) {
            mNightShadowOverlay = new NightShadowFrameLayout(this);
            if (content != null) {
                content.addView(mNightShadowOverlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        return mNightShadowOverlay;
    }

    /** Immersive reading: the reader hides the system bars (read setting "EnableShowImmersive"). */
    public boolean isEnableImmersive() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && ConfigMgr.getInstance().getReadConfig().mEnableShowImmersive
                && !isInMultiWindow();
    }

    /** After a touch or key: keeps the screen on for a minute from now (reading screens). */
    public void restScreenOn() {
        Window window = getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        mHandler.removeCallbacks(mScreenOffRunnable);
        mHandler.postDelayed(mScreenOffRunnable, 60 * 1000);
    }

    public void setDialogParam(int param) {
        mDialogParam = param;
    }

    public int getDialogParam() {
        return mDialogParam;
    }

    /** Closes the screen's list dialog if it is open. */
    public void tryDismissDialog() {
        if (mListDialogHelper != null) {
            mListDialogHelper.tryDimissAlertDialog();
        }
    }

    /**
     * The child (healthy) mode of the account changed: the app's platform id carries that mode,
     * so it is applied again with the current free mode (FreeModeConfig.applyMode).
     */
    public void refreshChildAccountStatus() {
        try {
            FreeModeConfig.applyMode(FreeModeManager.getInstance().getMode());
        } catch (Exception e) {
            LOG.e(e);
        }
    }
}
