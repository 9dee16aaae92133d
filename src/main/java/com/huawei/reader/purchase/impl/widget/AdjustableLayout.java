/*
 * Lays out every child except the last in one of two ways and places the last child as a corner
 * badge overlapping them. onMeasure finds the largest child size and margins, reads padding and
 * the badge size, and checks whether all children fit side by side at the widest child's width. If
 * they fit, they share the leftover width in one row; otherwise they stack in a horizontally
 * centred column. The results live in fields that onLayout reads, so layout relies on a measure
 * pass having run first. At least two children are required; with fewer, both passes log an error,
 * nothing is positioned and measuring falls back to the base class.
 */
package com.huawei.reader.purchase.impl.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.reader.listen.R;

import unnamed.AppLog;

/**
 * 自适应平均布局（最后一个子view作为角标view单独布局，其余子view能放下时单行平均分布，否则多行居中排布）
 */
public class AdjustableLayout extends ViewGroup {
    private static final String TAG = "Purchase_AdjustableLayout";

    // 水平方向元素间距
    public int horizontalSpacing;

    // 垂直方向元素间距
    public int verticalSpacing;

    // 其它子view原有最大宽度
    public int maxChildWidth;

    // 其它子view原有最大高度
    public int maxChildHeight;

    // 其它子view原有最大左外边距
    public int maxStartMargin;

    // 其它子view原有最大上边距
    public int maxTopMargin;

    // 其它子view原有最大右外边距
    public int maxEndMargin;

    // 其它子view原有最大下边距
    public int maxBottomMargin;

    // 该容器左内边距
    public int paddingStart;

    // 该容器上内边距
    public int paddingTop;

    // 该容器右内边距
    public int paddingEnd;

    // 该容器下内边距
    public int paddingBottom;

    // 测量得到的最大可用空间宽度
    public int availableWidth;

    // 最终测量得到的该控件所需高度
    public int measuredHeight;

    // 是否单行
    public boolean singleRowLayout;

    // 最后一个元素（角标view）的宽度
    public int cornerChildWidth = 0;

    // 最后一个元素（角标view）的高度
    public int cornerChildHeight = 0;

    // 角标view超出子view上方的偏移
    public int cornerOverButton;


    public AdjustableLayout(Context context) {
        this(context, null);
    }

