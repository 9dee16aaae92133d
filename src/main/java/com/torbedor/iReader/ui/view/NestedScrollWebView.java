/*
 * A WebView that passes vertical drags to a nested-scrolling parent while it watches touches in
 * onInterceptTouchEvent. A down event records the Y position and starts a nested scroll. Once a
 * move passes the touch slop, each later move offers its delta to the parent through
 * dispatchNestedPreScroll. Up or cancel ends the nested scroll. The method always returns the
 * superclass result, so the base class still decides whether to intercept.
 */
package com.torbedor.iReader.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.ViewCompat;

import com.torbedor.iReader.online.ui.ProgressWebView;

/**
 * 类描述：支持嵌套滚动的 webview
 */

public class NestedScrollWebView extends ProgressWebView
        implements NestedScrollingChild {

    /**
     * Y of the previous event in view coordinates; it is corrected by the parent's offset so the
     * next delta stays accurate.
     */
    public float lastY;
    /**
     * Reused output arrays filled by dispatchNestedPreScroll; index 1 holds the vertical value.
     */
    public final int[] scrollOffset = new int[2];
    public final int[] scrollConsumed = new int[2];
    public int touchSlop;
    public boolean isDragging = false;

    public NestedScrollWebView(Context context) {
        super(context);
        initTouchSlop(context);
    }

    public NestedScrollWebView(Context context, boolean isInitSetting, boolean isInitJs) {
        super(context, isInitSetting, isInitJs);
        initTouchSlop(context);
    }

    public NestedScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop(context);
    }

    private void initTouchSlop(Context context) {
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (MotionEventCompat.getActionMasked(ev)) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                isDragging = false;
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                break;
            case MotionEvent.ACTION_MOVE:
                final float y = ev.getY();
                // Positive when the finger moves up, which asks the content to scroll down.
                int dy = (int) (lastY - y);
                if (!isDragging){
                    if (Math.abs(dy)>touchSlop) {
                        isDragging = true;
                        if (dy > 0) {
                            // Removes the slop from the first delta so the scroll does not jump:
                            // slop 8 and a 20-pixel move give dy 12.
                            dy -= touchSlop;
                        } else {
                            dy += touchSlop;
                        }
                    }
                }

                if (isDragging) {
                    // If the parent consumed part of the delta or moved this view, subtracting
                    // scrollOffset[1] keeps lastY in the view's new coordinates, and the event is
                    // shifted by the consumed amount.
                    if (dispatchNestedPreScroll(0, dy, scrollConsumed, scrollOffset)) {
                        //up to parent
                        lastY = y - scrollOffset[1];
                        ev.offsetLocation(0, scrollConsumed[1]);
                    } else {
                        lastY = y;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Ends the nested scroll and resets dragging, so the next gesture must pass the
                // slop again.
                stopNestedScroll();
                isDragging = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
