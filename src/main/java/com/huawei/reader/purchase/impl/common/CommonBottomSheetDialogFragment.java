/*
 * Base class for the purchase bottom sheets. Each subclass reports its kind through
 * getFragmentType, and this class adapts the sheet to screen type, window mode and the reader's
 * full-screen state. onCreate registers the fragment with PurchaseFragmentManager, which onDestroy
 * undoes, builds the config-change manager and records the starting freeform state. onCreateView,
 * onResume and onHiddenChanged hide the status bar for sheets opened from a full-screen reader,
 * and onDismiss restores the activity's full-screen window. onStart and onConfigurationChanged
 * reapply the navigation bar colour and side padding, and a config change that leaves freeform
 * mode cancels the purchase.
 */
package com.huawei.reader.purchase.impl.common;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.huawei.reader.bookshelf.api.IReaderSettingService;
import com.huawei.reader.hrcommon.R;
import com.huawei.reader.hrwidget.dialog.CommonBottomSheetDialog;
import com.huawei.reader.hrwidget.utils.ScreenUtils;

import java.util.Locale;

import unnamed.ComponentManager;
import unnamed.ConfigChangeManager;
import unnamed.MultiWindowUtils;
import unnamed.PadLayoutUtils;
import unnamed.PurchaseFragmentManager;
import unnamed.PurchaseHelper;
import unnamed.AppLog2;
import unnamed.ResUtils;
import unnamed.ImmersiveUtils;

/**
 * 上拉弹窗的基类
 */
