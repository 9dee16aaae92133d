package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import androidx.annotation.ColorInt;

/**
 * Draws its text over a rounded rectangle of the given colour; vSize is the vertical padding added
 * above and below the text (0 when not given).
 */
public class BgRadiusSpan extends ReplacementSpan {
    public final int bgColor;
    public final int radius;
    public final int vSize;
    public int width;

    public BgRadiusSpan(@ColorInt int color, int radius) {
        this(color, radius, 0);
    }

    public BgRadiusSpan(@ColorInt int color, int radius, int vSize) {
        this.bgColor = color;
        this.radius = radius;
        this.vSize = vSize;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        width = (int) (paint.measureText(text, start, end) + 2 * radius);
        return width;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
            Paint paint) {
        int textColor = paint.getColor();
        Paint.FontMetrics metrics = paint.getFontMetrics();
        RectF rect = new RectF(x, y + metrics.ascent - vSize, x + width, y + metrics.descent + vSize);
        paint.setColor(bgColor);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x + radius, y, paint);
    }
}
