package com.torbedor.iReader.cartoon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.torbedor.iReader.tools.LOG;

import unnamed.OverScrollListener2;

/**
 * The pager of the comic reader in page mode (the other mode is CartoonListView).
 * <p>
 * Adds to ViewPager: pageLeft() / pageRight() (previous / next page, animated, used by the
 * volume keys), and an OverScrollListener2 told when the user swipes (or pages) past the first
 * or the last page, so the reader can show "first chapter" or open the next chapter.
 * Exceptions of the image pages during touch handling (e.g. a recycled bitmap) are logged, not
 * thrown.
 */
public class CartoonViewPager extends ViewPager {

    /** The listener ActivityCartoon implements; same callbacks as ViewPager's. */
    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }

    public OverScrollListener2 mOverScrollListener;
    private float mDownX;
    private final int mOverScrollDistance;

    public CartoonViewPager(Context context) {
        this(context, null);
    }

    public CartoonViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mOverScrollDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 3;
    }

    public void setOverScrollListener(OverScrollListener2 listener) {
        mOverScrollListener = listener;
    }

    private int getPageCount() {
        PagerAdapter adapter = getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    /**
     * Goes to the previous page; on the first page, reports overScrollFirstPage.
     */
    public boolean pageLeft() {
        int current = getCurrentItem();
        if (current > 0) {
            setCurrentItem(current - 1, true);
            return true;
        }
        if (mOverScrollListener != null) {
            mOverScrollListener.overScrollFirstPage();
        }
        return false;
    }

    /**
     * Goes to the next page; on the last page, reports overScrollLastPage.
     */
    public boolean pageRight() {
        int current = getCurrentItem();
        if (current < getPageCount() - 1) {
            setCurrentItem(current + 1, true);
            return true;
        }
        if (mOverScrollListener != null) {
            mOverScrollListener.overScrollLastPage();
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            LOG.e(e);
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
                checkOverScroll(ev.getX() - mDownX);
                break;
            default:
                break;
        }
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            LOG.e(e);
            return false;
        }
    }

    private void checkOverScroll(float dx) {
        if (mOverScrollListener == null || getPageCount() == 0) {
            return;
        }
        int current = getCurrentItem();
        if (current == 0 && dx > mOverScrollDistance) {
            mOverScrollListener.overScrollFirstPage();
        } else if (current == getPageCount() - 1 && dx < -mOverScrollDistance) {
            mOverScrollListener.overScrollLastPage();
        }
    }
}
