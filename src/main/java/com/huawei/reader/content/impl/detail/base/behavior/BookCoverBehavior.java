/*
 * Common cover behavior for book detail headers. On each bottom sheet change it passes the raw
 * scale to an optional title bar and sets the header detail alpha. Above 1 the alpha fades out
 * through ViewLocationAnimator.getFastValue, and below 1 it follows the scale, with 0.5 as the
 * lowest value. onMultiWindowModeChanged does nothing here, and subclasses override it.
 */
package com.huawei.reader.content.impl.detail.base.behavior;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.huawei.reader.content.impl.detail.base.view.BaseDetailTopView;
import com.huawei.reader.content.impl.detail.base.view.BookDetailBottomSheetLayout;
import com.huawei.reader.content.impl.detail.base.view.BookDetailTitleBarView;

import unnamed.ViewLocationAnimator;

public class BookCoverBehavior<V extends BaseDetailTopView> extends BaseDependsBottomSheetLayoutBehavior<V> {
    /**
     * Optional; it is set through setOtherBehavior and receives every scale unchanged.
     */
    public BookDetailTitleBarView titleBar;

    public BookCoverBehavior() {
    }

    public BookCoverBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull V v, @NonNull BookDetailBottomSheetLayout bottomSheet, float scale) {
        if (titleBar != null) {
            titleBar.setScale(scale);
        }
        if (scale >= 1) {
            // 形成透明渐变的效果
            v.setDetailAlpha(ViewLocationAnimator.getFastValue(1.0f, 0.0f, 0.3f, scale - 1.0f));
        } else {
            // 这里不能设置为零值
            if (scale < 0.5f) {
                // Keeps the alpha at 0.5 or higher, so a scale of 0.2 still shows the details at
                // half opacity.
                scale = 0.5f;
            }
            v.setDetailAlpha(scale);
        }
        return false;
    }

    /**
     * Stores the title bar that later dependentViewChanged calls update; passing null turns those
     * updates off.
     */
    public void setOtherBehavior(BookDetailTitleBarView titleBarView) {
        titleBar = titleBarView;
    }

    public void onMultiWindowModeChanged() {
        // 子类可以自己实现
    }
}
