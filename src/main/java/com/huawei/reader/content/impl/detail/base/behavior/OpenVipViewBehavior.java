/*
 * Keeps an OpenVipView attached just above the bottom sheet and fades it as the sheet moves.
 * onLayoutChild places it above the first dependency that the parent reports. On each sheet change
 * updateVipViewPosition moves it so that its bottom meets the sheet top and sets its clickability
 * and alpha. The class extends the base without a type argument, so it casts the child to
 * OpenVipView itself.
 */
package com.huawei.reader.content.impl.detail.base.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.huawei.reader.content.impl.detail.base.view.BookDetailBottomSheetLayout;
import com.huawei.reader.content.impl.detail.base.view.OpenVipView;

import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ViewLocationAnimator;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class OpenVipViewBehavior extends BaseDependsBottomSheetLayoutBehavior {
    public OpenVipViewBehavior() {
    }

    public OpenVipViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The offset is the sheet top minus the view's current bottom, so calling it again at the same
     * sheet position moves the view by 0.
     */
    public boolean updateVipViewPosition(@NonNull CoordinatorLayout parent, @NonNull OpenVipView openVipView, @NonNull BookDetailBottomSheetLayout bottomSheet, float scale) {
        // 让vip视图的底部紧贴底部面板的顶部
        ViewCompat.offsetTopAndBottom(openVipView, bottomSheet.getTop() - openVipView.getHeight() - openVipView.getTop());
        // The view only accepts clicks at the resting scale of exactly 1.0.
        openVipView.setClickable(scale == 1.0f);
        // Above 1 the alpha falls from 1 towards 0 through getFastValue with factor 0.8, and below
        // 1 it rises from 0 towards 1 through getSlowValue, so it is fully visible near scale 1.
        openVipView.setAlpha(scale >= 1.0f ? ViewLocationAnimator.getFastValue(1.0f, 0.0f, 0.8f, scale - 1.0f) : ViewLocationAnimator.getSlowValue(0.0f, 1.0f, 0.8f, scale));
        return false;
    }

    @Override
    public boolean dependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull BookDetailBottomSheetLayout dependency, float scale) {
        return updateVipViewPosition(parent, (OpenVipView) child, dependency, scale);
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull View child, int layoutDirection) {
        // The cast makes Java pick the OpenVipView overload below, not this method again.
        return onLayoutChild(parent, (OpenVipView) child, layoutDirection);
    }

    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull OpenVipView child, int layoutDirection) {
        // CollectionUtils.getListElement gives null when there is no first dependency, and the
        // layout step below is then skipped.
        View dependency = CollectionUtils.getListElement(parent.getDependencies(child), 0);
        ViewGroup.MarginLayoutParams params = ViewUtils.getLayoutParams(child, ViewGroup.MarginLayoutParams.class);
        if (dependency != null && params != null) {
            // Uses the left margin as the x offset and puts the view's bottom on the dependency's
            // top.
            child.layout(params.leftMargin, dependency.getTop() - child.getMeasuredHeight(),
                    child.getMeasuredWidth() + params.leftMargin, dependency.getTop());
        }
        // Returns true even when the layout was skipped, so CoordinatorLayout does not lay out the
        // child on that pass either.
        return true;
    }
}
