/*
 * Slides a bottom view with ViewLocationAnimator as the bottom sheet scale changes. The animator
 * is created on the first sheet change from the view's current height, so the target y is one view
 * height plus the divider line height. Only scale 1 and above, and exactly 0, move the animator.
 */
package com.huawei.reader.content.impl.detail.base.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.huawei.reader.content.impl.detail.base.view.BookDetailBottomSheetLayout;
import com.huawei.reader.listen.R;

import unnamed.ResUtils;
import unnamed.ViewLocationAnimator;

public class BottomBehavior extends BaseDependsBottomSheetLayoutBehavior<View> {
    /**
     * Created lazily, so the target y uses the view height measured at the first sheet change and
     * is not recomputed afterwards.
     */
    public ViewLocationAnimator bottomAnimator;

    public BottomBehavior() {
    }

    public BottomBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull View v, @NonNull BookDetailBottomSheetLayout bottomSheet, float scale) {
        if (bottomAnimator == null) {
            bottomAnimator = new ViewLocationAnimator(v, new float[]{0, // x
                    v.getHeight() + ResUtils.getDimensionPixelSize(R.dimen.reader_divider_line_height),// y
                    1, // scaleX
                    1 // scaleY
            });
        }
        if (scale >= 1) {
            float adjustScale = scale - 1.0f;
            // Maps the part of the scale above 1 through getFastValue from 0 to 1 with factor 0.6,
            // so sheet scale 1 gives animator scale 0.
            bottomAnimator.setScale(ViewLocationAnimator.getFastValue(0, 1, 0.6f, adjustScale));
        } else if (scale == 0) {
            // Scales between 0 and 1, not counting 0, leave the animator at its last value; only
            // exactly 0 resets it.
            bottomAnimator.setScale(0);
        }
        return false;
    }
}
