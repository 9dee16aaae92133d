/*
 * Pager whose page-change scroll duration can be fixed. setDuration swaps ViewPager's private
 * mScroller field, by reflection, for a DurationScroller that ignores the duration callers pass
 * and always uses its own. Failures are logged and leave the pager's existing scroller in place.
 */
package com.huawei.reader.hrwidget.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

import unnamed.AppLog2;
import unnamed.ReflectUtils2;

public class SmoothViewPager extends RtlViewPager {

    private static final String TAG = "HRWidget_SmoothViewPager";

    public Context context;

    public SmoothViewPager(@NonNull Context context) {
        this(context, null);
    }

    public SmoothViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setDuration(int duration) {
        // Zero or negative durations return before any reflection, keeping the current scroller.
        if (duration <= 0) {
            return;
        }
        try {
            // Looked up on ViewPager.class because the field is declared there, not on this
            // subclass.
            Field mScrollerField = ReflectUtils2.getDeclaredField(ViewPager.class, "mScroller");
            ReflectUtils2.setAccessible(mScrollerField, true);

            DurationScroller mScroller = new DurationScroller(context, new DecelerateInterpolator());

            mScrollerField.set(this, mScroller);
            mScroller.setDuration(duration);
        } catch (RuntimeException e) {
            AppLog2.e(TAG, "setDuration error", e);
        } catch (Exception ex) {
            AppLog2.e(TAG, "set time error");
        }
    }

    public static class DurationScroller extends Scroller {

        /**
         * Duration in milliseconds used for every scroll; 500 unless setDuration changes it.
         */
        public int duration = 500;

        public DurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Both overloads substitute the stored duration: with 800 set, a call asking for 200
            // still runs for 800.
            super.startScroll(startX, startY, dx, dy, this.duration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, duration);
        }
    }
}
