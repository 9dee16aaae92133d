package com.torbedor.iReader.online.ui.booklist.detail;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view whose top drawable and text are centred together vertically (used for empty-state
 * hints).
 */
public class ViewCenterDrawableTV extends TextView {

    public ViewCenterDrawableTV(Context context) {
        super(context);
    }

    public ViewCenterDrawableTV(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable top = getCompoundDrawables()[1];
        if (top != null) {
            float textHeight = getLineCount() * getLineHeight();
            float contentHeight = top.getIntrinsicHeight() + getCompoundDrawablePadding() + textHeight;
            float offset = (getHeight() - contentHeight) / 2 - getPaddingTop();
            canvas.save();
            canvas.translate(0, Math.max(0, offset));
            super.onDraw(canvas);
            canvas.restore();
            return;
        }
        super.onDraw(canvas);
    }
}
