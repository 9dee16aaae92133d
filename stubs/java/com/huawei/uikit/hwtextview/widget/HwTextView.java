// Stand-in for the HwUIKit widget HwTextView: a TextView that can shrink its text, in steps, down to
// a minimum size so that a single line fits (setAutoTextSize / setAutoTextInfo).
package com.huawei.uikit.hwtextview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class HwTextView extends TextView {
    private float autoMaxSizePx = -1f;

    private float autoMinSizePx = -1f;

    private float autoStepPx = 1f;

    public HwTextView(Context context) {
        super(context);
    }

    public HwTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private float toPx(int unit, float size) {
        return TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics());
    }

    /** Sets the largest text size; the text shrinks from it when it doesn't fit. */
    public void setAutoTextSize(int unit, float size) {
        autoMaxSizePx = toPx(unit, size);
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, autoMaxSizePx);
        requestLayout();
    }

    /** Sets the smallest text size and the step of shrinking, both in the given unit. */
    public void setAutoTextInfo(int minSize, int step, int unit) {
        autoMinSizePx = toPx(unit, minSize);
        autoStepPx = Math.max(1f, toPx(unit, step));
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (autoMaxSizePx > 0 && autoMinSizePx > 0) {
            int available = MeasureSpec.getSize(widthMeasureSpec) - getCompoundPaddingLeft() - getCompoundPaddingRight();
            if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED && available > 0) {
                float size = autoMaxSizePx;
                CharSequence text = getText();
                getPaint().setTextSize(size);
                while (size - autoStepPx >= autoMinSizePx && getPaint().measureText(text, 0, text.length()) > available) {
                    size -= autoStepPx;
                    getPaint().setTextSize(size);
                }
                super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