public abstract class CommonBottomSheetDialogFragment extends BottomSheetDialogFragment
        implements ConfigChangeManager.ConfigChangeCallback {
    private static final String TAG = "Purchase_CommonBottomSheetDialogFragment";

    /**
     * 弹窗种类 单章/批量/整本/阅读器侧整本/规则/优惠券 / 系列书
     */
    public enum FragmentType {
        /**
         * 单章
         */
        SINGLE_CHAPTER,

        /**
         * 批量
         */
        BATCH_CHAPTERS,

        /**
         * 整本
         */
        WHOLE_BOOK_FOR_DETAIL,

        /**
         * 阅读器侧整本
         */
        WHOLE_BOOK_FOR_READER,

        /**
         * 规则
         */
        RULE,

        /**
         * 优惠券的选择
         */
        COUPON_SELECTION,

        /**
         * 系列书
         */
        SERIES_BOOK,
    }

    /**
     * Stays null if the fragment had no context in onCreate; onConfigurationChanged checks for
     * null before forwarding changes.
     */
    public ConfigChangeManager configManager;

    /**
     * Value set by updatePadding and used for both the left and right padding of the root view; it
     * is 0 on any screen type other than 1 or 2.
     */
    public int horizontalPadding = 0;

    /**
     * Freeform state seen at the last check, compared with the current state on each config change
     * so that only leaving freeform triggers a cancel.
     */
    public boolean freeformMode = false;

    /**
     * When set, RULE and BATCH_CHAPTERS sheets count as opened from the reader in isFromReader.
     */
    public boolean readerRule = false;

    /**
     * 重新获取当前Fragment的类型
     *
     * @return Fragment的类型
     */
    public abstract FragmentType getFragmentType();

    // 对配置变更的监听使用统一的监听回调
    private void initConfigManager() {
        // Without a context the manager is not created, so config changes are not forwarded to the
        // callbacks below.
        if (getContext() != null) {
            configManager = new ConfigChangeManager(getContext(), this);
        }
    }

    @Override
    public void onOrientationChange(int orientation) {
        // 未实现 不处理
    }

    @Override
    public void onFontScaleChange(float fontScale) {
        // 未实现 不处理
    }

    @Override
    public void onLocaleChange(Locale locale) {
        // 未实现 不处理
    }

    @Override
    public void onNightModeChange(int mode) {
        // 未实现 不处理
    }

    public void setReaderRule(boolean readerRule) {
        this.readerRule = readerRule;
    }

    public boolean isReaderRule() {
        return readerRule;
    }

    /**
     * 根据屏幕类型更新水平边距
     */
    private void updatePadding() {
        // Screen type 1 takes its padding from the tablet width and type 2 from the pad width; any
        // other type, including 0, gets no padding.
        switch (ScreenUtils.getScreenType(getActivity())) {
            case 1:
                horizontalPadding = PadLayoutUtils.getTabletWidth(1, 1);
                break;
            case 2:
                horizontalPadding = PadLayoutUtils.getPadWidth(3, 3);
                break;
            default:
                horizontalPadding = 0;
                break;
        }
    }

    public int getHorizontalPadding() {
        return horizontalPadding;
    }

    private void applyPadding() {
        // Recomputes the padding first so a rotation or resize uses the current screen type; the
        // top and bottom padding are left as they are.
        updatePadding();
        View rootView = getView();
        if (rootView != null) {
            rootView.setPadding(horizontalPadding, rootView.getPaddingTop(),
                horizontalPadding, rootView.getPaddingBottom());
        }
    }

    /**
     * 根据可视高度动态设置控件高度
     *
     * @param view 需要设置高度的控件
     * @param height 原来的固定控件高度
     */
    public void setDynamicHeight(View view, int height) {
        // 可视高度
        int dynamicHeight;
        // Landscape adds the status bar height back in multi-window but subtracts it in a full
        // window. For example, a display height of 2000 with an 80 status bar in landscape gives
        // 1920.
        if (MultiWindowUtils.isInMultiWindowMode()) {
            dynamicHeight = ScreenUtils.getMultiWindowHeight();
            if (ScreenUtils.isLandscape()) {
                dynamicHeight += ScreenUtils.getStatusBarHeight();
            }
        } else {
            dynamicHeight = ScreenUtils.getDisplayHeight();
            if (ScreenUtils.isLandscape()) {
                dynamicHeight -= ScreenUtils.getStatusBarHeight();
            }
        }
        AppLog2.i(TAG, "setDynamicHeight, dynamicHeight: " + dynamicHeight);

        // The height is computed and logged even when it is not applied; it is set only when the
        // view has FrameLayout params.
        if (view == null || !(view.getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            return;
        }

        FrameLayout.LayoutParams contentParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        // For example, if the visible height is 1000, a fixed height of 1200 becomes 1000 and a
        // fixed height of 800 stays 800. A height of 0 or less that is no greater than the visible
        // height leaves the params unchanged.
        if (dynamicHeight < height) {
            // 可视化高度小于原固定高度，将原高度设置为可视高度
            AppLog2.i(TAG, "setDynamicHeight, newHeight: " + dynamicHeight);
            contentParams.height = dynamicHeight;
        } else if (height > 0) {
            // 原固定高度不大于可视高度且大于0，使用原固定高度
            AppLog2.i(TAG, "setDynamicHeight, newHeight: " + height);
            contentParams.height = height;
        } else {
            AppLog2.d(TAG, "setDynamicHeight, not need set dynamicHeight!");
        }
    }

    /**
     * 设置dialog导航栏
     */
    private void setNavigationBar() {
        // If the navigation bar is hidden, its colour is not touched.
        if (ScreenUtils.isNaviBarHide()) {
            return;
        }
        // Only screen type 0 in portrait uses the sheet colour; every other combination gets a
        // transparent bar.
        if (ScreenUtils.getScreenType(getActivity()) == 0
            && ScreenUtils.isPortrait()) {
            ImmersiveUtils.setDialogNavigationBarColor(getDialog(), R.color.reader_harmony_bottom_dialog);
        } else {
            ImmersiveUtils.setDialogNavigationBarColor(getDialog(), R.color.transparent);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes the new window size, converted from dp, to ScreenUtils before the navigation bar,
        // padding and listeners react to the change.
        ScreenUtils.setMultiWindowWidth(ResUtils.dp2Px(newConfig.screenWidthDp));
        ScreenUtils.setMultiWindowHeight(ResUtils.dp2Px(newConfig.screenHeightDp));
        // 配置变更时修改dialog导航栏
        setNavigationBar();
        // 更新sheetDialog内部内容的布局padding
        applyPadding();
        // 回调通知其他配置也发生改变
        if (configManager != null) {
            configManager.notifyConfigChange(newConfig);
        }
        // 退出自由窗口模式时取消购买
        boolean isCurrFreeformMode = MultiWindowUtils.isHwMultiwindowFreeformMode(getActivity());
        // Only a change from freeform to non-freeform cancels; entering freeform or staying in
        // either mode does not.
        if (!isCurrFreeformMode && freeformMode) {
            PurchaseHelper.cancelPurchase();
        }
        freeformMode = isCurrFreeformMode;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeFragment in onDestroy.
        PurchaseFragmentManager.addFragment(this);
        initConfigManager();
        updatePadding();
        // The initial state lets the first config change detect leaving freeform mode.
        freeformMode = MultiWindowUtils.isHwMultiwindowFreeformMode(getActivity());
    }

    private void hideStatusBarForReader() {
        // 阅读器侧全屏显示时，确保dialog显示为全屏状态，在阅读器内隐藏通知栏
        if (getDialog() instanceof CommonBottomSheetDialog && isFullScreenForReader()) {
            AppLog2.i(TAG, "hideDialogStatusBarForReader isHideSystemStatus");
            // Swaps the force-not-fullscreen flag for fullscreen on the dialog window, so the
            // sheet matches the reader's hidden status bar.
            getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    private boolean isFullScreenForReader() {
        IReaderSettingService settingsService = ComponentManager.getService(IReaderSettingService.class);
        // A missing reader service counts as not full screen, as does a visible main menu.
        return settingsService != null && settingsService.isFullScreen() && !settingsService.hasMainMenuShow();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        if (getDialog() != null) {
            if (isFullScreenForReader()) {
                // requestWindowFeature must run before the dialog content is set, so it is called
                // here before super.onCreateView.
                getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
                hideStatusBarForReader();
            }
            if (getDialog().getWindow() != null && isFromReader()) {
                // 显示前不获取焦点，显示后再恢复
                getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                // The show listener clears FLAG_NOT_FOCUSABLE once the dialog is on screen, so the
                // flag covers only the showing phase.
                getDialog().setOnShowListener(this::clearNotFocusable);
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        PurchaseFragmentManager.removeFragment(this);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        setNavigationBar();
        applyPadding();
    }

    private boolean isFromReader() {
        AppLog2.i(TAG, "isFromReader");
        // WHOLE_BOOK_FOR_READER and SINGLE_CHAPTER always count, while RULE and BATCH_CHAPTERS
        // count only when readerRule is set.
        return FragmentType.WHOLE_BOOK_FOR_READER == getFragmentType()
                || FragmentType.SINGLE_CHAPTER == getFragmentType()
                || (readerRule && (FragmentType.RULE == getFragmentType()
                || FragmentType.BATCH_CHAPTERS == getFragmentType()));
    }

    private void clearFullScreenFlags(Window window) {
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
    }

    private void setFullScreenFlags(Window window) {
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        AppLog2.i(TAG, "onDismiss");
        // Only reader sheets, while the reader is still full screen, drop the dialog's fullscreen
        // flags, restore fullscreen on the activity window and hide its navigation bar, all before
        // the default dismiss runs.
        if (isFromReader() && isFullScreenForReader()) {

            // 阅读器内 导航栏 恢复状态
            if (getDialog() != null) {
                clearFullScreenFlags(getDialog().getWindow());
            }
            if (getActivity() != null) {
                setFullScreenFlags(getActivity().getWindow());
                ScreenUtils.hideNavigationBar(getActivity());
            }
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        AppLog2.i(TAG, "onHiddenChanged hide: " + hidden);
        // Acts only when the sheet becomes visible again; hiding it changes nothing.
        if (isFromReader() && !hidden) {
            hideStatusBarForReader();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFromReader()) {
            AppLog2.i(TAG, "onResume from reader");
            hideStatusBarForReader();
        }
        // Runs for every sheet type, not just the ones opened from the reader.
        ImmersiveUtils.setStatusBarTranslucent(getDialog().getWindow());
    }

    private void clearNotFocusable(DialogInterface dialogInterface) {
        // Called once from the show listener set in onCreateView.
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
}
