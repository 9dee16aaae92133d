/*
 * Caps a RecyclerView's height at its maxHeight attribute. The list first measures normally; only
 * if it comes out taller than the cap is it measured again with an AT_MOST limit of maxHeight.
 */
package com.huawei.reader.content.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.content.impl.R;

public class MaxHeightRecycleView extends RecyclerView {
    private int maxHeight;

    public MaxHeightRecycleView(Context context) {
        super(context);
    }

    public MaxHeightRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public MaxHeightRecycleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecycleView);
        // Falls back to 0 when the attribute is absent, as does the single-argument constructor; 0
        // or negative values turn the cap off in onMeasure.
        maxHeight = ta.getLayoutDimension(R.styleable.MaxHeightRecycleView_maxHeight, maxHeight);
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        // Example: maxHeight 300 with a natural height of 500 remeasures at most 300, while a
        // natural height of 200 keeps the first result.
        if(maxHeight > 0 && maxHeight < getMeasuredHeight()) {
            heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
            super.onMeasure(widthSpec, heightSpec);
        }
    }
}
