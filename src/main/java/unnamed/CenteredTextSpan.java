/*
 * Draws a span's text with its own Paint at a fixed font size, centred across the width that
 * getSize measured and vertically on the host line's font box, then underlines it with a 4-pixel
 * line at the bottom. getSize must run before draw, since draw reads the width it stores.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

public class CenteredTextSpan extends ReplacementSpan {

    public final Paint paint;

    /**
     * Metrics of this span's own paint, used to offset the baseline so its glyph box is centred on
     * the host paint's box.
     */
    public final Paint.FontMetrics fontMetrics;

    public CenteredTextSpan(int fontSize) {
        paint = new Paint();
        paint.setTextSize(fontSize);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        fontMetrics = paint.getFontMetrics();
    }

    public int width;

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float fontTop = y + fontMetrics.top;
        float fontBottom = y + fontMetrics.bottom;
        // The paint is CENTER-aligned, so the text is drawn at x plus half the measured width.
        int center = width >> 1;

        // Example: y=100, host top -20, bottom 5 gives a midpoint of 92.5; own top -10, bottom 3
        // gives (3-10)/2 = -3.5, so the baseline is 96.
        float targetY = (fontTop + fontBottom) / 2f - (this.fontMetrics.bottom + this.fontMetrics.top) / 2f;
        canvas.drawText(text, start, end, x + center, targetY, this.paint);
        this.paint.setStrokeWidth(4);
        canvas.drawLine(x, bottom, x + width, bottom, this.paint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // fm is left unchanged, so line height still comes from the host paint.
        width = (int) this.paint.measureText(text, start, end);
        return width;
    }
}
