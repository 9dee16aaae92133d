/*
 * Lets a RecyclerView scroll inside a vertically scrolling parent that implements
 * ScrollCapability, such as NestedScrollingLayout. It reports that it can still scroll vertically
 * while its parent can still move in that direction, so nested-scroll gestures keep reaching the
 * parent's pre-scroll handling even when the list itself is at an end. changedSize lets the parent
 * resize the list from the screen height and the list's own top.
 */
package com.huawei.reader.user.impl.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.ScrollCapability;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 用于CoordinatorOverScrollView嵌套滚动的Recyclerview控件。
 *
 */
public class CoordinatorOverScrollRecyclerView extends RecyclerView {
    public CoordinatorOverScrollRecyclerView(@NonNull Context context) {
        super(context);
    }

    public CoordinatorOverScrollRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CoordinatorOverScrollRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A direction above 0 means content moving up: the answer is true while the parent can still
     * scroll up, and only after that is the list's own check used. A direction below 0 does the
     * same with canScrollDown.
     */
    @Override
    public boolean canScrollVertically(int direction) {
        ViewParent viewParent = getParent();
        if (direction > 0) {
            if (viewParent instanceof ScrollCapability) {
                // 上滑
                if (((ScrollCapability) viewParent).canScrollUp()) {
                    // parent view还能上滑
                    return true;
                }
                else {
                    return super.canScrollVertically(direction);
                }
            }
        }
        else if (direction < 0) {
            if (viewParent instanceof ScrollCapability) {
                // 下滑
                if (((ScrollCapability) viewParent).canScrollDown()) {
                    // parent view还能下滑
                    return true;
                }
                else {
                    return super.canScrollVertically(direction);
                }
            }
        }
        // Direction 0, or a parent that is not a ScrollCapability, ends here and checks the list
        // itself: direction 0 checks the upward direction (-1), as NestedScrollingLayout's
        // pre-scroll expects, and any other direction is checked as requested.
        return super.canScrollVertically(direction == 0 ? -1 : direction);
    }

    /**
     * 设置本控件高度信息 控件高度根据入参以及控件距离顶部top的距离动态确定
     *
     * @param screenHeight 屏幕高度
     * @param value N栏的高度
     */
    public void changedSize(int screenHeight, int value) {
        ViewGroup.LayoutParams layoutParams = ViewUtils.getLayoutParams(this, ViewGroup.LayoutParams.class);
        // Example: screenHeight 2000, top 400 and value 150 give 1750; with MarginLayoutParams and
        // a bottomMargin of 50, the stored height is 1700. Params are written only when they exist
        // and their height differs from the computed value, which avoids a needless relayout.
        int height = screenHeight - getTop() + value;
        if ((layoutParams != null) && (layoutParams.height != height)) {
            layoutParams.height = layoutParams instanceof ViewGroup.MarginLayoutParams
                ? height - ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin : height;
            setLayoutParams(layoutParams);
        }
    }
}
