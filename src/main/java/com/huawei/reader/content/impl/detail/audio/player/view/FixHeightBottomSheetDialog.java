/*
 * Bottom sheet dialog that, each time it starts, sets its collapsed height to fit its content and
 * pins the sheet to the top centre of its container. Both setContentView overloads record the view
 * so fixHeight can reach the sheet that wraps it. Night styling is applied afterwards when the app
 * is in night mode but the system is not in dark mode.
 */
package com.huawei.reader.content.impl.detail.audio.player.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.huawei.reader.hrwidget.utils.ScreenUtils;

import com.huawei.hvi.ability.component.log.Logger;
import unnamed.NightModeUtils;

public class FixHeightBottomSheetDialog extends BottomSheetDialog {

    public View contentView;

    public FixHeightBottomSheetDialog(@NonNull Context context) {
        super(context);
    }

    public FixHeightBottomSheetDialog(@NonNull Context context, int theme) {
        super(context, theme);
    }

    /**
     * 当该弹窗展示时，对弹窗布局进行一些固定高度的适配
     */
    public void fixHeight() {
        if (contentView == null) {
            Logger.w("Content_FixHeightBottomSheetDia", "fixHeight: content view is null return");
            return;
        }

        View parent = (View) contentView.getParent();

        // BottomSheetBehavior.from throws if this parent is not a CoordinatorLayout child that
        // carries a bottom sheet behavior, so the content view must already sit inside the sheet.
        BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);

        // 让contentView去计算自己的大小
        contentView.measure(0, 0);

        // 以内容高度作为折叠时的高度
        behavior.setPeekHeight(contentView.getMeasuredHeight());

        // 布局进行一个向上的适配
        CoordinatorLayout.LayoutParams layoutParams =
                (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
        // Changing the gravity and setting the params again makes the change take effect on the
        // next layout pass.
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        parent.setLayoutParams(layoutParams);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Called on every start, so the peek height follows content that changed while the dialog
        // was hidden.
        fixHeight();
        // 夜间模式但非系统深色模式时，切换弹窗为夜间样式
        if (NightModeUtils.isNightMode() && !ScreenUtils.isDarkMode()) {
            NightModeUtils.switchNightDialog(getWindow(), getContext());
        }
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.contentView = view;
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.contentView = view;
    }
}
