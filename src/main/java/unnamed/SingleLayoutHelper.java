/*
 * Lays out a single child view in the span a parent layout manager gives it. The child is measured
 * against the content area minus the parent's padding and this helper's margin and padding, with
 * an aspect ratio optionally fixing one side. It is then centered across the layout and placed
 * along it from the current offset. The consumed length, margin and padding included, goes back in
 * result.stateCode, and result.flagOne marks that no view was available. The item count is held at
 * one or zero.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutManager;

/**
 * 单个布局的layoutHelper,用于控制一行只放置一个View。
 */
public class SingleLayoutHelper extends WeightLayoutHelper {
    public static final String TAG = "SingleLayoutHelper";

    //It is the first element range in parent layout
    public int rangeStart = -1;

    //SingleLayoutHelper doesn't support ItemCount range property
    public SingleLayoutHelper() {
        // Goes through the overridden setItemCount, so the count becomes 1.
        setItemCount(1);
    }

    /**
     * A current position outside this helper's range leaves result untouched.
     */
    @Override
    public void layoutViews(RecyclerView.Recycler recycler, RecyclerView.State state, VirtualLayoutManager.LayoutStateWrapper layoutState,
                            ResettableFlags result, LayoutManagerHelper helper) {
        final int currentPosition = layoutState.getCurrentPosition();
        if (isOutOfRange(currentPosition)) {
            return;
        }
        // A null view means the views are used up, so layout stops and the result is flagged.
        View view = layoutState.next(recycler);
        if (view == null) {
            //设置为已遍历完毕
            result.flagOne = true;
            return;
        }
        helper.addChildView(layoutState, view);

        VirtualLayoutManager.LayoutParams lp = (VirtualLayoutManager.LayoutParams) view.getLayoutParams();

        final int orientation = helper.getOrientation();
        final boolean isVertical = orientation == RecyclerView.VERTICAL;
        //获取SingleLayoutHelper能绘制的宽高（去除padding和margin）
        int widthSpec = helper.getContentWidth() - helper.getPaddingLeft() - helper.getPaddingRight() - getHorizontalMargin() - getHorizontalPadding();
        // Example: content width 1080, parent padding 20 on each side and helper margin plus
        // padding totalling 40 leave a widthSpec of 1000.
        int heightSpec = helper.getContentHeight() - helper.getPaddingTop() - helper.getPaddingBottom() - getVerticalMargin() - getVerticalPadding();

        // The helper ratio derives the cross-dependent side with rounding: vertically, width 1000
        // at ratio 2.0 gives 1000/2+0.5 = 500.5, so height 500; horizontally, height 400 at ratio
        // 1.5 gives 600.
        if (!Float.isNaN(aspectRatio)) {
            //use aspect ratio
            if (isVertical) {
                //屏幕计算出来的宽
                final int width = widthSpec;
                //宽按照比例进行转换后的高
                final int height = (int) (width / aspectRatio + 0.5f);
                heightSpec = height;
            } else {
                final int height = heightSpec;
                final int width = (int) (height * aspectRatio + 0.5f);
                widthSpec = width;
            }
        }

        // A child's own lp.mAspectRatio takes priority on the main axis and derives it from the
        // cross size, for example width 1000 at child ratio 4 gives height 250. Without it, the
        // helper's fixed spec or the child's own layout size is used. The last flag is true only
        // for the main axis when the helper has no ratio.
        if (isVertical) {
            helper.measureChildWithMargins(view,
                    helper.getChildMeasureSpec(widthSpec, Float.isNaN(aspectRatio) ? lp.width : widthSpec, !isVertical && Float.isNaN(aspectRatio)),
                    helper.getChildMeasureSpec(heightSpec, Float.isNaN(lp.mAspectRatio) ? (Float.isNaN(aspectRatio) ? lp.height : heightSpec)
                            : (int) (widthSpec / lp.mAspectRatio + 0.5f), isVertical && Float.isNaN(aspectRatio)));
        } else {
            helper.measureChildWithMargins(view,
                    helper.getChildMeasureSpec(widthSpec, Float.isNaN(lp.mAspectRatio) ? (Float.isNaN(aspectRatio) ? lp.width : widthSpec)
                            : (int) (heightSpec * lp.mAspectRatio + 0.5f), !isVertical && Float.isNaN(aspectRatio)),
                    helper.getChildMeasureSpec(heightSpec, Float.isNaN(aspectRatio) ? lp.height : heightSpec, isVertical && Float.isNaN(aspectRatio)));
        }

        OrientationHelper2 orientationHelper = helper.getMainOrientationHelper();  // 垂直布局使用getHeight,水平布局使用getWidth
        // Main-axis size including decorations; the start and end edges below are built from this
        // bare value.
        result.stateCode = orientationHelper.getDecoratedMeasurement(view);
        int left, top, right, bottom;

        if (isVertical) {
            // Leftover cross space is split in half to center the child, and a negative value is
            // clamped to 0; for example widthSpec 1000 and child width 600 leave 400, so 200 is
            // added to left and taken from right.
            int widthRemain = widthSpec - orientationHelper.getDecoratedMeasurementInOther(view);
            widthRemain = widthRemain >= 0 ? widthRemain : 0;

            left = marginLeft + paddingLeft + widthRemain / 2 + helper.getPaddingLeft();

            right = helper.getContentWidth() - marginRight - paddingRight - widthRemain / 2 - helper.getPaddingRight();

            // -1: laying out towards the start
            if (layoutState.getLayoutDirection() == -1) {
                // Here the offset is the child's bottom boundary, so the view extends upward from
                // it by its measured height.
                bottom = layoutState.getOffset() - marginBottom - paddingBottom;
                top = bottom - result.stateCode;

            } else {
                top = layoutState.getOffset() + marginTop + paddingTop;
                bottom = top + result.stateCode;
            }

        } else {
            int heightRemain = heightSpec - orientationHelper.getDecoratedMeasurementInOther(view);
            heightRemain = heightRemain >= 0 ? heightRemain : 0;

            top = helper.getPaddingTop() + marginTop + paddingTop + heightRemain / 2;
            bottom = helper.getContentHeight() - marginBottom - paddingBottom - helper.getPaddingBottom() - heightRemain / 2;

            // -1: laying out towards the start
            if (layoutState.getLayoutDirection() == -1) {
                right = layoutState.getOffset() - marginRight - paddingRight;
                left = right - result.stateCode;
            } else {
                left = layoutState.getOffset() + marginLeft + paddingLeft;

                right = left + result.stateCode;
            }
        }
        if (isVertical) {
            // Margin and padding are added only after positioning, so the coordinates use the bare
            // size while the caller learns the full length consumed.
            result.stateCode += getVerticalMargin() + getVerticalPadding();
        } else {
            result.stateCode += getHorizontalMargin() + getHorizontalPadding();
        }

        layoutChildWithMargin(view, left, top, right, bottom, helper);
    }

    @Override
    public void onRangeChange(int firstPosition, int lastPosition) {
        // Records the first position of the range the parent assigns to this helper.
        rangeStart = firstPosition;
    }

    @Override
    public void setItemCount(int itemCount) {
        // Any positive count collapses to 1, for example 5 becomes 1; zero or a negative count
        // becomes 0.
        if (itemCount > 0) {
            super.setItemCount(1);
        } else {
            super.setItemCount(0);
        }
    }
}
