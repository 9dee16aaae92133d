/*
 * ViewPager for folder pages. Through reflection it installs a ZYViewPagerScroller, so page
 * changes animate over 400 ms with a decelerate interpolator, and it never intercepts touch
 * events. Both constructors run the same setup.
 */
package com.torbedor.iReader.bookshelf.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;

import androidx.viewpager.widget.ViewPager;

import com.huawei.hwireader.R;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.ui.extension.view.ZYViewPagerScroller;

import java.lang.reflect.Field;

public class FolderViewPager extends ViewPager {
    public FolderViewPager(Context context) {
        super(context);
        init(context);
        initScroller(context);
    }

    public BookShelfFragment bookShelfFragment;
    public float touchX;

    private void init(Context context) {
    }

    public void setBookShelfFragment(BookShelfFragment fragment) {
        bookShelfFragment = fragment;
    }

    public ZYViewPagerScroller scroller;

    /**
     * Relies on the private mScroller field of androidx ViewPager. If the lookup or assignment
     * fails, the exception is logged and the default scroller stays.
     */
    private void initScroller(Context context) {
        try {
            // Replace ViewPager's private scroller to control the paging animation
            Field scroll = ViewPager.class.getDeclaredField("mScroller");
            scroll.setAccessible(true);
            scroller = new ZYViewPagerScroller(
                    context, AnimationUtils.loadInterpolator(context, R.anim.interpolator_decelerate));
            scroll.set(this, scroller);
            scroller.setZYDuration(400);

        } catch (Exception e) {
            LOG.e(e);
        }
    }

    /**
     * Touches still reach the child grids, so they keep their own scrolling and item clicks.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercept touches, so swiping does not change pages
        return false;
    }

    public FolderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        initScroller(context);
    }
}
