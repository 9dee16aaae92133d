/*
 * Snaps a horizontal linear list so that the chosen item sits at a reference point near the
 * leading edge, shifted by the catalog edge padding. findSnapView picks the child whose center is
 * nearest that point. calculateDistanceToFinalSnap returns the remaining horizontal scroll to
 * reach it. Both share one lazily created horizontal OrientationHelper. Any other layout manager
 * or direction falls back to LinearSnapHelper's centering.
 */
package com.huawei.reader.content.impl.bookstore;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.CatalogLayoutUtils;
import unnamed.RtlUtils;

/**
 * 滑动对齐
 *
 */
public class HorizontalSnapHelper extends LinearSnapHelper {

    /**
     * Created on first use from the first layout manager seen, and reused afterwards.
     */
    public OrientationHelper orientationHelper;

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager,
            @NonNull View targetView) {
        // At least two children are needed, because getSnapReferenceCenter measures the child at
        // index 1.
        if ((layoutManager instanceof LinearLayoutManager) && layoutManager.canScrollHorizontally()
                && layoutManager.getChildCount() > 1) {
            ensureOrientationHelper(layoutManager);
            int childCenter =
                    orientationHelper.getDecoratedStart(targetView) + (orientationHelper.getDecoratedMeasurement(
                            targetView) / 2);
            // A positive distance means the target's center lies past the reference point in the
            // layout's horizontal coordinates.
            int distance = childCenter - getSnapReferenceCenter(layoutManager);
            int[] out = new int[2];
            boolean isRTl = RtlUtils.isDirectionRTL();
            // Edge padding moves the stop point: it is subtracted in left-to-right layouts and
            // added in right-to-left ones. Example, left-to-right: childCenter 300, reference 150,
            // padding 16 gives out[0] = 150 - 16 = 134.
            if (isRTl) {
                out[0] = distance + CatalogLayoutUtils.getEdgePadding();
            } else {
                out[0] = distance - CatalogLayoutUtils.getEdgePadding();
            }

            // No vertical scroll is ever requested from this path.
            out[1] = 0;
            return out;
        }
        return super.calculateDistanceToFinalSnap(layoutManager, targetView);
    }

    private void ensureOrientationHelper(RecyclerView.LayoutManager layoutManager) {
        if (orientationHelper == null) {
            orientationHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if ((layoutManager instanceof LinearLayoutManager) && layoutManager.canScrollHorizontally()) {
            ensureOrientationHelper(layoutManager);
            return findCenterSnapView(layoutManager);
        } else {
            return super.findSnapView(layoutManager);
        }
    }

    private View findCenterSnapView(RecyclerView.LayoutManager layoutManager) {
        int childCount = layoutManager.getChildCount();
        // A single child gives no snap target, and it also cannot supply the index-1 child that
        // the reference center needs.
        if (childCount <= 1) {
            return null;
        }
        View closestChild = null;
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        int firstItem = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
        int lastItem = linearLayoutManager.findLastCompletelyVisibleItemPosition();
        // When the first or last item is fully visible, no snap view is returned, so a list
        // resting at either end is not pulled away from it.
        if (firstItem == 0 || lastItem == layoutManager.getItemCount() - 1) {
            return null;
        }
        int center = getSnapReferenceCenter(layoutManager);
        int absDistance = Integer.MAX_VALUE;
        // Linear scan for the smallest absolute center distance; on a tie, the earlier child is
        // kept.
        for (int i = 0; i < childCount; i++) {
            final View child = layoutManager.getChildAt(i);
            int childCenter = orientationHelper.getDecoratedStart(child)
                    + (orientationHelper.getDecoratedMeasurement(child) / 2);
            int absDistanceNext = Math.abs(childCenter - center);
            if (absDistanceNext < absDistance) {
                absDistance = absDistanceNext;
                closestChild = child;
            }
        }
        return closestChild;
    }

    /**
     * The reference point is half the second child's width in from the padded start edge, or from
     * the padded end edge in right-to-left layouts. Example: start after padding 0 and child width
     * 200 gives center 100.
     */
    private int getSnapReferenceCenter(RecyclerView.LayoutManager layoutManager) {
        boolean isRTl = RtlUtils.isDirectionRTL();
        int center;
        if (isRTl) {
            center = orientationHelper.getEndAfterPadding()
                    - (orientationHelper.getDecoratedMeasurement(layoutManager.getChildAt(1)) / 2);
        } else {
            center = orientationHelper.getStartAfterPadding()
                    + (orientationHelper.getDecoratedMeasurement(layoutManager.getChildAt(1)) / 2);
        }
        return center;
    }
}
