/*
 * Turns a vertical RecyclerView into a page-flipping list: finger drags are summed instead of
 * scrolling content, and the list jumps a page forward or back when the touch ends.
 * startNestedScroll resets the sum and dispatchNestedPreScroll adds to it while swallowing the
 * delta. stopNestedScroll compares the sum with the system touch slop to choose scrollNextPage or
 * scrollPrePage. Paging only happens with a LinearLayoutManager.
 */
package com.huawei.reader.hrwidget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class HemingwayRecyclerView extends RecyclerView {
    public int touchSlop;

    public int accumulatedScroll;

    public HemingwayRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public HemingwayRecyclerView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public HemingwayRecyclerView(@NonNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initTouchSlop(context);
    }

    private void initTouchSlop(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * If the first visible item is cut off at the top, scrolls by its bottom so the next item
     * starts at the top; e.g. an item spanning -150 to 50 gives scrollBy(0, 50).
     */
    private void alignFirstItem(LinearLayoutManager layoutManager) {
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        if (firstVisibleItemPosition != layoutManager.findFirstCompletelyVisibleItemPosition()) {
            View view = layoutManager.findViewByPosition(firstVisibleItemPosition);
            if (view != null) {
                scrollBy(0, view.getBottom());
            }
        }
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow, int type) {
        super.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
        // Only touch deltas (type 0) count toward the page decision; returning true with the whole
        // delta consumed makes RecyclerView skip scrolling by it, touch or not.
        if (type == 0) {
            accumulatedScroll += dy;
        }
        //已消耗的距离变为正常距离，不继续往下传递
        consumed[1] = dy;
        return true;
    }

    public void scrollNextPage() {
        if (getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();

            // Scrolls by the bottom of the last fully visible item, bringing the item after it to
            // the top.
            View view = layoutManager.findViewByPosition(layoutManager.findLastCompletelyVisibleItemPosition());
            if (view != null) {
                scrollBy(0, view.getBottom());
            }
        }
    }

    public void scrollPrePage() {
        if (getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
            View viewFirst = layoutManager.findViewByPosition(layoutManager.findFirstVisibleItemPosition());
            if (viewFirst != null) {
                // Moves back one viewport measured from the first item's top; e.g. height 1000 and
                // top -200 scroll by -1200, then alignFirstItem trims a partial item.
                scrollBy(0, -(getHeight() - viewFirst.getTop()));
                alignFirstItem(layoutManager);
            }
        }
    }

    @Override
    public boolean startNestedScroll(int axes, int type) {
        if (type == 0) {
            accumulatedScroll = 0;
        }
        return super.startNestedScroll(axes, type);
    }

    @Override
    public void stopNestedScroll() {
    }

    /**
     * 判断翻页
     *
     * @param type
     */
    @Override
    public void stopNestedScroll(int type) {
        super.stopNestedScroll(type);
        // With a 24 px slop, a net drag of -40 flips back, +30 flips forward, and anything within
        // ±24 leaves the page as is.
        if (type == 0) {
            //向下拉
            if (accumulatedScroll < -touchSlop) {
                scrollPrePage();
            }

            //向上拉
            if (accumulatedScroll > touchSlop) {
                scrollNextPage();
            }
        }
    }
}
