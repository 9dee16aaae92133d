/*
 * A ViewPager whose swipe paging can be switched off. While noScroll is set, it neither intercepts
 * nor handles touches, so gestures pass to its children and pages change only through code.
 */
package fm.qingting.customize.huaweireader.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager {
    /**
     *  是否可以进行左右滑动的开关
     */
    public boolean noScroll = false;


    public NoScrollViewPager(@NonNull Context context) {
        this(context, null);
    }

    public NoScrollViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }



    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
         // Returning false leaves the gesture to child views instead of letting the pager claim a
         // drag.
         if (noScroll) return false;
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
         if (noScroll) return false;
        return super.onTouchEvent(ev);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    /***
     * 设置禁用左右滑动
     */
    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }
}
