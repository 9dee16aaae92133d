package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.ExposeLinearLayoutManagerEx;

/**
 * 提供与布局方向相关的尺寸与偏移访问.
 */
public abstract class OrientationHelper2 {

    public static final int HORIZONTAL = 0;

    public static final int VERTICAL = 1;

    /**
     * Marks that no layout has been recorded yet.
     */
    public static final int UNSET = Integer.MIN_VALUE;

    public final ExposeLinearLayoutManagerEx layoutManager;
    /**
     * Stays UNSET until the first onLayoutComplete().
     */
    public int lastTotalSpace = UNSET;

    public OrientationHelper2(ExposeLinearLayoutManagerEx layoutManager) {
        this.layoutManager = layoutManager;
    }

    /**
     * Creates and returns an {@link OrientationHelper2} for the provided LayoutManager and
     * orientation.
     *
     * @param layoutManager       LayoutManager to attach to.
     * @param orientation         Desired orientation. Should be {@link #HORIZONTAL} or {@link
     *                            #VERTICAL}
     */
    public static OrientationHelper2 createOrientationHelper(
        ExposeLinearLayoutManagerEx layoutManager, int orientation) {
        // Any value other than HORIZONTAL or VERTICAL throws.
        switch (orientation) {
            case HORIZONTAL:

                return createHorizontalHelper(layoutManager);
            case VERTICAL:

                return createVerticalHelper(layoutManager);
            default:

                throw new IllegalArgumentException("invalid orientation");
        }
    }

    /**
     * Creates an OrientationHelper for horizontal layout.
     *
     * @param layoutManager LayoutManager to attach to.
     *
     * @return A new OrientationHelper
     */
    public static OrientationHelper2 createHorizontalHelper(final ExposeLinearLayoutManagerEx layoutManager) {
        // Horizontal: the main axis is x, using width, left and right padding, and left and right
        // margins.
        return new OrientationHelper2(layoutManager) {
            @Override
            public int getEnd() {
                return layoutManager.getWidth();
            }

            @Override
            public void offsetChildren(int amount) {
                layoutManager.offsetChildrenHorizontal(amount);
            }

            @Override
            public int getStartAfterPadding() {
                return layoutManager.getPaddingLeft();
            }

            @Override
            public int getEndAfterPadding() {
                // This is a coordinate, not a size. Example: width 1080 with right padding 24
                // gives 1056.
                return layoutManager.getWidth() - layoutManager.getPaddingRight();
            }

            @Override
            public int getEndPadding() {
                return layoutManager.getPaddingRight();
            }

            @Override
            public int getDecoratedEnd(View view) {
                // The child's layout params must be RecyclerView.LayoutParams or the cast throws.
                ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                // With margin overlap enabled, margins are left out of positions and sizes on the
                // main axis only.
                return layoutManager.isEnableMarginOverLap()
                    ? layoutManager.getDecoratedRight(view)
                    : layoutManager.getDecoratedRight(view) + params.rightMargin;
            }

            @Override
            public int getDecoratedStart(View view) {
                ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                return layoutManager.isEnableMarginOverLap()
                    ? layoutManager.getDecoratedLeft(view)
                    : layoutManager.getDecoratedLeft(view) - params.leftMargin;
            }

            @Override
            public void offsetChild(View view, int offset) {
                // Moves the view directly, without a layout pass.
                view.offsetLeftAndRight(offset);
            }

            @Override
            public int getDecoratedMeasurement(View view) {
                ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                return layoutManager.isEnableMarginOverLap()
                    ? layoutManager.getDecoratedMeasuredWidth(view)
                    : layoutManager.getDecoratedMeasuredWidth(view) + params.leftMargin + params.rightMargin;
            }

            @Override
            public int getDecoratedMeasurementInOther(View view) {
                ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                // The cross axis always includes both margins; the overlap flag is not consulted
                // here.
                return layoutManager.getDecoratedMeasuredHeight(view) + params.topMargin + params.bottomMargin;
            }

            @Override
            public int getTotalSpace() {
                // Example: width 1080 with padding 24 on each side gives 1032.
                return layoutManager.getWidth() - layoutManager.getPaddingLeft()
                    - layoutManager.getPaddingRight();
            }
        };
    }

