/*
 * ViewGroup that places children left to right (right to left in RTL) and wraps to a new line when
 * the next child's width plus margins would exceed the padded width. onMeasure measures each
 * visible child, sums line widths and heights to size itself, may stop after mMaxLines lines, and
 * reports how many children it counted to the SureChildListener. onLayout recomputes line breaks
 * from the measured sizes into mLineEnds and mLineHeights and then walks those lists to place each
 * child, so layout relies on a preceding measure pass. Children without MarginLayoutParams are
 * skipped in every pass.
 */
package com.huawei.reader.hrcontent.base.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppLog;
import unnamed.RtlUtils;

public class ExFlowViewGroup extends ViewGroup
{
    private static final String TAG = "Content_ExFlowViewGroup";

    public static final int NO_LIMIT = -1;

    /**
     * Exclusive child index at which each line ends, parallel to mLineHeights; rebuilt by
     * computeLines on every layout.
     */
    public List<Integer> mLineEnds = new ArrayList<>();

    /**
     * Height of each line: the tallest child on it including top and bottom margins.
     */
    public List<Integer> mLineHeights = new ArrayList<>();

    public SureChildListener mOnSureChildListener;

    /**
     * NO_LIMIT (-1) disables the cap; only onMeasure reads it, computeLines and layoutLines do
     * not.
     */
    public int mMaxLines = NO_LIMIT;

    public ExFlowViewGroup(Context context)
    {
        this(context, null);
    }

