/*
 * A LinearSnapHelper for horizontal LinearLayoutManager lists that snaps to a point half a
 * child-width in from the start padding (end padding in RTL), shifted by edgePadding, instead of
 * to the list center. findSnapView picks the child whose center is nearest that point, and returns
 * none when the first or last item is fully visible so the list can rest at its ends.
 * calculateDistanceToFinalSnap then returns the horizontal distance that brings that child there.
 * Other layout managers fall through to LinearSnapHelper behaviour. The OrientationHelper is
 * created lazily once and reused.
 */
package com.huawei.reader.hrcontent.base.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.RtlUtils;

/**
 * 水平方向上的Item对齐帮助类
 */
public class HorizontalSnapHelper extends LinearSnapHelper {
    /**
     * Created on first use and never rebuilt, so it stays bound to the first layout manager passed
     * in.
     */
    public OrientationHelper orientationHelper;

    // 边界值，这个单位和方向上的单位值统一
    public int edgePadding;

    private void ensureOrientationHelper(RecyclerView.LayoutManager layoutManager) {
        if (orientationHelper == null) {
            orientationHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
    }

    private View findCenterView(RecyclerView.LayoutManager layoutManager) {
        int childCount = layoutManager.getChildCount();
        // At least two children are needed because getCenterPosition measures the child at index
        // 1.
        if (childCount <= 1) {
            return null;
        }

        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        int firstVisibleItemPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
        int lastCompletelyVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
        // When the first item is fully visible at the start, or the last at the end, no snap view
        // is returned, so the list can rest at its edges.
        if (firstVisibleItemPosition == 0 || lastCompletelyVisibleItemPosition == layoutManager.getItemCount() - 1) {
            return null;
        }
        int center = getCenterPosition(layoutManager);

        View res = null;
        int minDistance = Integer.MAX_VALUE;
        for (int i = 0; i < childCount; i++) {
            View view = layoutManager.getChildAt(i);
            // The distance from the child's decorated midpoint to the reference point; the
            // smallest distance wins, and on ties the earlier child.
            int distance = Math.abs(
                orientationHelper.getDecoratedStart(view) + orientationHelper.getDecoratedMeasurement(view) / 2
                    - center);
            if (distance < minDistance) {
                res = view;
                minDistance = distance;
            }
        }
        return res;
    }

    /**
     * The reference point is half the width of child 1 in from the padded edge. Example: start
     * padding 24 and child width 200 give 24 + 100 = 124.
     */
    private int getCenterPosition(RecyclerView.LayoutManager layoutManager) {
        if (RtlUtils.isDirectionRTL()) {
            return orientationHelper.getEndAfterPadding() - orientationHelper.getDecoratedMeasurement(
                layoutManager.getChildAt(1)) / 2;
        }
        return orientationHelper.getStartAfterPadding() + orientationHelper.getDecoratedMeasurement(
            layoutManager.getChildAt(1)) / 2;
    }

    @Override
    public int[] calculateDistanceToFinalSnap(
        @NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        // 仅支持水平滑动的LinearLayoutManager布局，其他交给父类处理
        if (!(layoutManager instanceof LinearLayoutManager && layoutManager.canScrollHorizontally()
            && layoutManager.getChildCount() > 1)) {
            // Other managers, vertical scrolling, or a single child keep the parent behaviour.
            return super.calculateDistanceToFinalSnap(layoutManager, targetView);
        }
        ensureOrientationHelper(layoutManager);

        int center = getCenterPosition(layoutManager);
        // Adapter position 0 uses its decorated start without view transformations so the first
        // view does not scroll past its edge; the others include transformations such as
        // translation.
        int start = layoutManager.getPosition(targetView) == 0 ? orientationHelper.getDecoratedStart(
            targetView) : // 左边第一个View滑不过头
            orientationHelper.getTransformedStartWithDecoration(targetView);

        int viewCenter = start + orientationHelper.getDecoratedMeasurement(targetView) / 2;

        if (RtlUtils.isDirectionRTL()) {
            // The returned dx moves the view center to the reference point, offset by edgePadding.
            // In LTR, viewCenter 400, center 124 and edgePadding 16 give dx 260, leaving the
            // center 16 px past the reference point.
            return new int[] {viewCenter - center + edgePadding, 0};
        }
        return new int[] {viewCenter - center - edgePadding, 0};
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        // Only horizontal LinearLayoutManager layouts use the custom search; the child-count check
        // happens inside findCenterView.
        if (!(layoutManager instanceof LinearLayoutManager && layoutManager.canScrollHorizontally())) {
            return super.findSnapView(layoutManager);
        }
        ensureOrientationHelper(layoutManager);
        return findCenterView(layoutManager);
    }

    /**
     * 边缘的补偿值
     *
     * @param edgePadding 补偿值（px）
     */
    public void setEdgePadding(int edgePadding) {
        // In pixels along the scroll axis, and read on each calculateDistanceToFinalSnap call.
        this.edgePadding = edgePadding;
    }
}
