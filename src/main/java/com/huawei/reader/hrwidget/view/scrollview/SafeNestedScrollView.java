package com.huawei.reader.hrwidget.view.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.huawei.hvi.ability.component.log.Logger;

/**
 * NestedScrollView that drops a touch event instead of crashing when the framework's pointer
 * bookkeeping is out of step (an invalid pointer index raises IllegalArgumentException there).
 */
public class SafeNestedScrollView extends NestedScrollView {
    private static final String TAG = "HRWidget_SafeNestedScrollView";

    public SafeNestedScrollView(@NonNull Context context) {
        super(context);
    }

    public SafeNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SafeNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            Logger.w(TAG, "onInterceptTouchEvent: " + e.getMessage());
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            Logger.w(TAG, "onTouchEvent: " + e.getMessage());
            return false;
        }
    }
}
