/*
 * Gives a ScrollView a rubber-band pull at its edges. On touch down, dispatchTouchEvent records
 * whether the first child is at the top or at the bottom. Moves past that edge lay the child out
 * offset by a quarter of the finger travel. On touch up the child goes back to the rectangle saved
 * in onLayout, and RefreshListener is called once if the pull went far enough. Every event still
 * reaches ScrollView, so normal scrolling keeps working. Only a first child found in
 * onFinishInflate is handled; without one, touches pass straight through.
 */
package com.huawei.reader.content.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

/**
 * 弹性滚动控件
 */
public class ElasticScrollView extends ScrollView {
    private RefreshListener refreshListener;

    private ScrollChangedListener scrollListener;

    private View contentView;

    private float touchStartY;

    private boolean canPullDown = false;

    private boolean canPullUp = false;

    private boolean moved = false;

    /**
     * Starts false; set only when a pull passes the refresh threshold.
     */
    private boolean needRefresh = false;

    /**
     * Child bounds from the last layout pass: the rest position that pulls are offset from and
     * that resetContent restores.
     */
    private Rect originalRect = new Rect();

    public ElasticScrollView(Context context) {
        super(context);
        setOverScrollMode(OVER_SCROLL_NEVER); // 关闭过度滚动
    }

    public ElasticScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER); // 关闭过度滚动
    }

    private void moveContent(MotionEvent event) {
        // The offset is a quarter of the travel from touchStartY, truncated. A 200 px drag down
        // moves the child 50 px, which is above 39 and sets needRefresh; a 156 px drag gives
        // exactly 39 and does not. Upward pulls give negative offsets and never set it.
        final int diff = (int) (event.getY() - touchStartY);
        if (shouldMove(diff)) {
            final int offset = (int) (diff * 0.25f);
            contentView.layout(originalRect.left, originalRect.top + offset, originalRect.right, originalRect.bottom + offset);
            moved = true;
            if (offset > 39) {
                needRefresh = true;
            }
        }
    }

    private void resetContent() {
        TranslateAnimation animation = new TranslateAnimation(0, 0, contentView.getTop(), originalRect.top);
        animation.setDuration(300);
        contentView.startAnimation(animation);
        // The child is put back at once; the animation only affects drawing, showing the slide
        // from the pulled top back to the saved top.
        contentView.layout(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom);
        if (needRefresh) {
            if (null != refreshListener) {
                refreshListener.onRefresh();
            }
            // Cleared after it fires, so the listener runs at most once per pull.
            needRefresh = false;
        }

        canPullDown = false;
        canPullUp = false;
        moved = false;
    }

    private boolean isAtTop() {
        // Also true when the child's height is below the visible bottom edge (getHeight() +
        // getScrollY()), so content that fits can be pulled both ways.
        return getScrollY() == 0 || contentView.getHeight() < getHeight() + getScrollY();
    }

    private boolean isAtBottom() {
        return contentView.getHeight() <= getHeight() + getScrollY();
    }

    private boolean shouldMove(int diff) {
        // When both flags are set, a move in either direction shifts the child.
        return (canPullDown && diff > 0) || (canPullUp && diff < 0) || (canPullUp && canPullDown);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (contentView == null) {
            return super.dispatchTouchEvent(event);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (moved) {
                    resetContent();
                }
                break;
            case MotionEvent.ACTION_DOWN:
                canPullDown = isAtTop();
                canPullUp = isAtBottom();
                touchStartY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (canPullDown || canPullUp) {
                    moveContent(event);
                } else {
                    // Until an edge is reached, the start point and edge flags are refreshed on
                    // every move, so a pull begins from the finger position where the edge was
                    // hit, not from the original touch down.
                    touchStartY = event.getY();
                    canPullDown = isAtTop();
                    canPullUp = isAtBottom();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (contentView == null) {
            return;
        }
        // Saved after each layout pass of this view, before any pull offsets the child.
        originalRect.set(contentView.getLeft(), contentView.getTop(), contentView.getRight(), contentView.getBottom());
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setScrollViewListener(ScrollChangedListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public interface RefreshListener {
        void onRefresh();
    }

    public interface ScrollChangedListener {
        void onScrollChanged(ElasticScrollView scrollView, int x, int y, int oldX, int oldY);
    }
}