    public AdjustableLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors delegate here with null attrs and style 0; without attrs all three
     * dimensions stay 0.
     */
    public AdjustableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AdjustableLayout);
            horizontalSpacing =
                    a.getDimensionPixelOffset(R.styleable.AdjustableLayout_horizontalSpacing, 0);
            verticalSpacing =
                    a.getDimensionPixelOffset(R.styleable.AdjustableLayout_verticalSpacing, 0);
            cornerOverButton =
                    a.getDimensionPixelOffset(R.styleable.AdjustableLayout_cornerOverButton, 0);
            a.recycle();

            // Negative XML values are clamped to 0; the overhang's sign is set later, from badge
            // visibility, in each measure pass.
            if (horizontalSpacing < 0) horizontalSpacing = 0;
            if (verticalSpacing < 0) verticalSpacing = 0;
            if (cornerOverButton < 0) cornerOverButton = 0;
        }
    }

    /**
     * Only this class's LayoutParams pass; any others are rebuilt through generateLayoutParams, so
     * the cast during measurement holds.
     */
    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    public ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Children added without params get MATCH_PARENT in both directions and zero margins.
        return createLayoutParams();
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams layoutParams) {
        return new LayoutParams(layoutParams);
    }

    /**
     * Reads only fields written during onMeasure; the l, t, r and b arguments are unused, and
     * positions are relative to this view.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // 最后一个子view为角标view，不计入
        final int childCount = getChildCount() - 1;
        if (childCount > 0) {
            // 单行自适应
            if (singleRowLayout) {
                layoutRowsWithCorner(childCount);
            } else {
                // 多行排布
                layoutColumnsWithCorner(childCount);
            }
        } else {
            AppLog.e(TAG, "child view must more than 2!");
        }
    }

    /**
     * 单行排布，角标view放在右上角
     */
    private void layoutRowsWithCorner(int childCount) {
        // Children go start to end at one uniform size; the top offset reserves the larger of the
        // badge overhang and the top margin.
        int offsetX = paddingStart;
        int offsetY = paddingTop + Math.max(maxTopMargin, cornerOverButton);
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int startX = offsetX + maxStartMargin;
            if (getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) {
                child.layout(startX, offsetY, startX + maxChildWidth,
                        offsetY + maxChildHeight);
            } else {
                // RTL mirrors the slot about availableWidth: with width 300 and startX 4, the
                // child spans 196..296.
                int rtlStartX = availableWidth - startX;
                child.layout(rtlStartX - maxChildWidth, offsetY, rtlStartX,
                        offsetY + maxChildHeight);
            }

            // Example: start margin 4, width 100, end margin 4, spacing 8 and no padding put child
            // 0 at 4..104 and child 1 at 120..220.
            offsetX = startX + maxEndMargin + maxChildWidth + horizontalSpacing;
        }

        // 角标view放在右上角
        View child = getChildAt(childCount);
        if (getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) {
            child.layout(availableWidth - cornerChildWidth, 0, availableWidth,
                    cornerChildHeight);
        } else {
            child.layout(0, 0, cornerChildWidth, cornerChildHeight);
        }
    }

    /**
     * 多行排布，角标view放在子view列的右侧
     */
    private void layoutColumnsWithCorner(int childCount) {
        // 水平居中
        int startX = (availableWidth - maxChildWidth) / 2;
        // Children are centred by width alone, ignoring padding and margins. The first row uses
        // only the top margin; later rows use the larger of top margin and overhang, matching the
        // height formula in onMeasure.
        int startY = paddingTop + maxTopMargin;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            child.layout(startX, startY, startX + maxChildWidth, startY + maxChildHeight);
            // Example: height 40, margins 4/4, overhang 10 and spacing 8 give a step of 62, so
            // rows start at paddingTop + 4, + 66 and + 128.
            startY += maxChildHeight + maxBottomMargin + Math.max(maxTopMargin, cornerOverButton) + verticalSpacing;
        }

        // 角标view
        View child = getChildAt(childCount);
        // Excludes paddingTop, so with the numbers above the badge lands at y 56. That is 10
        // pixels above the second row's start when padding is 0, and the badge aligns with the
        // column's end edge.
        final int startYForCorner = maxChildHeight + maxBottomMargin + maxTopMargin + verticalSpacing;
        if (getLayoutDirection() == LAYOUT_DIRECTION_LTR) {
            child.layout(startX + maxChildWidth - cornerChildWidth, startYForCorner,
                    startX + maxChildWidth, startYForCorner + cornerChildHeight);
        } else {
            child.layout(startX, startYForCorner,
                    startX + cornerChildWidth, startYForCorner + cornerChildHeight);
        }
    }

    /**
     * Runs in three steps: gather maxima and pick the mode, remeasure children at one uniform
     * size, then compute the height. Width is then forced to availableWidth and height to
     * measuredHeight, both EXACTLY, and super.onMeasure records them.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int childCount = getChildCount() - 1;
        if (childCount > 0) {
            measureChildrenAndSpacing(widthMeasureSpec, heightMeasureSpec, childCount);
            measureChildrenWithFixedSize(childCount);
            measuredHeight = paddingTop + paddingBottom;
            // Single row example: children 40 high, margins 4/4 and overhang 10 give 40 + 10 + 4 =
            // 54, plus padding.
            if (singleRowLayout) {
                // 单行高度
                measuredHeight += maxChildHeight +
                        Math.max(cornerOverButton, maxTopMargin) + maxBottomMargin;
            } else {
                // 多行高度
                measuredHeight += verticalSpacing * (childCount - 1);
                // Each row step below the first holds the overhang in place of the top margin.
                // Example: 3 children 40 high, margins 4/4, spacing 8, overhang 10 give 8*2 + 120
                // + 24 + (10 - 4) * 2 = 172, plus padding.
                measuredHeight += maxChildHeight * childCount + (maxBottomMargin + maxTopMargin) * childCount
                        + (Math.max(cornerOverButton, maxTopMargin) - maxTopMargin) * (childCount - 1);
            }

            widthMeasureSpec = MeasureSpec.makeMeasureSpec(availableWidth, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY);
        } else {
            // With fewer than two children, the original specs reach super.onMeasure unchanged.
            AppLog.e(TAG, "child view must more than 2!");
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 计算子view的最大宽度高度，自身和所有子view的padding和child的最大margin，以及子view间距，是否可以单行布局
     */
    private void measureChildrenAndSpacing(int widthMeasureSpec, int heightMeasureSpec,
                                           final int childCount) {
        // Maxima restart at 0 on each pass, so a child that shrank lowers them.
        maxChildWidth = 0;
        maxChildHeight = 0;
        maxStartMargin = 0;
        maxTopMargin = 0;
        maxEndMargin = 0;
        maxBottomMargin = 0;
        paddingStart = getPaddingStart();
        paddingTop = getPaddingTop();
        paddingEnd = getPaddingEnd();
        paddingBottom = getPaddingBottom();
        singleRowLayout = true;

        availableWidth = MeasureSpec.getSize(widthMeasureSpec);
        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(availableWidth, MeasureSpec.AT_MOST);
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // 测量子view尺寸及外边距
            child.getLayoutParams().width = childWidthMeasureSpec;
            // Each child is measured against the parent specs with no width or height counted as
            // already used.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();

            maxChildWidth = Math.max(child.getMeasuredWidth(), maxChildWidth);
            maxChildHeight = Math.max(child.getMeasuredHeight(), maxChildHeight);
            // Start and end margins follow layout direction, so RTL uses the mirrored values.
            maxStartMargin = Math.max(lp.getMarginStart(), maxStartMargin);
            maxEndMargin = Math.max(lp.getMarginEnd(), maxEndMargin);
            maxTopMargin = Math.max(lp.topMargin, maxTopMargin);
            maxBottomMargin = Math.max(lp.bottomMargin, maxBottomMargin);
        }

        // 最后一个为角标view
        View child = getChildAt(childCount);
        // The badge is measured once with the parent specs and keeps its own size; it never enters
        // the maxima.
        measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
        // 角标view隐藏时偏移取负值
        cornerOverButton = child.getVisibility() == GONE ? -Math.abs(cornerOverButton) : Math.abs(cornerOverButton);
        cornerChildWidth = child.getMeasuredWidth();
        cornerChildHeight = child.getMeasuredHeight();

        // Example: no padding, spacing 8, and three children at most 90 wide with margins 4/4 give
        // 16 + 98 * 3 = 310.
        int totalWidth = paddingStart + paddingEnd + horizontalSpacing * (childCount - 1);
        totalWidth += (maxChildWidth + maxStartMargin + maxEndMargin) * childCount;
        // Single row only if all children at the widest child's width, plus margins, spacing and
        // padding, fit.
        if (totalWidth > availableWidth) {
            singleRowLayout = false;
        } else {
            singleRowLayout = true;
            // Spare width is split evenly: with 330 available and a total of 310, (330 - 310 +
            // 270) / 3 = 96, so each child widens by 6. Integer division drops any remainder
            // pixels.
            maxChildWidth = (availableWidth - totalWidth + maxChildWidth * childCount)
                    / childCount;
        }
    }

    public LayoutParams createLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * 以统一的最大宽高重新测量子view
     */
    private void measureChildrenWithFixedSize(final int childCount) {
        // Every non-badge child is remeasured at the same exact width and height, which in single
        // row mode is the widened width; the badge keeps its earlier measurement.
        final int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
                maxChildWidth, MeasureSpec.EXACTLY);
        final int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
                maxChildHeight, MeasureSpec.EXACTLY);

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            child.getLayoutParams().width = childWidthMeasureSpec;
            child.getLayoutParams().height = childHeightMeasureSpec;
            measureChildWithMargins(child, childWidthMeasureSpec, 0,
                    childHeightMeasureSpec, 0);
        }
    }

    /**
     * A plain MarginLayoutParams subtype whose constructors mirror the parent's; the distinct type
     * lets checkLayoutParams tell converted params apart.
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }
    }
}
