/*
 * Scales the audio player view and switches it between visible and invisible from the bottom sheet
 * scale that the base class passes in. It uses the same 1.6 threshold and scale - 1 mapping as the
 * chapter view, so the two appear and disappear together.
 */
package com.huawei.reader.content.impl.detail.base.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.huawei.reader.content.impl.detail.base.view.BookDetailBottomSheetLayout;

import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 通过此behavior来控制player 界面的缩放和可见性
 *
 */
public class AudioPlayerViewBehavior extends BaseDependsBottomSheetLayoutBehavior<View> {
    public AudioPlayerViewBehavior() {
        super();
    }

    public AudioPlayerViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull View v, @NonNull BookDetailBottomSheetLayout bottomSheet, float scale) {
        // A scale of 1.8 shows the player at 0.8 size, and any scale of 1.6 or less makes it
        // INVISIBLE, so it keeps its layout space; the old scale stays on the view while it is
        // hidden.
        float adjustScale = scale - 1.0f;
        if (adjustScale > 0.6f) {
            v.setScaleX(adjustScale);
            v.setScaleY(adjustScale);
        }
        ViewUtils.setVisibility(v, adjustScale > 0.6f ? View.VISIBLE : View.INVISIBLE);
        return false;
    }
}
