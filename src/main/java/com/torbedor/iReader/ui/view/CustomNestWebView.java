/*
 * Wraps a web view so that a downward pull at the top of the page moves an enclosing
 * InterceptScrollViewPager instead of scrolling the page. The first onAttachedToWindow walks up
 * the parents to find that pager. onTouchEvent adds up horizontal and vertical finger travel over
 * a gesture and decides on each move whether to take it over. Scroll changes are stored in scrollY
 * and sent to the registered OnScrollChangedListener. canScrollUp also reports true when the page
 * is at its top but the pager says it is scrolled to the top.
 */
package com.torbedor.iReader.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import androidx.core.view.ViewCompat;

import com.torbedor.iReader.online.ui.CustomWebView;
import com.torbedor.iReader.ui.view.widget.ILibraryTabLinkageItem;
import com.torbedor.iReader.ui.view.widget.OnScrollChangedListener;

public class CustomNestWebView extends CustomWebView implements ILibraryTabLinkageItem {

    /**
     * The nearest ancestor pager found on the first attach. It stays null if none exists, which
     * turns off the pull handling.
     */
    public InterceptScrollViewPager ptv;

    public int scrollY;


    public float lastTouchX;
    public float lastTouchY;
    public float horizontalDistance;
    public float verticalDistance;

    public float touchSlop;

    /**
     * The parent search runs only once. A later attach under a different parent keeps the pager
     * found the first time.
     */
    public boolean needLookForViewPager = true;

    public float downY;

    public CustomNestWebView(Context context, boolean onlineWeb, boolean formUrl) {
        super(context, onlineWeb, formUrl);
        init();
    }

    public CustomNestWebView(Context context) {
        super(context);
        init();
    }

    public CustomNestWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        // Half of the platform touch slop, using integer division, so a slop of 15 gives 7.
        touchSlop = configuration.getScaledTouchSlop() / 2;
    }

    @Override
    public boolean canScrollUp() {
        // Asks whether the page can scroll toward its top. If it cannot, the pager's isScrollTop
        // answer is used instead.
        boolean canBackScroll = ViewCompat.canScrollVertically(this, -1);
        if (!canBackScroll && ptv != null) {
            canBackScroll = ptv.isScrollTop();
        }
        return canBackScroll;
    }

    @Override
    public int getCustomScrollY() {
        return scrollY;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (needLookForViewPager) {
            needLookForViewPager = false;

            ViewParent parent = getParent();
            while (null != parent) {

                if (parent instanceof InterceptScrollViewPager) {
                    ptv = (InterceptScrollViewPager) parent;
                    break;
                }
                parent = parent.getParent();
            }
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Stores the offset before notifying, so the listener sees the new value in
        // getCustomScrollY. It gets the deltas, not absolute positions.
        this.scrollY = t;
        if (scrollListener != null) {

            scrollListener.onScrollChanged(this, l - oldl, t - oldt);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * The finger Y of the first move in the current gesture that pulled the pager; -1 means no
     * pull has started yet. Every down, up and cancel clears it.
     */
    public float scrollY_ = -1;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                downY = event.getY();
                horizontalDistance = 0f;
                verticalDistance = 0f;
                scrollY_ = -1;
                break;

            case MotionEvent.ACTION_UP:
                horizontalDistance = 0f;
                verticalDistance = 0f;
                scrollY_ = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                horizontalDistance = 0f;
                verticalDistance = 0f;
                scrollY_ = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                // Adds the absolute step since the previous event. Whether a gesture is vertical
                // is therefore judged over the whole gesture so far, not per event.
                horizontalDistance += Math.abs(event.getX() - lastTouchX);
                verticalDistance += Math.abs(event.getY() - lastTouchY);
                boolean preventDefault = false;
                if (ptv != null) {
                    // 下拉
                    if (verticalDistance > horizontalDistance && ptv != null &&
                            (event.getY() + ptv.getScrollOffset() - downY) > touchSlop && !ptv.isCanSpread()) {

                        if (scrollListener != null) {
                            scrollListener.onScrollChanged(this, -1, -1);
                        }

                        // The pager is moved only while the page itself is at offset 0. Example:
                        // with the pager offset at 0, the first pulling move at y 340 sets the
                        // anchor to 340 and calls setScrollTo(0). A next move at 360 gives 20.
                        if (computeVerticalScrollOffset() == 0) {

                            preventDefault = true;
                            float scrollY = event.getY() + ptv.getScrollOffset();
                            if (this.scrollY_ == -1) {
                                this.scrollY_ = event.getY();
                            }
                            ptv.setScrollTo(scrollY - this.scrollY_);
                        }
                    }
                }

                lastTouchX = event.getX();
                lastTouchY = event.getY();
                // Returning true without calling super keeps the web view from handling this move.
                if (preventDefault) {
                    return true;
                }
                break;

        }
        return super.onTouchEvent(event);
    }


    public OnScrollChangedListener scrollListener;

    @Override
    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.scrollListener = listener;
    }

    @Override
    public void clearScrollContainersListener() {
        this.scrollListener = null;
    }
}
