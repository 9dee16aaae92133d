/*
 * A ScrollView holding a header view and a body view that decides, on each move, whether to take
 * the touch gesture or leave it to the body. The setters supply the header, the body and a top
 * padding; without a body view, it falls back to the default ScrollView behaviour. The Y of
 * ACTION_DOWN is stored and compared with the Y of each ACTION_MOVE to get the drag direction.
 */
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.huawei.openalliance.ad.AdLogger;

public class LandPageScrollView extends ScrollView {
    public float downY;

    public int paddingTop;

    public Rect bodyRect = new Rect();

    public Rect headerRect = new Rect();

    public View headerView;

    public View bodyView;

    public LandPageScrollView(Context context) {
        super(context);
    }

    public LandPageScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LandPageScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private boolean isHeaderViewFullShown() {
        boolean result = isViewFullShown(headerView, headerRect);
        AdLogger.debug("LandPageScrollView", "isHeaderViewFullShown " + result);
        return result;
    }

    private boolean isViewFullShown(View view, Rect rect) {
        boolean result = false;
        if (view != null) {
            view.getLocalVisibleRect(rect);
            // The visible height is increased by paddingTop before comparing areas; for example,
            // width 100, visible height 180 and paddingTop 20 give 100 * 200 = 20000, which equals
            // a 100 by 200 view, so it counts as fully shown.
            int visioAreas = rect.width() * (rect.height() + paddingTop);
            result = visioAreas >= (view.getWidth() * view.getHeight());
        }
        return result;
    }

    private boolean isBodyViewFullShown() {
        boolean result = isViewFullShown(bodyView, bodyRect);
        AdLogger.debug("LandPageScrollView", "isBodyViewFullShown " + result);
        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // This local shadows the field and holds the current Y of the event, not the Y at press
        // time.
        float downY = e.getY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.downY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (bodyView == null) {
                    return super.onInterceptTouchEvent(e);
                }
                // 手指按下后滑动的距离
                int scrollYDis = (int) (downY - this.downY);
                // A negative distance means the finger moved up; once the body is fully shown,
                // returning false passes the scroll to the body.
                if (scrollYDis < 0) {// 上滑,判断bodyview是否全部显示出来
                    if (isBodyViewFullShown()) {
                        return false;
                    }
                } else if (scrollYDis > 0) {
                    //当前bodyView全部显示
                    if (isBodyViewFullShown()) {
                        // canScrollVertically(-1) being false means the body is already at its
                        // top, so the outer view may take the downward drag.
                        if (!bodyView.canScrollVertically(-1)) {
                            return super.onInterceptTouchEvent(e);
                        }
                        return false;
                    } else {
                        // If neither the body nor the header is fully shown, the default
                        // ScrollView decision applies.
                        if (!isHeaderViewFullShown()) {
                            return super.onInterceptTouchEvent(e);
                        }
                        bodyView.getGlobalVisibleRect(bodyRect);
                        // A touch strictly between the body's top and bottom edges leaves the
                        // gesture with the body.
                        if (downY > bodyRect.top && downY < bodyRect.bottom) {
                            AdLogger.debug("LandPageScrollView", "touch in body view rect");
                            return false;
                        }
                        return super.onInterceptTouchEvent(e);
                    }
                }
                break;
        }
        return super.onInterceptTouchEvent(e);
    }

    public void setBodyView(View bodyView) {
        this.bodyView = bodyView;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }
}
