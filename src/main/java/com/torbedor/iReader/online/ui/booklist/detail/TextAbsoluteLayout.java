/*
 * A layout that measures an ExpandableTextView at child index 0 and places a TextView at index 1
 * right after the last shown line, or on the line below. onMeasure computes that spot into
 * textBounds and onLayout applies it, so the two children must exist in this order.
 */
package com.torbedor.iReader.online.ui.booklist.detail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

public class TextAbsoluteLayout extends AbsoluteLayout {

    public int spacingY;
    public int spacingX;
    public String text;
    public Paint paint;
    public Rect textBounds = new Rect();
   

    public TextAbsoluteLayout(Context context) {
        super(context);
    }

    public TextAbsoluteLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextAbsoluteLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // This moves child 1 from its AbsoluteLayout position to the rectangle computed in the
        // latest onMeasure.
        TextView tv = (TextView) getChildAt(1);
        if (tv.getVisibility()==View.VISIBLE) {
            tv.layout(textBounds.left, textBounds.top, textBounds.right, textBounds.bottom);
        }
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ExpandableTextView mChildView = (ExpandableTextView) getChildAt(0);
        mChildView.measure(widthMeasureSpec, heightMeasureSpec);

        // 展开前
        boolean canExpand = mChildView.canExpand();
        int measuredHeight;
        TextView tv = (TextView) getChildAt(1);
        measuredHeight = mChildView.getMeasuredHeight();
        int size = MeasureSpec.getSize(widthMeasureSpec);

        // The label is hidden only when the text is collapsed and nothing is cut off. It uses
        // INVISIBLE, so it keeps its slot.
        if (!mChildView.isExpanded() && !canExpand) {
               tv.setVisibility(View.INVISIBLE);
        } else {
            tv.setVisibility(View.VISIBLE);
            // A height spec of 0 means UNSPECIFIED, so the label takes its natural height, with
            // its width capped at the parent width.
            tv.measure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST), 0);
            int measuredWidth = tv.getMeasuredWidth();
            float[] fs = mChildView.getCanContainWord(measuredWidth);
            textBounds = new Rect((int) fs[0], (int) fs[1], (int) fs[0] + measuredWidth, (int) fs[1] + tv.getMeasuredHeight());
            // When the label wraps to the line below the text, the layout grows to the label's
            // bottom edge.
            measuredHeight = Math.max(measuredHeight, textBounds.bottom);
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), measuredHeight);
    }


}
