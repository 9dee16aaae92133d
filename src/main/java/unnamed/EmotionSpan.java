/*
 * Shows an emoticon's source text in a shorter form from ZyEditorHelper. The span measures and
 * draws displayText in place of the characters it covers, while source keeps the original text for
 * getSource.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

import com.torbedor.iReader.ui.view.widget.editor.ZyEditorHelper;

public class EmotionSpan extends ReplacementSpan {
    
    public String source;
    public String displayText;
    
    public EmotionSpan(String source) {
        this.source = source;
        displayText = ZyEditorHelper.getEmotSimpleFormat(source);
    }
    
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        canvas.drawText(displayText, 0, displayText.length(), x, y, paint);
    }
    
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        // The width is the rounded measured width of displayText, matching what draw paints at the
        // baseline; the font metrics are left untouched, so line height follows the paint.
        return Math.round(paint.measureText(displayText, 0, displayText.length()));
    }
    
    public String getSource() {
        return source;
    }
}
