/*
 * Drawer layout that, while its end-side drawer is open, asks its parent not to intercept touches,
 * so drags stay inside the drawer.
 */
package com.huawei.reader.content.impl.category.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * 抽屉打开时禁止父布局拦截触摸事件的 DrawerLayout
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
        // The request is repeated on every down and move event because a ViewGroup clears it at
        // each new gesture. Once the drawer closes, no more requests are made.
        if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) && isDrawerOpen(Gravity.END)) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }

        return super.dispatchTouchEvent(ev);
    }
}
