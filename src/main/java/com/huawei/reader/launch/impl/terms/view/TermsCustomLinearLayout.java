/*
 * A LinearLayout that stops growing past 52.9% of the display height. The cap is set from
 * ScreenUtils by the two constructors that take attributes, which inflation from XML uses. The
 * context-only constructor leaves maxHeight at 0, which turns the cap off.
 */
package com.huawei.reader.launch.impl.terms.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.reader.hrwidget.utils.ScreenUtils;

public class TermsCustomLinearLayout extends LinearLayout {
    public int maxHeight;

    public TermsCustomLinearLayout(Context context) {
        super(context);
    }

    public TermsCustomLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateMaxHeight();
    }

    public TermsCustomLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        updateMaxHeight();
    }

    private void updateMaxHeight() {
        // Read once at construction; a display height of 2000 px gives a cap of 1058.
        maxHeight = (int) (ScreenUtils.getDisplayHeight() * 0.529f);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measures once normally and, only when the result is taller than the cap, measures again
        // with an AT_MOST spec. For example, content that measures 1200 px under a 1058 px cap
        // ends at most 1058 tall. A zero cap skips the second pass.
        if (maxHeight > 0 && maxHeight < getMeasuredHeight()) {
            int displaySpec = View.MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, displaySpec);
        }
    }
}
