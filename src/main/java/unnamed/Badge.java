package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The red tip a Badgeable view draws: a round dot when the count is 0, else the count in white on
 * a red pill. getBadgeWidth/Height give the size the host view takes for it.
 */
public class Badge {

    private static final int COLOR_BACKGROUND = Color.parseColor("#FFE8554D");
    private static final int DOT_DIP = 8;
    private static final int TEXT_DIP = 10;
    private static final int PADDING_DIP = 4;

    private final View target;
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float density;
    private boolean shown = true;
    private int count;
    private int width;
    private int height;

    public Badge(View target, Context context, AttributeSet attrs) {
        this.target = target;
        density = context.getResources().getDisplayMetrics().density;
        backgroundPaint.setColor(COLOR_BACKGROUND);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TEXT_DIP * density);
        measure();
    }

    public Badge setShown(boolean show) {
        if (shown != show) {
            shown = show;
            target.invalidate();
        }
        return this;
    }

    public Badge setCount(int count) {
        this.count = Math.max(0, count);
        measure();
        target.requestLayout();
        target.invalidate();
        return this;
    }

    public int getBadgeWidth() {
        return width;
    }

    public int getBadgeHeight() {
        return height;
    }

    /** The host view's new size; the tip is drawn centred in it (force: measure again first). */
    public void onSizeChanged(int w, int h, boolean force) {
        if (force) {
            measure();
        }
        rect.set((w - width) / 2f, (h - height) / 2f, (w + width) / 2f, (h + height) / 2f);
    }

    public void draw(Canvas canvas) {
        if (!shown) {
            return;
        }
        // Centred in the host's current size, so a new count is placed right before the next layout.
        onSizeChanged(target.getWidth(), target.getHeight(), false);
        float radius = rect.height() / 2f;
        canvas.drawRoundRect(rect, radius, radius, backgroundPaint);
        if (count > 0) {
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            float baseline = rect.centerY() - (metrics.ascent + metrics.descent) / 2f;
            canvas.drawText(String.valueOf(count), rect.centerX(), baseline, textPaint);
        }
    }

    private void measure() {
        if (count <= 0) {
            width = height = Math.round(DOT_DIP * density);
            return;
        }
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        int padding = Math.round(PADDING_DIP * density);
        height = Math.round(metrics.descent - metrics.ascent) + padding;
        width = Math.max(height, Math.round(textPaint.measureText(String.valueOf(count))) + 2 * padding);
    }
}
