/*
 * Image span that centres its drawable vertically on the text rather than sitting it on the
 * baseline.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

public class CenterAlignImageSpan extends ImageSpan {
    public CenterAlignImageSpan(@NonNull Drawable drawable) {
        super(drawable);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            AppLog2.e("HRWidget_CenterAlignImageSpan", "draw drawable is null");
            return;
        }
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // y is the baseline and ascent is negative, so (2y + descent + ascent)/2 is the text's
        // middle, minus half the drawable's bottom. E.g. y 100, ascent -30, descent 10, bottom 40
        // gives 90 - 20 = 70.
        int transY = ((y + y + fm.descent + fm.ascent) / 2 - drawable.getBounds().bottom/2);
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
