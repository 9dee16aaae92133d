/*
 * Draws one line of text centred in a fixed width. It is coloured from the theme with colorId when
 * selected and with the secondary text colour otherwise.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;

public class ThemedTextDrawable extends ThemeDrawable {

    public Paint textPaint;
    public String text;
    public float width;
    public float baselineOffset;

    public ThemedTextDrawable(String text, int color, int width) {
        this.text = text;
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(APP.getAppContext().getResources().getDimension(R.dimen.font_size_large__));
        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
        // Shift binds looser than minus, so this is (bottom - top) / 2 - bottom. With top -30 and
        // bottom 8 it gives 11, and adding it to a centre Y puts the middle of the glyph box on
        // that Y.
        baselineOffset = (fontMetrics.bottom - fontMetrics.top >> 1) - fontMetrics.bottom;
        colorId = color;
        this.width = width;
    }

    @Override
    public void draw(Canvas canvas) {
        if (selected) {
            textPaint.setColor(APP.mITheme.loadColor(colorId));
        } else {
            textPaint.setColor(APP.mITheme.loadColor(R.color.color_common_text_secondary));
        }
        // Half of the clip's bottom edge is the vertical centre only when the clip starts at 0.
        canvas.drawText(text, width/2, baselineOffset+(canvas.getClipBounds().bottom >> 1), textPaint);
    }
}
