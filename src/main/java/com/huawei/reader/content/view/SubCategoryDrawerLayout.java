/*
 * DrawerLayout that, while its end-side drawer is open, asks its parent not to intercept down and
 * move touches, so gestures inside the open drawer stay with it and are not taken by a scrolling
 * ancestor.
 */
package com.huawei.reader.content.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * 子级目录DrawerLayout
 *
 */
public class SubCategoryDrawerLayout extends DrawerLayout {

    public SubCategoryDrawerLayout(@NonNull Context context) {
        this(context, null);
    }

    public SubCategoryDrawerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubCategoryDrawerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // Only down and move are checked; the request holds for the rest of the gesture, and the
        // parent clears it again at the next down event.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            if (isDrawerOpen(Gravity.END)) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
