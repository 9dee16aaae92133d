/*
 * Lays out children left to right, or right to left in RTL, and wraps to a new line when the next
 * child, margins included, would exceed the width inside the padding. onMeasure sizes the group
 * from that flow, honouring maxLines. onLayout then recomputes the breaks against the actual width
 * into lineEnds and lineHeights and places each child from those two lists. Children get
 * MarginLayoutParams by default; children with other params are skipped in both passes.
 */
package com.huawei.reader.content.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import unnamed.RtlUtils;
import com.huawei.hvi.ability.component.log.Logger;

public class ExFlowViewGroup extends ViewGroup {
    /**
     * Exclusive end child index of each line, filled by computeLineBreaks and read by
     * layoutChildren; the last entry is always the child count.
     */
    public List<Integer> lineEnds = new ArrayList<Integer>();

    /**
     * Height of each line, the tallest child plus vertical margins, kept parallel to lineEnds.
     */
    public List<Integer> lineHeights = new ArrayList<Integer>();

    /**
     * -1 means no limit on lines while measuring.
     */
    public int maxLines = -1;

    public ExFlowViewGroup(Context context) {
        this(context, null);
    }

    public ExFlowViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExFlowViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    public int getMaxLines() {
        return maxLines;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        computeLineBreaks();
        layoutChildren();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        int lineWidth = 0;
        int lineHeight = 0;

        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

        int lineCount = 0;
        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);

            if (child.getVisibility() == GONE) {
                if (i == childCount - 1) {
                    width = Math.max(lineWidth, width);
                    height += lineHeight;
                }
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);

            LayoutParams lp = child.getLayoutParams();
            if (!(lp instanceof MarginLayoutParams)) {
                continue;
            }
            MarginLayoutParams childMlp = (MarginLayoutParams) lp;

            int childWidth = child.getMeasuredWidth() + childMlp.leftMargin + childMlp.rightMargin;
            int childHeight = child.getMeasuredHeight() + childMlp.topMargin + childMlp.bottomMargin;

            // Wraps when the child would overflow the inner width. E.g. with inner width 300 and
            // children 120, 120 and 100 wide with margins, the first two share a line at 240 and
            // the third starts a second line.
            if (lineWidth + childWidth > widthSpecSize - getPaddingLeft() - getPaddingRight()) {
                width = Math.max(width, lineWidth);
                lineWidth = childWidth;

                height += lineHeight;
                lineHeight = childHeight;

                lineCount++;
                // lineCount counts wraps, so with maxLines 2 the second wrap stops the loop before
                // the newly started line is added, leaving the height at two lines.
                if (maxLines != -1 && lineCount >= maxLines) {
                    break;
                }
            } else { 
                lineWidth += childWidth;

                lineHeight = Math.max(lineHeight, childHeight);
            }

            // The last line's width and height are only folded in when the last child is reached,
            // here or in the gone branch above.
            if (i == childCount - 1) {
                width = Math.max(lineWidth, width);
                height += lineHeight;
            }
        }
        // Outside EXACTLY mode the size is the widest line, or the summed line heights, plus
        // padding.
        if (widthSpecMode != MeasureSpec.EXACTLY) {
            widthSpecSize = width + getPaddingLeft() + getPaddingRight();
        }

        if (heightSpecMode != MeasureSpec.EXACTLY) {
            heightSpecSize = height + getPaddingTop() + getPaddingBottom();
        }

        setMeasuredDimension(widthSpecSize, heightSpecSize);
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    private void layoutChildren() {
        int left = getStartPosition();
        int top = getPaddingTop();

        int i = 0;
        // i carries on from line to line, so each child is visited once across all lines.
        int lineCount = lineEnds.size();
        for (int lineNum = 0; lineNum < lineCount; ++lineNum) {
            int lineEnd = lineEnds.get(lineNum);
            int lineHeight = lineHeights.get(lineNum);

            for (; i < lineEnd; ++i) {
                View child = getChildAt(i);

                if (child.getVisibility() == View.GONE) {
                    continue;
                }

                LayoutParams lp = child.getLayoutParams();
                if (!(lp instanceof MarginLayoutParams)) {
                    Logger.w("Content_ExFlowViewGroup", "doLayout error child.getLayoutParams() type error");
                    continue;
                }
                MarginLayoutParams childMlp = (MarginLayoutParams) lp;

                // In RTL the right margin leads, the cursor moves leftward and getChildLeft shifts
                // the child left of it. E.g. width 500 and right padding 10 start at 490; a
                // 100-wide child with right margin 8 spans 382 to 482.
                int childLeft = left + toDirectionalOffset(RtlUtils.isDirectionRTL() ? childMlp.rightMargin : childMlp.leftMargin);
                childLeft = getChildLeft(childLeft, child.getMeasuredWidth());
                int childTop = top + childMlp.topMargin;
                child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(),
                        childTop + child.getMeasuredHeight());
                left += toDirectionalOffset(child.getMeasuredWidth() + childMlp.leftMargin + childMlp.rightMargin);
            }
            // Each new line restarts at the leading edge and drops by the recorded line height.
            left = getStartPosition();
            top += lineHeight;
        }
    }

    private void computeLineBreaks() {
        lineEnds.clear();
        lineHeights.clear();

        // Uses the width from layout rather than the measure spec, so the breaks follow the final
        // size.
        int totalWidth = getWidth();
        int currentLineHeight = 0;
        int currentLineWidth = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View child = getChildAt(i);

            if (child.getVisibility() == View.GONE) {
                continue;
            }

            LayoutParams lp = child.getLayoutParams();
            if (!(lp instanceof MarginLayoutParams)) {
                continue;
            }
            MarginLayoutParams childMlp = (MarginLayoutParams) lp;

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            if (currentLineWidth + childWidth + childMlp.leftMargin + childMlp.rightMargin > totalWidth
                    - getPaddingLeft() - getPaddingRight()) {
                currentLineWidth = 0;
                lineHeights.add(currentLineHeight);
                // Breaks before child i: the finished line's height is stored first, then the new
                // line starts with this child's height.
                lineEnds.add(i);
                currentLineHeight = childHeight + childMlp.topMargin + childMlp.bottomMargin;
            }

            currentLineWidth += childWidth + childMlp.leftMargin + childMlp.rightMargin;
            currentLineHeight = Math.max(currentLineHeight, childHeight + childMlp.topMargin + childMlp.bottomMargin);
        }

        // The line in progress is always closed with childCount, so lineEnds is never empty, even
        // with no children.
        lineHeights.add(currentLineHeight);
        lineEnds.add(childCount);
    }

    private int getChildLeft(int left, int width) {
        if (RtlUtils.isDirectionRTL()) {
            return left - width;
        } else {
            return left;
        }
    }

    private int toDirectionalOffset(int offset) {
        if (RtlUtils.isDirectionRTL()) {
            return -offset;
        } else {
            return offset;
        }
    }

    private int getStartPosition() {
        if (RtlUtils.isDirectionRTL()) {
            return getWidth() - getPaddingRight();
        } else {
            return getPaddingLeft();
        }
    }
}
