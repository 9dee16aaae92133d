/*
 * Snaps a horizontal RecyclerView so that a chosen item's centre lands on the centre of the first
 * child slot, shifted by edgePadding. Without pageCount, every item is a snap point; with
 * pageCount, only positions that are multiples of it are, so a fling moves a whole page.
 * findSnapView picks the item to rest on, findTargetSnapPosition picks the item after a fling, and
 * calculateDistanceToFinalSnap computes the scroll needed to reach it. Right-to-left layouts are
 * handled by mirroring the calculation.
 */
package com.huawei.reader.hrcontent.column.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

public class MyPagerSnapHelper extends SnapHelper {
    public OrientationHelper orientationHelper;

    /**
     * Item gap that is subtracted from the snap shift only when multi-page mode is on and no page
     * count is set.
     */
    public int gap;

    public int edgePadding;

    /**
     * Items per page; null means single-item snapping.
     */
    public Integer pageCount;

    public boolean multiPageEnabled;

    /**
     * Snap point along the axis: in left-to-right layouts, the start padding plus half the first
     * child's width; in right-to-left layouts, the end padding edge minus that half.
     */
    private int getSnapCenterOffset(RecyclerView.LayoutManager layoutManager) {
        return isLeftToRight(layoutManager)
                ? getOrientationHelper(layoutManager).getStartAfterPadding() + getOrientationHelper(layoutManager).getDecoratedMeasurement(layoutManager.getChildAt(0)) / 2
                : getOrientationHelper(layoutManager).getEndAfterPadding() - getOrientationHelper(layoutManager).getDecoratedMeasurement(layoutManager.getChildAt(0)) / 2;
    }

    @NonNull
    private OrientationHelper getOrientationHelper(@NonNull RecyclerView.LayoutManager layoutManager) {
        // The helper is cached and rebuilt only when the layout manager changes; it is always
        // horizontal.
        if (orientationHelper == null || orientationHelper.getLayoutManager() != layoutManager) {
            orientationHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return orientationHelper;
    }

    private boolean isLeftToRight(RecyclerView.LayoutManager layoutManager) {
        return layoutManager.getLayoutDirection() == ViewCompat.LAYOUT_DIRECTION_LTR;
    }

    @Nullable
    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        int[] out = new int[2];
        int snapCenterOffset = getSnapCenterOffset(layoutManager);
        // Only the horizontal distance is set, and the vertical distance stays 0. Example in a
        // left-to-right layout: with a snap point of 100, a target at 250 that is 200 wide has its
        // centre at 350; with edgePadding 16 and no gap, the distance is 350 - 100 - 16 = 234.
        out[0] = (getOrientationHelper(layoutManager).getDecoratedStart(targetView) + getOrientationHelper(layoutManager).getDecoratedMeasurement(targetView) / 2 - snapCenterOffset)
                + (edgePadding - (multiPageEnabled && pageCount == null ? gap : 0)) * (isLeftToRight(layoutManager) ? -1 : 1);
        return out;
    }

    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        int itemCount = layoutManager.getChildCount();
        // With fewer than two attached children there is nothing to choose between.
        if (itemCount < 2) {
            return null;
        }
        View r = null;
        int closestPos = -1;
        int snapCenterOffset = getSnapCenterOffset(layoutManager);
        for (int i = 0; i < itemCount; i++) {
            View child = layoutManager.getChildAt(i);
            if (child != null) {
                // With pages, only children at page-leading positions are candidates. On a tie the
                // earlier child is kept, because the comparison is strict.
                if (pageCount == null || layoutManager.getPosition(child) % pageCount == 0) {
                    int distance = Math.abs((getOrientationHelper(layoutManager).getDecoratedStart(child) + getOrientationHelper(layoutManager).getDecoratedMeasurement(child) / 2 - snapCenterOffset));
                    if (closestPos == -1) {
                        closestPos = distance;
                        r = child;
                    } else if (distance < closestPos) {
                        closestPos = distance;
                        r = child;
                    }
                }
            }
        }
        return r;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        int itemCount = layoutManager.getChildCount();
        if (itemCount < 2) {
            return -1;
        }
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return -1;
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;

        // A fling toward later items, which means a positive velocity in left-to-right layouts and
        // a negative velocity in right-to-left layouts.
        boolean fromEnd = isLeftToRight(layoutManager) && velocityX > 0 || !isLeftToRight(layoutManager) && velocityX < 0;
        if (fromEnd) {
            int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();// 当前屏幕的第一个view
            if (firstVisibleItem == -1) {
                return -1;
            }

            if (pageCount == null) {
                return firstVisibleItem + 1;
            }

            // Start of the next page; for example, pageCount 3 and first visible item 4 give
            // 4/3*3+3 = 6.
            return firstVisibleItem / pageCount * pageCount + pageCount;
        } else {
            int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();// 当前屏幕的第一个view
            if (firstVisibleItem == -1) {
                return -1;
            }

            if (pageCount == null) {
                int firstCompletelyVisibleItem = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                // If the first visible item is fully shown, the target moves back one; if it is
                // cut off, the target is that item.
                if (firstCompletelyVisibleItem == firstVisibleItem) {
                    return firstVisibleItem - 1;
                } else {
                    return firstVisibleItem;
                }
            }

            // Start of the current page; for example, first visible item 4 with pageCount 3 gives
            // 3.
            return firstVisibleItem / pageCount * pageCount;
        }
    }

    public void setEdgePaddingAndGapH(int edgePadding, int gap) {
        this.edgePadding = edgePadding;
        this.gap = gap;
    }

    /**
     * A page count of 1 or less clears paging. Multi-page mode is turned on in either case, so the
     * gap counts in the snap distance when no page count is kept. Returns this for chaining.
     */
    public MyPagerSnapHelper setPageCount4RankingMulti(int pageCount) {
        if (pageCount > 1) {
            this.pageCount = pageCount;
        } else {
            this.pageCount = null;
        }
        multiPageEnabled = true;
        return this;
    }
}