    /**
     * Creates an OrientationHelper for vertical layout.
     *
     * @param layoutManager LayoutManager to attach to.
     *
     * @return A new OrientationHelper
     */
    public static OrientationHelper2 createVerticalHelper(final ExposeLinearLayoutManagerEx layoutManager) {
        // Vertical mirror of the horizontal helper: height, top and bottom padding, and top and
        // bottom margins on the main axis.
        return new OrientationHelper2(layoutManager) {
            @Override
            public int getEnd() {
                return layoutManager.getHeight();
            }

            @Override
            public void offsetChildren(int amount) {
                layoutManager.offsetChildrenVertical(amount);
            }

            @Override
            public int getStartAfterPadding() {
                return layoutManager.getPaddingTop();
            }

            @Override
            public int getEndAfterPadding() {
                return layoutManager.getHeight() - layoutManager.getPaddingBottom();
            }

            @Override
            public int getEndPadding() {
                return layoutManager.getPaddingBottom();
            }

            @Override
            public int getDecoratedEnd(View view) {
                ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                return layoutManager.isEnableMarginOverLap()
                    ? layoutManager.getDecoratedBottom(view)
                    : layoutManager.getDecoratedBottom(view) + params.bottomMargin;
            }

            @Override
            public int getDecoratedStart(View view) {
                ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                // The start subtracts the top margin and the end adds the bottom margin, so the
                // margins count as part of the child.
                return layoutManager.isEnableMarginOverLap()
                    ? layoutManager.getDecoratedTop(view)
                    : layoutManager.getDecoratedTop(view) - params.topMargin;
            }

            @Override
            public void offsetChild(View view, int offset) {
                view.offsetTopAndBottom(offset);
            }

            @Override
            public int getDecoratedMeasurement(View view) {
                ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                return layoutManager.isEnableMarginOverLap()
                    ? layoutManager.getDecoratedMeasuredHeight(view)
                    : layoutManager.getDecoratedMeasuredHeight(view) + params.topMargin + params.bottomMargin;
            }

            @Override
            public int getDecoratedMeasurementInOther(View view) {
                ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                // The cross axis always includes both margins, whatever the overlap setting.
                return layoutManager.getDecoratedMeasuredWidth(view) + params.leftMargin + params.rightMargin;
            }

            @Override
            public int getTotalSpace() {
                return layoutManager.getHeight() - layoutManager.getPaddingTop()
                    - layoutManager.getPaddingBottom();
            }
        };
    }

    /**
     * 布局方向相关（getEnd、getStartAfterPadding等）。
     */
    public abstract int getEnd();

    public abstract void offsetChildren(int amount);

    public abstract int getStartAfterPadding();

    public abstract int getEndAfterPadding();

    public abstract int getEndPadding();

    public abstract int getDecoratedEnd(View view);

    public abstract int getDecoratedStart(View view);

    public abstract void offsetChild(View view, int offset);

    /**
     * Returns the decorated size of the child, including its margins unless margin overlap is enabled.
     *
     * @param view The view element to check.
     *
     * @return The main dimension (width for horizontal, height for vertical) of the child including
     * its decor.
     * @see #getDecoratedMeasurementInOther(View)
     */
    public abstract int getDecoratedMeasurement(View view);

    /**
     * Returns the decorated (including decor and margin) size of the child.
     *
     * @param view The view element to check.
     *
     * @return The secondary dimension (height for horizontal, width for vertical) of the child
     * including its decor and margins.
     * @see #getDecoratedMeasurement(View)
     */
    public abstract int getDecoratedMeasurementInOther(View view);

    /**
     * 与父布局属性相关（父布局的尺寸以及内边距）。
     */
    public abstract int getTotalSpace();

    /**
     * Returns the change between the last and the current total space.
     *
     * @return The difference between the current total space and previous layout's total space.
     * @see #getTotalSpace()
     * @see #onLayoutComplete()
     */
    public int getTotalSpaceChange() {
        // Returns 0 before the first recorded layout. Example: 1032 recorded and 1000 now gives
        // -32.
        return UNSET == lastTotalSpace ? 0 : getTotalSpace() - lastTotalSpace;
    }

    /**
     * Records the current total space once a layout is complete.
     */
    public void onLayoutComplete() {
        // Must be called after each layout, or getTotalSpaceChange keeps comparing against an
        // older size.
        lastTotalSpace = getTotalSpace();
    }
}
