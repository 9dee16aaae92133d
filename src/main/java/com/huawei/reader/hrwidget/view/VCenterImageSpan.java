/*
 * Image span that centres its drawable vertically within the line. draw places it halfway between
 * the line's top and bottom, ignoring the baseline, and getSize reports the drawable's right edge
 * as the width and adjusts the line's font metrics around the drawable's height.
 */
package com.huawei.reader.hrwidget.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Image for text fields
 *
 */
public class VCenterImageSpan extends ImageSpan {

    public VCenterImageSpan(Drawable d) {
        super(d);
    }

    /**
     *  Set the location of the picture, here is the center.
     *
     */
    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, @IntRange(from = 0) int start,
                     @IntRange(from = 0) int end, float fx, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            canvas.save();
            // Offset is half the free space below the drawable plus the line top; top 0, bottom 60
            // and a drawable 40 high give (60 - 0 - 40) / 2 + 0 = 10.
            int transY = (bottom - top - drawable.getBounds().bottom) / 2 + top;
            canvas.translate(fx, transY);
            drawable.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, @IntRange(from = 0) int start,
                       @IntRange(from = 0) int end, @Nullable Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            Rect rect = drawable.getBounds();
            // Font metrics are only rewritten when the caller asks for them.
            if (fm != null) {
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                int fontHeight = fmPaint.bottom - fmPaint.top;
                int drHeight = rect.bottom - rect.top;
                int centerY = drHeight / 2;
                int fontRadius = fontHeight / 4;
                // A paint with font height 40 and a drawable 30 high give centerY 15 and
                // fontRadius 10, so top and ascent become -25 and bottom and descent 5.
                int top = -(centerY + fontRadius);
                int bottom = centerY - fontRadius;
                fm.ascent = top;
                fm.top = top;
                fm.bottom = bottom;
                fm.descent = bottom;
            }
            return rect.right;
        }
        // Without a drawable the size is left to ImageSpan.
        return super.getSize(paint, text, start, end, fm);
    }
}
