/*
 * Relative layout that, when enabled, draws a translucent rounded badge with "index / count" in
 * its bottom-left corner on top of its children. Sizes are turned from dp and sp into pixels once
 * at construction, and the caller sets the numbers with setIndex and triggers a redraw itself.
 */
package com.torbedor.iReader.read.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.apm.applog.R;
import com.torbedor.iReader.tools.Util;

public class GalleryRelativeLayout extends RelativeLayout {
    public boolean showIndex;

    public Paint paint;
    public int index;
    public int count;
    public int indicatorWidth = Util.dipToPixel(getContext(), 50);
    public int indicatorHeight = Util.dipToPixel(getContext(), 30);
    public int textBottomMargin = Util.dipToPixel(getContext(), 20);
    public int padding = Util.dipToPixel(getContext(), 10);
    public int textSize = Util.sp2px(getContext(), 12.0F);

    public GalleryRelativeLayout(Context context) {
        super(context);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children, so the badge sits on top of the pages.
        if (showIndex) {
            paint.setColor(0x55000000);
            // Spans x from padding to indicatorWidth and y from height minus indicatorHeight to
            // height minus padding, e.g. at density 1: x 10 to 50, y height-30 to height-10.
            RectF rectf = new RectF(padding, getHeight() - indicatorHeight, indicatorWidth, getHeight() - padding);
            canvas.drawRoundRect(rectf, padding, padding, paint);

            TextPaint textPaint = new TextPaint();

            textPaint.setColor(getResources().getColor(R.color.white));
            textPaint.setTextSize(textSize);

            String text = index + " / " + count;
            float[] widths = new float[text.length()];
            textPaint.getTextWidths(text, widths);
            float width = 0f;
            for (int i = 0; i < widths.length; i++) {
                width += widths[i];
            }
            float textHeight = Math.abs(textPaint.ascent()) + textPaint.descent();

            // The summed glyph widths centre the text on x = indicatorHeight; the baseline is
            // placed so the text's vertical middle lies textBottomMargin above the bottom.
            canvas.drawText(text, indicatorHeight - width / 2, getHeight() - textBottomMargin - textHeight / 2 + Math.abs(textPaint.ascent()), textPaint);
        }
    }

    public void isShowIndex(boolean isShow) {
        showIndex = isShow;
    }

    /**
     * Only stores the values; nothing is redrawn until the caller invalidates the view.
     */
    public void setIndex(int index, int count) {
        this.index = index;
        this.count = count;
    }

    public GalleryRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    public GalleryRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

}
