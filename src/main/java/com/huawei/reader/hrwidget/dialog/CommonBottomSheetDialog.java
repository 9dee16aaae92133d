/*
 * Shows a bottom sheet whose peek height comes from measuring its content against the current
 * window size, or from a value the caller supplies. Each call to onStart, refreshHeight or
 * getDialogPeekHeight runs adjustHeight. It measures the content, takes the BottomSheetBehavior of
 * the content's parent, applies the peek height, installs a callback that snaps drags back to
 * collapsed, and pins the sheet to the top centre. The content view is captured only in the
 * setContentView overrides, so one of them must run before any height adjustment.
 */
package com.huawei.reader.hrwidget.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.huawei.reader.hrwidget.utils.ScreenUtils;

import unnamed.CastUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.MultiWindowUtils;
import unnamed.NightModeUtils;
import unnamed.ResUtils;
import unnamed.DeviceBrandInfo;

/**
 * 公共底部弹框
 */
public class CommonBottomSheetDialog extends BottomSheetDialog {

    /**
     * Zero marks "no custom peek height"; only values above it replace the measured height in
     * updatePeekHeight.
     */
    public static final int DEFAULT_PEEK_HEIGHT = 0;

    public View contentView;

    /**
     * Set through refreshHeight(int); a value of zero or below falls back to the content's
     * measured height.
     */
    public int customPeekHeight = DEFAULT_PEEK_HEIGHT;

    /**
     * Assigned in adjustHeight once the content's parent is found, and read by updatePeekHeight
     * and the drag callback.
     */
    public BottomSheetBehavior<View> behavior;

    public CommonBottomSheetDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Measures with AT_MOST specs bounded by the full display, or by the cached multi-window size,
     * so the content never measures larger than the space it can occupy.
     */
    private void adjustHeight() {
        Logger.i("HRWidget_CommonBottomSheetDialog", "setHeight");
        if (contentView == null) {
            Logger.e("HRWidget_CommonBottomSheetDialog", "setHeight mContentView is null");
            return;
        }
        int windowWidth;
        int windowHeight;
        if (!MultiWindowUtils.isInMultiWindowMode()) {
            windowWidth = ScreenUtils.getDisplayWidth();
            windowHeight = ScreenUtils.getDisplayHeight();
        } else {
            windowWidth = ScreenUtils.getMultiWindowWidth();
            windowHeight = ScreenUtils.getMultiWindowHeight();
            // 多窗口尺寸未赋值时，按当前配置重新计算
            if (windowWidth == 0 || windowHeight == 0) {
                Logger.i("HRWidget_CommonBottomSheetDialog", "multiWindow width or height error, reset them!");
                Configuration configuration = getContext().getResources().getConfiguration();
                if (configuration != null) {
                    // Converts the configuration's dp sizes to pixels and caches them, so later
                    // calls read the stored size instead of recomputing.
                    windowWidth = ResUtils.dp2Px(getContext(), configuration.screenWidthDp);
                    windowHeight = ResUtils.dp2Px(getContext(), configuration.screenHeightDp);
                    ScreenUtils.setMultiWindowWidth(windowWidth);
                    ScreenUtils.setMultiWindowHeight(windowHeight);
                }
            }
        }

        //设置宽
        int widthSpec = View.MeasureSpec.makeMeasureSpec(windowWidth, View.MeasureSpec.AT_MOST);
        //设置高
        int heightSpec = View.MeasureSpec.makeMeasureSpec(windowHeight, View.MeasureSpec.AT_MOST);
        // Fills getMeasuredHeight, which updatePeekHeight uses when no custom peek height is set.
        contentView.measure(widthSpec, heightSpec);

        // The behaviour lives on the sheet container that holds the content, not on the content
        // itself; with no container the method stops before touching behavior.
        View parent = CastUtils.cast(contentView.getParent(), View.class);
        if (parent == null) {
            Logger.e("HRWidget_CommonBottomSheetDialog", "setHeight parent is null");
            return;
        }
        behavior = BottomSheetBehavior.from(parent);
        updatePeekHeight();
        behavior.setBottomSheetCallback(bottomSheetCallback);

        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
        // Top gravity combined with horizontal centring keeps the sheet centred even when the
        // measured content is narrower than the window.
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        parent.setLayoutParams(params);
    }

    /**
     * Needs behavior already set by adjustHeight. Example: customPeekHeight 600 gives a peek of
     * 600, while 0 or -1 gives the content's measured height.
     */
    public void updatePeekHeight() {
        if (customPeekHeight > DEFAULT_PEEK_HEIGHT) {
            behavior.setPeekHeight(customPeekHeight);
        } else {
            if (contentView == null) {
                Logger.e("HRWidget_CommonBottomSheetDialog", "setPeekHeight mContentView is null");
                return;
            }
            behavior.setPeekHeight(contentView.getMeasuredHeight());
        }
    }

    /**
     * Recomputes first so the value matches the current window. Returns 0 only if no adjustment
     * has ever found the content and its parent; otherwise it returns the last peek height set.
     */
    public int getDialogPeekHeight() {
        adjustHeight();
        if (behavior != null) {
            return behavior.getPeekHeight();
        }
        return 0;
    }

    /**
     * 隐藏状态栏
     */
    public void hideStatusBar() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        Logger.i("HRWidget_CommonBottomSheetDialog", "hideStatusBar!");
        // The window is made non-focusable just while the system UI flags change, and focusable
        // again right after.
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            //背景昏暗度
            params.dimAmount = 0.2f;
            window.setAttributes(params);
            // Window animations are switched off (0) unless DeviceBrandInfo.isMVersion reports
            // true.
            if (!DeviceBrandInfo.isMVersion()) {
                Logger.i("HRWidget_CommonBottomSheetDialog", "onCreate, isMVersion == false");
                window.setWindowAnimations(0);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Outside touches never cancel this dialog. The height is recomputed on every start, so it
        // follows window size changes between shows.
        setCanceledOnTouchOutside(false);
        adjustHeight();

        // 夜间模式且系统非深色模式时切换弹框夜间样式
        if (NightModeUtils.isNightMode() && !ScreenUtils.isDarkMode()) {
            NightModeUtils.switchNightDialog(getWindow(), getContext());
        }
    }

    @Override
    public void setContentView(@NonNull View view) {
        super.setContentView(view);
        // Both overloads record the view, so that adjustHeight has something to measure.
        this.contentView = view;
    }

    @Override
    public void setContentView(@NonNull View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.contentView = view;
    }

    public void refreshHeight() {
        adjustHeight();
    }

    /**
     * The stored value persists for later starts; passing 0 returns to the measured height.
     */
    public void refreshHeight(int customPeekHeight) {
        this.customPeekHeight = customPeekHeight;
        adjustHeight();
    }

    public BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            // Each move into the dragging state is immediately reset to collapsed, which holds the
            // sheet at its peek height.
            if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            Logger.i("HRWidget_CommonBottomSheetDialog", "BottomSheetCallback onSlide");
        }
    };
}
