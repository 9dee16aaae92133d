/*
 * Re-measures a horizontal LinearLayout's children from last to first, so each child is limited to
 * the width left over by the children after it; when space runs short, the leading children shrink
 * first. Vertical orientation keeps the plain LinearLayout measurement, and positioning is left to
 * LinearLayout.
 */
package com.huawei.reader.hrwidget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 线性的从后面往前layout的ViewGroup
 * 如果当前是水平的，则保证后面的先layout，且如果空间不足，后面先排版剩余空间也代表前面子对象的宽
 */
public class RearFirstLinearLayout extends LinearLayout {
    public RearFirstLinearLayout(Context context) {
        this(context, null);
    }

    public RearFirstLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 获取index这个child的right,基于父布局的
    private int getChildRight(int index, int childCount, int parentWidth) {
        // Recurses to the last child, whose right edge is the inner right edge, and then subtracts
        // each following child's measured width. With width 300, right padding 10 and a last child
        // 100 wide, the child before it ends at 190.
        if (index < childCount - 1) {
            int nextChildIndex = index + 1;
            return getChildRight(nextChildIndex, childCount, parentWidth)
                - getChildAt(nextChildIndex).getMeasuredWidth();
        }
        return parentWidth - getPaddingRight();
    }

    private boolean isHorizontal() {
        return getOrientation() == HORIZONTAL;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!isHorizontal()) {
            return;
        }
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int maxH = getMeasuredHeight();
        int childCount = getChildCount();
        int remainingWidth = parentWidth;
        // 从最后一个子view开始往前测量，每个子view最多使用剩余宽度
        for (int i = childCount - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Height spec 0 is UNSPECIFIED with size 0, so the child chooses its own height; only
            // the width is capped, at what the later children left.
            child.measure(MeasureSpec.makeMeasureSpec(remainingWidth, MeasureSpec.AT_MOST), 0);
            // 测量宽高已包含子view的内边距
            int childW = child.getMeasuredWidth();
            int childH = child.getMeasuredHeight();
            // The next child measured, index i-1, gets the space up to this child's left edge.
            remainingWidth = getChildRight(i, childCount, parentWidth) - childW;
            maxH = Math.max(childH, maxH);
        }
        // The width is the spec's size whatever its mode; the height is the tallest of super's
        // result and the visible children.
        setMeasuredDimension(parentWidth, maxH);
    }
}
