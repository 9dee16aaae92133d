package com.huawei.reader.hrwidget.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * List row whose content can be swiped sideways to uncover a menu (for example a delete button)
 * at its end. The first child is the content, the second, if any, the menu. The swiping of the
 * rows of a RecyclerView is driven by an OnSwipeItemTouchListener added to it, which also closes
 * an open row when another one is touched.
 */
public class SwipeItemLayout extends ViewGroup {
    private static final long SETTLE_DURATION_MS = 200L;

    private int offset;

    private boolean swipeEnable = true;

    private ValueAnimator animator;

    public SwipeItemLayout(Context context) {
        this(context, null);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the content (first child) and, when not null, the menu (second child).
     */
    public void setViews(@NonNull View contentView, View menuView) {
        removeAllViews();
        addView(contentView);
        if (menuView != null) {
            addView(menuView);
        }
    }

    public View getContentView() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    public View getMenuView() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    public boolean isSwipeEnable() {
        return swipeEnable;
    }

    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
        if (!swipeEnable) {
            closeNow();
        }
    }

    public boolean isOpen() {
        return offset != 0;
    }

    public void open() {
        settleTo(maxOffset());
    }

    public void close() {
        settleTo(0);
    }

    public void closeNow() {
        cancelAnimation();
        setOffset(0);
    }

    /**
     * Width that the content may move aside: the menu's width.
     */
    private int maxOffset() {
        View menu = getMenuView();
        return menu == null ? 0 : menu.getMeasuredWidth();
    }

    int getOffset() {
        return offset;
    }

    /**
     * Moves the content aside by the given distance, kept between 0 and the menu's width.
     */
    void setOffset(int newOffset) {
        int clamped = Math.max(0, Math.min(maxOffset(), newOffset));
        if (clamped != offset) {
            offset = clamped;
            requestLayout();
        }
    }

    void settleTo(int target) {
        cancelAnimation();
        animator = ValueAnimator.ofInt(offset, Math.max(0, Math.min(maxOffset(), target)));
        animator.setDuration(SETTLE_DURATION_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    private boolean isRtl() {
        return getLayoutDirection() == LAYOUT_DIRECTION_RTL;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = getContentView();
        if (content == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        int width = resolveSize(content.getMeasuredWidth(), widthMeasureSpec);
        int height = resolveSize(content.getMeasuredHeight(), heightMeasureSpec);
        if (content.getMeasuredWidth() != width) {
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(content.getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
        View menu = getMenuView();
        if (menu != null) {
            menu.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        View content = getContentView();
        if (content == null) {
            return;
        }
        int shift = isRtl() ? offset : -offset;
        content.layout(shift, 0, shift + width, height);
        View menu = getMenuView();
        if (menu != null) {
            int menuWidth = menu.getMeasuredWidth();
            if (isRtl()) {
                menu.layout(shift - menuWidth, 0, shift, height);
            } else {
                menu.layout(shift + width, 0, shift + width + menuWidth, height);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnimation();
    }

    /**
     * Drives the swiping of the SwipeItemLayout rows of a RecyclerView. At most one row stays
     * open; touching anywhere else in the list closes it.
     */
    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener {
        private final int touchSlop;

        private SwipeItemLayout touchedItem;

        private SwipeItemLayout openItem;

        private float downX;

        private float downY;

        private int startOffset;

        private boolean dragging;

        public OnSwipeItemTouchListener(Context context) {
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = e.getX();
                    downY = e.getY();
                    dragging = false;
                    touchedItem = findItem(rv, e);
                    if (openItem != null && openItem != touchedItem) {
                        openItem.close();
                        openItem = null;
                        touchedItem = null;
                        return true;
                    }
                    startOffset = touchedItem == null ? 0 : touchedItem.getOffset();
                    return false;
                case MotionEvent.ACTION_MOVE:
                    if (touchedItem == null || !touchedItem.isSwipeEnable() || touchedItem.getMenuView() == null) {
                        return false;
                    }
                    float dx = e.getX() - downX;
                    float dy = e.getY() - downY;
                    if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                        dragging = true;
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                        return true;
                    }
                    return false;
                default:
                    return false;
            }
        }

        @Override
        public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            if (!dragging || touchedItem == null) {
                return;
            }
            float dx = e.getX() - downX;
            int moved = touchedItem.isRtl() ? (int) dx : (int) -dx;
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    touchedItem.setOffset(startOffset + moved);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragging = false;
                    if (touchedItem.getOffset() * 2 > touchedItem.maxOffset()) {
                        touchedItem.open();
                        openItem = touchedItem;
                    } else {
                        touchedItem.close();
                        if (openItem == touchedItem) {
                            openItem = null;
                        }
                    }
                    touchedItem = null;
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }

        private static SwipeItemLayout findItem(RecyclerView rv, MotionEvent e) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            return child instanceof SwipeItemLayout ? (SwipeItemLayout) child : null;
        }
    }
}
