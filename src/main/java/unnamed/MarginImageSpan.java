package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;

import androidx.annotation.DrawableRes;

/**
 * ImageSpan that adds left and right margins around its drawable and centres the drawable
 * vertically on the surrounding text line.
 */
public class MarginImageSpan extends ImageSpan {

    public int marginLeft;

    public int marginRight;

    public int maxSize = 0;

    /**
     * Metrics are taken from the paint in getSize and reused by draw. Draw reads them from its own
     * paint only while this field is still null.
     */
    public Paint.FontMetricsInt fontMetrics;

    public MarginImageSpan(Context context, final Bitmap b) {
        super(context, b);
    }

    public MarginImageSpan(Context context, final Bitmap b, final int verticalAlignment) {
        super(context, b, verticalAlignment);
    }

    public MarginImageSpan(final Drawable b) {
        super(b);
    }

    public MarginImageSpan(final Drawable b, final int verticalAlignment) {
        super(b, verticalAlignment);
    }

    public MarginImageSpan(final Drawable b, final String source) {
        super(b, source);
    }

    public MarginImageSpan(final Drawable b, final String source, final int verticalAlignment) {
        super(b, source, verticalAlignment);
    }

    public MarginImageSpan(Context context, final Uri uri) {
        super(context, uri);
    }

    public MarginImageSpan(Context context, final Uri uri, final int verticalAlignment) {
        super(context, uri, verticalAlignment);
    }

    public MarginImageSpan(Context context, @DrawableRes final int resourceId) {
        super(context, resourceId);
    }

    public MarginImageSpan(Context context, @DrawableRes final int resourceId, final int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
    }

    /**
     * see detail message in {@link android.text.style.ReplacementSpan#draw(Canvas,
     * CharSequence, int, int, float, int, int, int, Paint)}
     *
     * @param canvas the canvas, can be null if not rendering
     * @param text the text, can be the unmodified text if not rendering
     * @param paint the paint, can be null if not rendering
     */
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top,
        int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();

        if (drawable == null) {
            super.draw(canvas, text, start, end, x, top, y, bottom, paint);
            return;
        }
        // Covers a draw that happens before any getSize call has set the metrics.
        if (fontMetrics == null) {
            fontMetrics = paint.getFontMetricsInt();
        }

        // Centre of the text line minus half the drawable height. For example, y=100, ascent=-40,
        // descent=10 and a bounds bottom of 30 give 100+10-25-15 = 70.
        int transY = y + fontMetrics.descent - (fontMetrics.descent - fontMetrics.ascent) / 2 -  drawable.getBounds().bottom/2;
        // The image never starts above the top of its line.
        if (transY < top) transY = top;
        // With baseline alignment the image moves up by the current paint's descent.
        int bottomAlignment = mVerticalAlignment == DynamicDrawableSpan.ALIGN_BASELINE ?
                transY - paint.getFontMetricsInt().descent : transY;
        // Save and restore keep this translation from leaking into later drawing on the same
        // canvas.
        canvas.save();
        // Only marginLeft shifts the drawing; marginRight is space reserved in getSize.
        canvas.translate(marginLeft + x, bottomAlignment);
        drawable.draw(canvas);
        canvas.restore();
    }

    /**
     * Returns the width of the imageSpan, specifically is the width of the drawable
     *
     * @param paint the paint, can be null if not rendering
     * @param text the text, can be the unmodified text if not rendering
     * @param start start offset of the span in the text, can be the start of unmodified text if not
     * rendering
     * @param end end offset of the span in the text, can be the end of unmodified text if not
     * rendering
     * @param fm see detail message in attribute {@code fm} of {@link android.text.style.ReplacementSpan#getSize(Paint,
     * CharSequence, int, int, Paint.FontMetricsInt)}
     * @return the imageSpan's width
     */
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        Rect rect = drawable != null? drawable.getBounds():null;
        // The line's ascent plus descent comes out equal to the drawable height, centred by a
        // quarter of the font height. For example, a font height of 40 and a drawable height of 60
        // give ascent -40 and descent 20.
        if (fm != null && rect !=null) {
            fontMetrics = paint.getFontMetricsInt();
            // keep it same with text
            int fontHeight = fontMetrics.bottom - fontMetrics.top;
            int drHeight = rect.bottom - rect.top;
            int centerY = fontHeight/4;
            int top = drHeight/2 - centerY;
            int bottom = drHeight/2 + centerY;

            fm.ascent = -bottom;
            fm.top = -bottom;
            fm.bottom = top;
            fm.descent = top;
        }
        // Width is the drawable's right bound plus both margins, for example 48 + 4 + 4 = 56.
        return (rect != null ? rect.right : 0) + marginLeft + marginRight;
    }


    /**
     * set left and right margin
     *
     * @param left  left margin
     * @param right right margin
     */
    public void setMargin(int left, int right) {
        this.marginLeft = left;
        this.marginRight = right;
    }

    public void setMaxSize(int size) {
        maxSize = size;
    }

}
