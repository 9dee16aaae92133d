/*
 * Provides a base bottom-sheet dialog fragment that adds side padding on larger screen types and
 * recolours the navigation bar. It reapplies both on resume and on each configuration change.
 * onCreate builds a ConfigChangeManager around this fragment and computes sidePadding, and
 * onResume makes the status bar translucent, sets the navigation bar colour and pads the root
 * view. onConfigurationChanged first stores the new window size in pixels into ScreenUtils, then
 * repeats the bar and padding steps and forwards the configuration to the manager. Subclasses
 * report their kind through getFragmentType and can size a layout with setDynamicHeight.
 */
package com.huawei.reader.commons;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.huawei.reader.hrcommon.R;
import com.huawei.reader.hrwidget.utils.ScreenUtils;

import java.util.Locale;

import unnamed.ConfigChangeManager;
import unnamed.ImmersiveUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.MultiWindowUtils;
import unnamed.PadLayoutUtils;
import unnamed.ResUtils;

public abstract class CommonBottomSheetDialogFragment extends BottomSheetDialogFragment
        implements ConfigChangeManager.ConfigChangeCallback {
    private static final String TAG = "Purchase_CommonBottomSheetDialogFragment";

    /**
     * Recomputed by updateSidePadding from the current screen type and applied to the left and
     * right padding only.
     */
    public int sidePadding = 0;

    /**
     * Stays null when there is no context at onCreate, which is why onConfigurationChanged checks
     * it before notifying.
     */
    public ConfigChangeManager configChangeNotifier;

    public enum FragmentType {
        SINGLE_CHAPTER, BATCH_CHAPTERS, WHOLE_BOOK_FOR_DETAIL, WHOLE_BOOK_FOR_READER, RULE, COUPON_SELECTION
    }

    public abstract FragmentType getFragmentType();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createConfigChangeNotifier();
        updateSidePadding();
    }

    @Override
    public void onResume() {
        super.onResume();
        ImmersiveUtils.setStatusBarTranslucent(getDialog().getWindow());
        setNavigationBar();
        applyPadding();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig == null) {
            return;
        }
        // The dp values from the configuration are converted to pixels and stored before the bar
        // and padding steps run, so setDynamicHeight later reads the window size from this change.
        ScreenUtils.setMultiWindowWidth(ResUtils.dp2Px(getContext(), newConfig.screenWidthDp));
        ScreenUtils.setMultiWindowHeight(ResUtils.dp2Px(getContext(), newConfig.screenHeightDp));
        // 设置导航栏透明与否
        setNavigationBar();
        applyPadding();
        // 配置修改需要通知观察者
        if (configChangeNotifier != null) {
            configChangeNotifier.notifyConfigChange(newConfig);
        }
    }

    /**
     * This and the next three callbacks do nothing here; a subclass overrides the ones it needs.
     */
    @Override
    public void onLocaleChange(Locale locale) {
    }

    @Override
    public void onOrientationChange(int newOrientation) {
    }

    @Override
    public void onNightModeChange(int newNightMode) {
    }

    @Override
    public void onFontScaleChange(float newFontScale) {
    }

    /**
     * Defers to the interface's default implementation instead of leaving it empty.
     */
    @Override
    public void onScreenTypeChanged(int newScreenType) {
        ConfigChangeManager.ConfigChangeCallback.super.onScreenTypeChanged(newScreenType);
    }

    @Override
    public void onScreenSizeChanged(int newScreenWidth, int newScreenHeight) {
        ConfigChangeManager.ConfigChangeCallback.super.onScreenSizeChanged(newScreenWidth, newScreenHeight);
    }

    private void createConfigChangeNotifier() {
        // Without a context no manager is created, so configuration changes are still handled in
        // this fragment but not forwarded.
        if (getContext() != null) {
            configChangeNotifier = new ConfigChangeManager(getContext(), this);
        }
    }

    private void applyPadding() {
        // Padding is recomputed before it is applied because the screen type can differ between
        // onCreate and a later resume or rotation.
        updateSidePadding();
        View rootView = getView();
        if (rootView != null) {
            // Only the horizontal padding is replaced; the existing top and bottom padding is
            // kept.
            rootView.setPadding(sidePadding, rootView.getPaddingTop(), sidePadding,
                    rootView.getPaddingBottom());
        }
    }

    // 屏幕类型 1 为平板，2 为 pad，其他无侧边距
    private void updateSidePadding() {
        switch (ScreenUtils.getScreenType(getActivity())) {
            case 1:
                sidePadding = PadLayoutUtils.getTabletWidth(1, 1);
                break;
            case 2:
                sidePadding = PadLayoutUtils.getPadWidth(1, 1);
                break;
            default:
                sidePadding = 0;
                break;
        }
    }

    /**
     * 设置导航栏颜色。 手机竖屏使用底部弹窗颜色，其他状态都设置为透明
     */
    private void setNavigationBar() {
        // When the navigation bar is hidden, its colour is left untouched.
        if (ScreenUtils.isNaviBarHide()) {
            return;
        }

        // Only screen type 0 in portrait gets the bottom dialog colour; type 0 in landscape and
        // any other type in either orientation get transparent.
        if (ScreenUtils.getScreenType(getActivity()) == 0
                && ScreenUtils.isPortrait()) {
            ImmersiveUtils.setDialogNavigationBarColor(getDialog(), R.color.reader_harmony_bottom_dialog);
        } else {
            ImmersiveUtils.setDialogNavigationBarColor(getDialog(), R.color.transparent);
        }
    }

    /**
     * 设置dialog动态高度(考虑分屏模式和横屏)
     *
     * @param bookBuyBottomLayout 动态设置bookBuyBottomLayout
     * @param matchHeight 传进来的固定matchHeight
     */
    public void setDynamicHeight(View bookBuyBottomLayout, int matchHeight) {
        int dynamicHeight;
        // In multi-window mode the stored window height is used, with the status bar height added
        // in landscape. Otherwise the display height is used, with the status bar height
        // subtracted in landscape.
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
        Logger.i(TAG, "setDynamicHeight, dynamicHeight: " + dynamicHeight);
        // The height is changed in place on the view's existing params object; with any other
        // LayoutParams type nothing is changed.
        if (bookBuyBottomLayout != null && bookBuyBottomLayout.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bookBuyBottomLayout.getLayoutParams();
            // The smaller usable height wins. With dynamicHeight 1800 and matchHeight 2000 the
            // height becomes 1800; with 2400 and 2000 it becomes 2000; with matchHeight 0 or less
            // and dynamicHeight not below it, the height stays as it was.
            if (dynamicHeight < matchHeight) {
                Logger.i(TAG, "setDynamicHeight, dynamicHeight < matchHeight, newHeight: " + dynamicHeight);
                params.height = dynamicHeight;
            } else if (matchHeight > 0) {
                Logger.i(TAG, "setDynamicHeight, matchHeight > HEIGHT_NOT_SET, newHeight: " + matchHeight);
                params.height = matchHeight;
            } else {
                Logger.d(TAG, "setDynamicHeight, not need set dynamicHeight!");
            }
        }
    }
}
