/*
 * Draws a filled yellow tag shape behind the TextView's text: a rectangle with a notch cut into
 * its right edge. The shape's path is cached, cleared in onSizeChanged and rebuilt at the next
 * draw, and the text is drawn on top of it.
 */
package com.torbedor.iReader.cartoon.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.torbedor.iReader.tools.Util;

public class SaleTagTextView extends TextView {
    public Paint fillPaint;
    public int paddingLeft;
    public int paddingTop;
    public int paddingBottom;
    public int paddingRight;
    public Path tagPath;

    public SaleTagTextView(Context context) {
        this(context, null);
    }

    public SaleTagTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SaleTagTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTagStyle();
    }

    /**
     * The left padding is 4dp and the right padding is 8dp, and that difference sets how deep the
     * notch is. The fill is a semi-opaque yellow with alpha 230.
     */
    private void initTagStyle() {
        paddingLeft = Util.dipToPixel(getResources(), 4);
        paddingRight = Util.dipToPixel(getResources(), 8);
        paddingTop = 0;
        paddingBottom = 0;
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.parseColor("#EAC45E"));
        fillPaint.setAlpha(230);
        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Dropping the cached path makes onDraw rebuild it at the new size.
        tagPath = null;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Empty text paints no shape; super.onDraw runs after the fill so the text sits on top.
        if (!TextUtils.isEmpty(getText())) {
            // The path is built from the measured size at the first draw after a size change. It
            // is not rebuilt if only the padding changes later.
            if (tagPath == null) {
                int width = getMeasuredWidth();
                int height = getMeasuredHeight();
                tagPath = new Path();
                tagPath.moveTo(0, 0);
                tagPath.lineTo(width, 0);
                // The notch point sits at half height, pulled in by right padding minus left
                // padding. Example: width 100px with paddings of 12 and 6 puts it at x 94.
                tagPath.lineTo(width - (getPaddingRight() - getPaddingLeft()), height / 2);
                tagPath.lineTo(width, height);
                tagPath.lineTo(0, height);
                tagPath.close();
            }
            canvas.drawPath(tagPath, fillPaint);
        }
        super.onDraw(canvas);
    }
}
