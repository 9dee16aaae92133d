/*
 * Draws a bitmap vertically centered in its line and reports font metrics that fit the line to the
 * image; the span advances by the image's right edge plus margin.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 垂直居中的 {@link ImageSpan}.
 */
public class CenteredImageSpan extends ImageSpan {

    /**
     * Added to the drawable's right edge in getSize: a 30-wide image with margin 8 advances 38.
     */
    public int margin;

    /**
     * Create an CenteredImageSpan
     *
     * @param context {@link Context}
     * @param bitmap 位图
     * @param margin span宽度+边距
     */
    public CenteredImageSpan(@NonNull Context context, @NonNull Bitmap bitmap, int margin) {
        super(context, bitmap, DynamicDrawableSpan.ALIGN_CENTER);
        this.margin = margin;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, @NonNull Paint paint) {

        final Drawable drawable = getDrawable();
        // Centers in the line box: top 0, bottom 60 and bounds ending at 40 give transY 10;
        // bounds.bottom stands in for the height, which holds when bounds start at 0.
        int transY = ((bottom - top) - drawable.getBounds().bottom) / 2 + top;

        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text,
                       int start, int end,
                       @Nullable Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        if (d == null) {
            return super.getSize(paint, text, start, end, fm);
        }

        Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();

            //和原生一致
            int fontHeight = pfm.bottom - pfm.top;
            //字体高度的四分之一
            int fontHeightQuarter = fontHeight / 4;
            //小图的一半高度
            int dh = (rect.bottom - rect.top) / 2;


            // Example: a font 40 high gives a quarter of 10 and a 30-high image gives dh 15, so
            // ascent is -25 and descent 5, a line as tall as the image and raised by a quarter
            // font height over the baseline.
            fm.ascent = -(dh + fontHeightQuarter);
            fm.top = fm.ascent;
            fm.descent = dh - fontHeightQuarter;
            fm.bottom = fm.descent;
        }
        return rect.right + margin;
    }
}
