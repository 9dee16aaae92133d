/*
 * Caps a RecyclerView's height at maxHeight, read from the MaxHeightRecycleView styleable; when
 * the attribute is absent, or the one-argument constructor is used, it stays 0 and no cap applies.
 */
package com.huawei.reader.content.impl.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.listen.R;

public class MaxHeightRecycleView extends RecyclerView {
    public int maxHeight;

    public MaxHeightRecycleView(Context context) {
        super(context);
    }

    public MaxHeightRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readStyleAttributes(context, attrs);
    }

    public MaxHeightRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readStyleAttributes(context, attrs);
    }

    private void readStyleAttributes(Context context, AttributeSet attributeSet) {
        TypedArray attributes = context.obtainStyledAttributes(attributeSet, R.styleable.MaxHeightRecycleView);
        maxHeight = attributes.getLayoutDimension(R.styleable.MaxHeightRecycleView_maxHeight, maxHeight);
        attributes.recycle();
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        // Measures normally first and remeasures with AT_MOST maxHeight only when the result is
        // taller; e.g. cap 400 with a natural 600 is remeasured within 400, while a natural 300
        // stays 300.
        if (maxHeight > 0 && maxHeight < getMeasuredHeight()) {
            heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
            super.onMeasure(widthSpec, heightSpec);
        }
    }

}
