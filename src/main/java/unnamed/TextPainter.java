package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a text into bounds of its host view, as a TextView would without being a view: wrapped to the bounds' width
 * in at most maxLines lines, the last one ellipsized, aligned left or right in the bounds, starting at their top.
 * The wrapped lines are kept until the text, size or bounds change, or setMeasureInvalid drops them.
 */
public class TextPainter {
    private final View host;

    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    private final Rect bounds = new Rect();

    private String text = "";

    private int maxLines = Integer.MAX_VALUE;

    private List<String> lines;

    public TextPainter(View host) {
        this.host = host;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        setMeasureInvalid();
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        host.invalidate();
    }

    /** The size in the given TypedValue unit (0: pixels). */
    public void setTextSize(int unit, int size) {
        paint.setTextSize(TypedValue.applyDimension(unit, size, host.getResources().getDisplayMetrics()));
        setMeasureInvalid();
    }

    public void setTextSizeSp(int size) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /** LEFT or RIGHT: the side of the bounds that the lines keep to. */
    public void setTextAlign(Paint.Align align) {
        paint.setTextAlign(align);
        host.invalidate();
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = Math.max(1, maxLines);
        setMeasureInvalid();
    }

    public void setBounds(int left, int top, int right, int bottom) {
        if (bounds.left != left || bounds.top != top || bounds.right != right || bounds.bottom != bottom) {
            bounds.set(left, top, right, bottom);
            lines = null;
        }
    }

    /** Drops the wrapped lines: the next measure or draw wraps the text again. */
    public void setMeasureInvalid() {
        lines = null;
        host.invalidate();
    }

    /** The height of one line. */
    public int measureWordHeight() {
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        return metrics.descent - metrics.ascent;
    }

    /** The width of the whole text on one line. */
    public float measureTextWidth() {
        return paint.measureText(text);
    }

    /** The width of the widest line as drawn in the bounds. */
    public int getDrawWidth() {
        float width = 0;
        for (String line : lines()) {
            width = Math.max(width, paint.measureText(line));
        }
        return (int) Math.ceil(width);
    }

    public void draw(Canvas canvas) {
        float x = paint.getTextAlign() == Paint.Align.RIGHT ? bounds.right
                : paint.getTextAlign() == Paint.Align.CENTER ? bounds.exactCenterX() : bounds.left;
        float y = bounds.top - paint.getFontMetricsInt().ascent;
        for (String line : lines()) {
            canvas.drawText(line, x, y, paint);
            y += measureWordHeight();
        }
    }

    private List<String> lines() {
        if (lines == null) {
            lines = new ArrayList<>();
            int width = bounds.width();
            int start = 0;
            while (start < text.length() && width > 0) {
                if (lines.size() == maxLines - 1) {
                    lines.add(TextUtils.ellipsize(text.substring(start), paint, width, TextUtils.TruncateAt.END)
                            .toString());
                    break;
                }
                int count = Math.max(1, paint.breakText(text, start, text.length(), true, width, null));
                lines.add(text.substring(start, start + count));
                start += count;
            }
        }
        return lines;
    }
}
