/*
 * A ViewPager whose paging can be switched off, and which also tracks a vertical translation for a
 * collapsing top tab area. Paging input is dropped while scrolling is disabled, or while the
 * app-wide flag read by APP.getEnableScrollToRigh is off and no child has claimed its own
 * scrolling. setScrollTo, setOffset and setIsCanSpread update mScroll, mOffset and mIsCanSpread,
 * and resetTranslationY turns them into translationY.
 */
package com.torbedor.iReader.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.reject.VersionCode;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

public class InterceptScrollViewPager extends ViewPager {

    public boolean mScrollEnabled = true;
    public int mScrollTag;
    public float mScroll;
    public float mOffset;
    public boolean mIsCanSpread = true;
    public boolean mIsChildDealScrollBySelf;
    public Object mChildDealScrollBySelf;

    public InterceptScrollViewPager(Context context) {
        super(context);
        init(context);
    }

    @Override
    public boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params, boolean preventRequestLayout) {
        return super.addViewInLayout(child, index, params, preventRequestLayout);
    }

    @Override
    public void attachViewToParent(View child, int index, ViewGroup.LayoutParams params) {
        super.attachViewToParent(child, index, params);
    }

    @Override
    public boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // Unless a child has claimed its own scrolling, reports no scrollable child, so a
        // horizontal drag over scrollable content still pages.
        if (mIsChildDealScrollBySelf) {
            return super.canScroll(v, checkV, dx, x, y);
        }
        return false;
    }

    @Override
    public void detachViewFromParent(View child) {
        super.detachViewFromParent(child);
    }

    private void init(Context context) {
        // Top scroll limit of 50 dp less one pixel, e.g. 149 px at a density of 3.
        mScrollTag = Util.dipToPixel(getResources(), 50) - 1;
    }

    public InterceptScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setScrollEnabled(boolean enabled) {
        mScrollEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent arg0) {
        if (!mScrollEnabled) {
            return false;
        }
        // While the flag is off, no gesture is intercepted, and any event other than a move turns
        // the flag back on, so the block ends with the current gesture.
        if (!APP.getEnableScrollToRigh() && !mIsChildDealScrollBySelf) {
            if (arg0.getAction() != MotionEvent.ACTION_MOVE) {
                APP.setEnableScrollToRight(true);
            }
            return false;
        }
        try {
            // Exceptions from ViewPager's own handling are logged and the event is reported as
            // unhandled.
            return super.onInterceptTouchEvent(arg0);
        } catch (Throwable e) {
            LOG.e(e);
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent arg0) {
        if (!mScrollEnabled) {
            return false;
        }
        // While blocked, events are consumed without paging, and only the up event reaches
        // ViewPager so it can close out its gesture state.
        if (!APP.getEnableScrollToRigh() && !mIsChildDealScrollBySelf) {
            if (arg0.getAction() != MotionEvent.ACTION_MOVE) {
                APP.setEnableScrollToRight(true);
                if (arg0.getAction() == MotionEvent.ACTION_UP) {
                    return super.onTouchEvent(arg0);
                }
            }
            return true;
        }
        try {
            return super.onTouchEvent(arg0);
        } catch (Throwable e) {
            LOG.e(e);
            return false;
        }
    }

    @VersionCode(770)
    public void setChildDealScrollBySelf(boolean isChildDealScrollBySelf, Object childView) {
        mIsChildDealScrollBySelf = isChildDealScrollBySelf;
        mChildDealScrollBySelf = childView;
    }

    public void setIsCanSpread(boolean isCanSpread) {//设置topTab是否展开
        mIsCanSpread = isCanSpread;
        // Spreading resets the tracked scroll, so a later collapse starts from 0.
        if (isCanSpread) {
            mScroll = 0;
        }
        resetTranslationY();
    }

    public void setOffset(float offset) {//设置展开offset
        mOffset = offset;
        // A negative offset, or any offset while collapsed, is stored but not applied.
        if (offset >= 0 && mIsCanSpread) {
            setTranslationY(offset);
        }
    }

    public boolean isScrollTop(){//判断top滑动位置是否未到达mScrollTag
        if(!mIsCanSpread){
            // True only while collapsed and the scroll is still below mScrollTag.
            return !(mScroll >= mScrollTag);
        }
        return false;
    }

    public void setScrollTo(float scroll) {//设置top滑动位置
        mScroll = scroll;
        // Clamps to 0..mScrollTag, and reaching the limit switches to the spread state with the
        // offset pinned there: 200 on a 149 limit gives mScroll = mOffset = 149.
        if (mScroll < 0) {
            mScroll = 0;
        }
        if (mScroll >= mScrollTag) {
            mScroll = mScrollTag;
            mOffset = mScrollTag;
            mIsCanSpread = true;
        }
        resetTranslationY();
    }

    public float getOffset() {//获取当前的offset
        if (mOffset > 0 && mIsCanSpread) {
            return mOffset;
        }
        if (mScroll > 0 && !mIsCanSpread) {
            return mScroll;
        }
        return 0;
    }

    private void resetTranslationY() {
        // Spread uses mOffset and collapsed uses mScroll, each only when positive; otherwise the
        // pager sits at 0.
        if (mOffset > 0 && mIsCanSpread) {
            setTranslationY(mOffset);
        } else if (mScroll > 0 && !mIsCanSpread){
            setTranslationY(mScroll);
        } else {
            setTranslationY(0);
        }
    }

    public boolean isCanSpread() {
        return mIsCanSpread;
    }

    public float getScrollOffset() {
        if (!mIsCanSpread) {
            return mScroll;
        }
        return 0;
    }
}
