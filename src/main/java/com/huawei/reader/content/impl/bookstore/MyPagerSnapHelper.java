/*
 * Snaps a horizontal list either one item at a time or, once a page size is set, to the first item
 * of each page. findSnapView picks the nearest allowed child. findTargetSnapPosition turns a fling
 * into the next or previous item or page. calculateDistanceToFinalSnap gives the scroll to bring
 * the target to a reference center built from the first child's width. That distance is adjusted
 * by edge padding and, in multi-column ranking mode without paging, by the scroll gap. The shared
 * OrientationHelper is rebuilt whenever the layout manager changes.
 */
package com.huawei.reader.content.impl.bookstore;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import unnamed.CatalogLayoutUtils;

/**
 * 带分页对齐
 *
 */
public class MyPagerSnapHelper extends SnapHelper {
    public OrientationHelper orientationHelper;

    /**
     * Null means item-by-item snapping; otherwise it is the number of items per page, always
     * greater than 1.
     */
    public Integer pageCount;

    /**
     * Set only through setPageCount4RankingMulti. It enables the gap correction when no paging
     * applies.
     */
    public boolean rankingMulti;

    @Nullable
    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager,
            @NonNull View targetView) {
        int[] out = new int[2];
        int center = computeSnapCenter(layoutManager);
        int childCenter =
                ensureOrientationHelper(layoutManager).getDecoratedStart(targetView) + ensureOrientationHelper(
                        layoutManager).getDecoratedMeasurement(targetView) / 2;
        // The correction is (edgePadding - gap) when ranking mode is set with null pageCount,
        // otherwise edgePadding. It is subtracted in left-to-right layouts and added in
        // right-to-left ones. Example: childCenter 250, center 100, padding 16, gap 8 gives 150 -
        // 8 = 142. out[1] keeps its default 0.
        int currItemOffset = childCenter - center;
        currItemOffset += (CatalogLayoutUtils.getEdgePadding()
                - ((rankingMulti && pageCount == null) ? CatalogLayoutUtils.getHorizontalScrollGap() : 0))
                * (isLayoutStart(layoutManager) ? -1 : 1);

        out[0] = currItemOffset;
        return out;
    }

    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        int childCount = layoutManager.getChildCount();
        // Fewer than two children means no snap. computeSnapCenter also reads child 0.
        if (childCount < 2) {
            return null;
        }
        View closestChild = null;
        int center = computeSnapCenter(layoutManager);
        // -1 marks that no candidate has been accepted yet.
        int absClosest = -1;

        for (int i = 0; i < childCount; i++) {
            final View child = layoutManager.getChildAt(i);
            if (child == null) {
                continue;
            }

            // With paging, only page starts qualify. For example, pageCount 3 accepts adapter
            // positions 0, 3, 6 and skips the rest.
            if (pageCount != null && layoutManager.getPosition(child) % pageCount != 0) {
                continue;
            }

            int childCenter = ensureOrientationHelper(layoutManager).getDecoratedStart(child)
                    + (ensureOrientationHelper(layoutManager).getDecoratedMeasurement(child) / 2);

            int absDistance = Math.abs(childCenter - center);

            if (absClosest == -1 || absDistance < absClosest) {
                absClosest = absDistance;
                closestChild = child;
            }
        }
        return closestChild;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        if (layoutManager.getChildCount() < 2) {
            // -1 (RecyclerView.NO_POSITION) tells the base class there is no fling target.
            return -1;
        }

        if (!(layoutManager instanceof LinearLayoutManager)) {
            return -1;
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        boolean isForward = velocityX > 0;

        boolean isStart = isLayoutStart(layoutManager);
        // A forward fling is positive velocity in left-to-right layouts or negative velocity in
        // right-to-left ones. A zero velocity takes the backward branch.
        if ((isStart && isForward) || (!isStart && velocityX < 0)) {
            int firstCompletelyItem = linearLayoutManager.findFirstVisibleItemPosition();
            if (firstCompletelyItem == RecyclerView.NO_POSITION) {
                return -1;
            }
            if (pageCount == null) {
                return firstCompletelyItem + 1;
            }
            // Rounds down to the current page start, then adds one page. Example: first visible 4,
            // pageCount 3 gives 4 / 3 * 3 + 3 = 6.
            return firstCompletelyItem / pageCount * pageCount + pageCount;
        }
        int firstItem = linearLayoutManager.findFirstVisibleItemPosition();
        if (firstItem == RecyclerView.NO_POSITION) {
            return -1;
        }
        if (pageCount == null) {
            // If the first visible item is also fully visible, the target is the item before it;
            // otherwise the list returns to that partly hidden item. At position 0 when fully
            // visible, this yields -1.
            return linearLayoutManager.findFirstCompletelyVisibleItemPosition() == firstItem ? firstItem - 1
                    : firstItem;
        }
        // Rounds back to the start of the current page. Example: first visible 4, pageCount 3
        // gives 3.
        return firstItem / pageCount * pageCount;
    }

    private boolean isLayoutStart(RecyclerView.LayoutManager lm) {
        // 0 is View.LAYOUT_DIRECTION_LTR, so true means left-to-right.
        return lm.getLayoutDirection() == 0;
    }

    @NonNull
    private OrientationHelper ensureOrientationHelper(@NonNull RecyclerView.LayoutManager layoutManager) {
        // Rebuilt when the helper belongs to another layout manager, so measurements never come
        // from a stale one.
        if (orientationHelper == null || orientationHelper.getLayoutManager() != layoutManager) {
            orientationHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return orientationHelper;
    }

    private int computeSnapCenter(RecyclerView.LayoutManager layoutManager) {
        // The center sits half the first child's width in from the padded start edge, or from the
        // padded end edge in right-to-left layouts.
        return isLayoutStart(layoutManager)
                ? (ensureOrientationHelper(layoutManager).getStartAfterPadding() + ensureOrientationHelper(
                        layoutManager).getDecoratedMeasurement(layoutManager.getChildAt(0)) / 2)
                : ensureOrientationHelper(layoutManager).getEndAfterPadding() - ensureOrientationHelper(
                        layoutManager).getDecoratedMeasurement(layoutManager.getChildAt(0)) / 2;
    }

    /**
     * 榜单多列时需要设置 设置一页多少个item
     *
     * @param pageCount 设置一页多少个
     * @return MyPagerSnapHelper
     */
    public MyPagerSnapHelper setPageCount4RankingMulti(int pageCount) {
        // A size of 1 or less turns paging off but still enables ranking mode. It returns this, so
        // the call can be chained after the constructor.
        this.pageCount = pageCount > 1 ? pageCount : null;
        this.rankingMulti = true;
        return this;
    }
}
