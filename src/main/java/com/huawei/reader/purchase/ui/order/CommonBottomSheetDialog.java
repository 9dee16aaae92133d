/*
 * A bottom-sheet dialog whose peek height is fixed either to a given value or to its content's
 * measured height, and which snaps back to collapsed whenever the user starts dragging.
 * setContentView records the content view; onStart and both refreshHeight methods run
 * adjustSheetHeight, which measures that view, takes the BottomSheetBehavior of its parent, sets
 * the peek height, registers the collapse callback and pins the sheet to the top centre. The
 * window gets a light dim, cannot be cancelled by touching outside, and follows night mode when
 * that is supported.
 */
package com.huawei.reader.purchase.ui.order;

import android.content.Context;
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

import com.huawei.hvi.ability.component.log.Logger;
import unnamed.NightModeUtils;
import unnamed.DeviceBrandInfo;

public class CommonBottomSheetDialog extends BottomSheetDialog {
    private static final String TAG = "Purchase_CommonBottomSheetDialog";

    /**
     * Recorded by both setContentView overloads; adjustSheetHeight does nothing while it is still
     * null.
     */
    public View mContentView;

    /**
     * 默认高度
     */
    public int peakHeight = 0;

    /**
     * BottomSheetDialog使用的behavior
     */
    public BottomSheetBehavior<View> mBottomSheetBehavior;

    public CommonBottomSheetDialog(@NonNull Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.dimAmount = 0.2f; // 背景灰度
            window.setAttributes(layoutParams);
            if (!DeviceBrandInfo.isMVersion()) {
                // Passing 0 clears the window's animation style, which happens only when
                // DeviceBrandInfo.isMVersion() is false.
                window.setWindowAnimations(0);
            }
        } else {
            Logger.e(TAG, "onCreate window is null");
        }
    }

    @Override
    public void setContentView(@NonNull View view) {
        super.setContentView(view);
        this.mContentView = view;
    }

    @Override
    public void setContentView(@NonNull View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        this.mContentView = view;
    }

    @Override
    public void onStart() {
        super.onStart();
        setCanceledOnTouchOutside(false);
        adjustSheetHeight();
        if (NightModeUtils.isSupportNightMode()) {
            NightModeUtils.switchNightDialog(getWindow(), getContext(), 0);
        }
    }

    public void refreshHeight() {
        adjustSheetHeight();
    }

    /**
     * Stores the new peek height so later refreshHeight() calls and onStart keep it; for example
     * refreshHeight(600) fixes the peek at 600 px even if the content measures 800.
     */
    public void refreshHeight(int newPeakHeight) {
        peakHeight = newPeakHeight;
        adjustSheetHeight();
    }

    /**
     * Returns 0 until adjustSheetHeight has run with a parent view, because the behavior is only
     * obtained there.
     */
    public int getDialogPeekHeight() {
        if (mBottomSheetBehavior != null) {
            return mBottomSheetBehavior.getPeekHeight();
        }

        Logger.w(TAG, "getDialogPeekHeight mBottomSheetBehavior is null");
        return 0;
    }

    private void adjustSheetHeight() {
        if (mContentView == null) {
            Logger.w(TAG, "mContentView is null");
            return;
        }
        // 计算内容高度，必须先设置，否则可能是0
        mContentView.measure(0, 0);
        if (mContentView.getParent() instanceof View) {
            View view = (View) mContentView.getParent();
            // BottomSheetBehavior.from throws IllegalArgumentException if the parent's layout
            // params are not CoordinatorLayout params carrying a BottomSheetBehavior.
            mBottomSheetBehavior = BottomSheetBehavior.from(view);
            if (peakHeight > 0) {
                mBottomSheetBehavior.setPeekHeight(peakHeight);
            } else {
                mBottomSheetBehavior.setPeekHeight(mContentView.getMeasuredHeight());
            }
            Logger.i(TAG, "getMeasuredHeight: " + mContentView.getMeasuredHeight() + ", height: " + peakHeight);
            // Replaces any callback set by an earlier call, so repeated refreshes do not stack
            // callbacks.
            mBottomSheetBehavior.setBottomSheetCallback(mBottomSheetCallback);
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) view.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            view.setLayoutParams(layoutParams);
        } else {
            Logger.w(TAG, "view is null");
        }
    }

    /**
     * Built during construction, so it already exists when onStart first registers it;
     * mBottomSheetBehavior is assigned before registration, so it is set whenever this callback
     * fires.
     */
    public BottomSheetBehavior.BottomSheetCallback mBottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            // 拖动时恢复为折叠状态
            if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {

        }
    };
}