    public ExFlowViewGroup(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public ExFlowViewGroup(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    private int mirrorForRtl(int value)
    {
        // Negates horizontal offsets in RTL so the x cursor moves leftwards from the right edge.
        return RtlUtils.isDirectionRTL() ? -value : value;
    }

    private int toRtlStart(int originStartPos, int childWidth)
    {
        // In RTL the cursor marks a child's right edge, so its left edge is the cursor minus the
        // width.
        return RtlUtils.isDirectionRTL() ? originStartPos - childWidth : originStartPos;
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp)
    {
        return new MarginLayoutParams(lp);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs)
    {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    public LayoutParams generateDefaultLayoutParams()
    {
        // Children added without params get WRAP_CONTENT margin params with zero margins, which
        // pass the instanceof checks in measure and layout.
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public int getMaxLines()
    {
        return mMaxLines;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b)
    {
        // Line breaks are rebuilt from the current width on each layout before any child is
        // positioned.
        computeLines();
        layoutLines();
    }

    private void layoutLines()
    {
        // startX is a moving cursor: the left padding edge in LTR, the right padding edge in RTL.
        int startX = getStartPosition();
        int startY = getPaddingTop();

        int index = 0;

        int lineSize = mLineEnds.size();
        for (int line = 0; line < lineSize; line++)
        {
            int lineEnd = mLineEnds.get(line);

            int lineHeight = mLineHeights.get(line);

            // All lines share one running index because mLineEnds holds exclusive ends in child
            // order.
            while (index < lineEnd)
            {
                View child = getChildAt(index);

                if(child.getVisibility() == GONE)
                {
                    index++;
                    continue;
                }

                ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
                if (!(layoutParams instanceof MarginLayoutParams))
                {
                    AppLog.w(TAG, "doLayout error child.getLayoutParams() type error");
                    index++;
                    continue;
                }

                MarginLayoutParams lp = (MarginLayoutParams) layoutParams;
                // The start margin is the right margin in RTL and the left one otherwise; e.g.
                // RTL, width 200, right padding 10, right margin 4 and child width 50 give start
                // 186, so the child spans 136 to 186.
                int childStart = startX + mirrorForRtl(RtlUtils.isDirectionRTL() ? lp.rightMargin : lp.leftMargin);

                int childLeft = toRtlStart(childStart, child.getMeasuredWidth());
                int childTop = startY + lp.topMargin;
                int childRight = childLeft + child.getMeasuredWidth();
                int childBottom = childTop + child.getMeasuredHeight();
                child.layout(childLeft, childTop, childRight, childBottom);

                index++;
                // The cursor advances by the full width plus both margins, leftwards in RTL.
                startX += mirrorForRtl(child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            }

            // Each new line restarts at the start edge and moves down by the finished line's
            // height.
            startX = getStartPosition();
            startY += lineHeight;
        }
    }

    private void computeLines()
    {
        mLineEnds.clear();
        mLineHeights.clear();

        int viewWidth = getWidth();

        int childCount = getChildCount();
        int curWidth = 0;
        int curHeight = 0;

        for (int index = 0; index < childCount; index++)
        {
            View child = getChildAt(index);
            if(child.getVisibility() == GONE)
            {
                continue;
            }

            ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
            if (!(layoutParams instanceof MarginLayoutParams))
            {
                continue;
            }

            MarginLayoutParams childLayoutParams = (MarginLayoutParams) layoutParams;

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            // Example: width 120 with padding 10 and 10 leaves 100; margined widths 40, 50, 30 fit
            // 40+50=90, but 90+30 exceeds 100, so a line ends before index 2 and mLineEnds becomes
            // [2, 3].
            if (curWidth + childWidth + childLayoutParams.leftMargin + childLayoutParams.rightMargin
                    > viewWidth - getPaddingLeft() - getPaddingRight())
            {
                mLineHeights.add(curHeight);
                // The current line closes at this index, exclusive, and the new line starts with
                // this child's margined height.
                mLineEnds.add(index);

                curWidth = 0;
                curHeight = childLayoutParams.topMargin + childHeight + childLayoutParams.bottomMargin;
            }

            curWidth += childWidth + childLayoutParams.leftMargin + childLayoutParams.rightMargin;
            curHeight = Math.max(curHeight,
                    childHeight + childLayoutParams.topMargin + childLayoutParams.bottomMargin);
        }

        mLineHeights.add(curHeight);
        // The last line always ends at childCount, so both lists are never empty; with no children
        // there is one line of height 0.
        mLineEnds.add(childCount);
    }

    private int getStartPosition()
    {
        if (RtlUtils.isDirectionRTL())
        {
            return getWidth() - getPaddingRight();
        }

        return getPaddingLeft();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int count = 0;
        int childCount = getChildCount();

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int width = 0;
        int height = 0;
        int lineWidth = 0;
        int lineHeight = 0;

        int lines = 0;
        for (int i = 0; i < childCount; i++)
        {
            View child = getChildAt(i);

            if (child.getVisibility() == GONE)
            {
                // A GONE last child still closes the final line, because the closing step further
                // down only runs for visible children.
                if (i == childCount - 1)
                {
                    width = Math.max(lineWidth, width);
                    height += lineHeight;
                }
                continue;
            }

            // Measure child
            measureChild(child, widthMeasureSpec, heightMeasureSpec);

            ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
            if (!(layoutParams instanceof MarginLayoutParams))
            {
                continue;
            }

            MarginLayoutParams lp = (MarginLayoutParams) layoutParams;
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            // Same wrap rule as computeLines, but measured against the width from the measure spec
            // instead of getWidth.
            if (lineWidth + childWidth > widthSize - getPaddingLeft() - getPaddingRight())
            {
                width = Math.max(width, lineWidth);
                height += lineHeight;

                lineWidth = childWidth;
                lineHeight = childHeight;
                // lines counts breaks; with mMaxLines 2 the loop stops at the second break, after
                // adding the second line's height, and the child that would start line three is
                // neither measured into the totals nor counted.
                lines++;
                if (mMaxLines != NO_LIMIT && lines >= mMaxLines)
                {
                    break;
                }
            }
            else
            {
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }

            if (i == childCount - 1)
            {
                width = Math.max(lineWidth, width);
                height += lineHeight;
            }
            // count is the number of visible margin-params children that fit within the line cap.
            count++;
        }

        if (mOnSureChildListener != null)
        {
            // The listener is called on every measure pass, which may happen several times per
            // layout.
            mOnSureChildListener.onSureChild(count);
        }

        // AT_MOST and UNSPECIFIED are treated alike: the content size plus padding is used as is.
        int expectWidth = widthMode == MeasureSpec.EXACTLY
                ? widthSize
                : width + getPaddingLeft() + getPaddingRight();

        int expectHeight = heightMode == MeasureSpec.EXACTLY
                ? heightSize
                : height + getPaddingTop() + getPaddingBottom();

        setMeasuredDimension(expectWidth, expectHeight);
    }

    public void setMaxLines(int maxLines)
    {
        // No requestLayout here; the new cap takes effect on the next measure.
        mMaxLines = maxLines;
    }

    public void setOnSureChildListener(SureChildListener onSureChildListener)
    {
        mOnSureChildListener = onSureChildListener;
    }

    public interface SureChildListener
    {
        /**
         * Receives the count of children that fit within the line cap during the last measure.
         */
        void onSureChild(int childCount);
    }
}
