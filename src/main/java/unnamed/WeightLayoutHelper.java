/*
 * Lays out one row of items side by side for a vlayout VirtualLayoutManager, sizing widths by
 * percentage weights. layoutViews collects children into reusable arrays, merges adjacent
 * horizontal margins, gives weighted children their share of the free width, splits the rest among
 * unweighted children, re-measures all to the smallest height and places them left to right inside
 * area. Only orientation value 1 runs this; otherwise children are collected and the arrays just
 * cleared.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutManager;

import java.util.Arrays;

public class WeightLayoutHelper extends FillLayoutHelper {
    public View[] unweightedViews;
    /**
     * Percentages of the row's free width, indexed by child position; missing, NaN or negative
     * entries mark a child as unweighted.
     */
    public float[] weights;
    public View[] views = null;

    public Rect area = new Rect();

    public WeightLayoutHelper() {
        // With an empty array every child counts as unweighted until setWeights is called.
        this.weights = new float[0];
    }

    @Override
    public void checkAnchorInfo(RecyclerView.State state, VirtualLayoutManager.d anchorInfo, LayoutManagerHelper helper) {
        if (anchorInfo.c) {
            anchorInfo.a = ((Integer) getRange().getUpper()).intValue();
        } else {
            anchorInfo.a = ((Integer) getRange().getLower()).intValue();
        }
    }

    @Override
    public void layoutViews(RecyclerView.Recycler recycler, RecyclerView.State state, VirtualLayoutManager.f layoutState, ResettableFlags result, LayoutManagerHelper helper) {
        boolean isVertical;
        if (isOutOfRange(layoutState.getCurrentPosition())) {
            return;
        }
        if (helper.getOrientation() == 1) {
            isVertical = true;
        } else {
            isVertical = false;
        }
        OrientationHelperEx h = helper.getMainOrientationHelper();
        int itemCount = getItemCount();
        View[] viewArr = this.views;
        // Arrays are reallocated only when the item count changes; otherwise they are reused, with
        // unweightedViews cleared first.
        if (viewArr == null || viewArr.length != itemCount) {
            this.views = new View[itemCount];
        }
        View[] viewArr2 = this.unweightedViews;
        if (viewArr2 == null || viewArr2.length != itemCount) {
            this.unweightedViews = new View[itemCount];
        } else {
            Arrays.fill(viewArr2, (Object) null);
        }
        // All loops below run to count, the number collectChildren returned, not to itemCount.
        int count = collectChildren(this.views, recycler, layoutState, result, helper);
        if (isVertical) {
            int decorLeftMargin = 0;
            int decorMarginMax = 0;
            int decorRightMargin = 0;
            // Each view's left margin becomes the larger of its own and the previous view's right
            // margin, which is then zeroed: right 8 followed by left 4 gives a gap of 8, not 12.
            // decorLeftMargin totals all horizontal margins including the last right one;
            // decorRightMargin keeps the largest top-plus-bottom margin.
            for (int i = 0; i < count; i++) {
                ViewGroup.LayoutParams layoutParams = this.views[i].getLayoutParams();
                if (layoutParams instanceof RecyclerView.LayoutParams) {
                    RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) layoutParams;
                    lp.leftMargin = Math.max(decorMarginMax, lp.leftMargin);
                    decorLeftMargin += lp.leftMargin;
                    if (i != count - 1) {
                        decorMarginMax = lp.rightMargin;
                        lp.rightMargin = 0;
                    } else {
                        decorLeftMargin += lp.rightMargin;
                    }
                    decorRightMargin = Math.max(decorRightMargin, lp.topMargin + lp.bottomMargin);
                }
            }
            int len = (((helper.getContentWidth() - helper.getPaddingLeft()) - helper.getPaddingRight()) - getHorizontalMargin()) - getHorizontalPadding();
            // len2, the width left after margins, is the base for every weight and share.
            int len2 = len - decorLeftMargin;
            int weightUsed = 0;
            int unitUsed = -1;
            // With an aspect ratio, every child's height spec uses len divided by it, rounded: len
            // 1000 and ratio 4 give 250; otherwise unitUsed stays -1 and each child's own height
            // is used.
            if (!Float.isNaN(this.aspectRatio)) {
                unitUsed = (int) ((len / this.aspectRatio) + 0.5f);
            }
            int height = Integer.MAX_VALUE;
            int hasWeight = 0;
            for (int i2 = 0; i2 < count; i2++) {
                View view = this.views[i2];
                VirtualLayoutManager.LayoutParams layoutParams2 = (VirtualLayoutManager.LayoutParams) view.getLayoutParams();
                int heightSpec = helper.getChildMeasureSpec((helper.getContentHeight() - helper.getPaddingTop()) - helper.getPaddingBottom(), unitUsed > 0 ? unitUsed : layoutParams2.height, true);
                float[] fArr = this.weights;
                // hasWeight counts children without a usable weight and is also the next free slot
                // in unweightedViews; a weight of 0 is usable and gives width 0.
                if (fArr == null || i2 >= fArr.length || Float.isNaN(fArr[i2]) || this.weights[i2] < 0.0f) {
                    this.unweightedViews[hasWeight] = view;
                    hasWeight++;
                } else {
                    // Weight 25 with len2 800 gives 0.25 * 800 + 0.5 = 200.5, truncated to 200.
                    int width = (int) (((this.weights[i2] * 1.0f) / 100.0f) * len2 + 0.5f);
                    // When layoutParams2.b is not NaN the height becomes exactly the width divided
                    // by it, rounded: width 200 and 2 give 100.
                    if (!Float.isNaN(layoutParams2.b)) {
                        heightSpec = View.MeasureSpec.makeMeasureSpec((int) ((width / layoutParams2.b) + 0.5f), View.MeasureSpec.EXACTLY);
                    }
                    helper.measureChildWithMargins(view, View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), heightSpec);
                    weightUsed += width;
                    height = Math.min(height, view.getMeasuredHeight());
                }
            }
            // views without a weight share the remaining width evenly
            for (int i3 = 0; i3 < hasWeight; i3++) {
                View child = this.unweightedViews[i3];
                VirtualLayoutManager.LayoutParams option = (VirtualLayoutManager.LayoutParams) child.getLayoutParams();
                // len2 800, weightUsed 200 and two unweighted children give 600 / 2 + 0.5,
                // truncated to 300 each.
                int length = (int) ((((len2 - weightUsed) * 1.0f) / hasWeight) + 0.5f);
                int res;
                if (!Float.isNaN(option.b)) {
                    res = View.MeasureSpec.makeMeasureSpec((int) ((length / option.b) + 0.5f), View.MeasureSpec.EXACTLY);
                } else {
                    int heightSpec2 = helper.getChildMeasureSpec((helper.getContentHeight() - helper.getPaddingTop()) - helper.getPaddingBottom(), unitUsed > 0 ? unitUsed : option.height, true);
                    res = heightSpec2;
                }
                helper.measureChildWithMargins(child, View.MeasureSpec.makeMeasureSpec(length, View.MeasureSpec.EXACTLY), res);
                height = Math.min(height, child.getMeasuredHeight());
            }
            // bring every view to the smallest measured height
            int i4 = 0;
            while (i4 < count) {
                View view2 = this.views[i4];
                if (view2.getMeasuredHeight() != height) {
                    // Re-measuring keeps each view's measured width exactly and changes only the
                    // height.
                    helper.measureChildWithMargins(view2, View.MeasureSpec.makeMeasureSpec(view2.getMeasuredWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
                }
                i4++;
            }
            // Row height is the shared child height plus the largest top-plus-bottom margin:
            // height 100 with margins 8 and 8 gives 116; consumed adds the helper's own vertical
            // margin and padding.
            int decorRightMargin2 = decorRightMargin + height;
            result.consumed = decorRightMargin2 + getVerticalMargin() + getVerticalPadding();
            calculateArea(decorRightMargin2, this.area, layoutState, helper);
            int start = this.area.left;
            for (int i5 = 0; i5 < count; i5++) {
                View view3 = this.views[i5];
                int end = start + h.getDecoratedMeasurementInOther(view3);
                layoutChild(view3, start, this.area.top, end, this.area.bottom, helper);
                start = end;
            }
        }
        // Clearing both arrays keeps no view references between passes.
        Arrays.fill(this.views, (Object) null);
        Arrays.fill(this.unweightedViews, (Object) null);
    }

    public void setWeights(float[] weights) {
        if (weights != null) {
            // The array is copied, so later changes by the caller do not affect layout; null
            // resets it to an empty array.
            this.weights = Arrays.copyOf(weights, weights.length);
        } else {
            this.weights = new float[0];
        }
    }
}
