/*
 * A replacement span that takes a whole line of fixed width and centres subclass-drawn content in
 * it. It draws a close icon at the content's top-right corner and a tinted overlay when selected.
 * getSize sets the line's height and width, and draw records the on-screen bounds. The touch
 * methods test points against those bounds, so hits only register after a draw. Close clicks and
 * selection changes go out through SpanCallback.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.style.ReplacementSpan;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.tools.Util;

/**
 * 支持删除的span
 */
public abstract class CloseableSpan extends ReplacementSpan {
    /**
     * These pixel sizes are computed once, when the class is loaded.
     */
    public static final int verticalOffset = Util.dipToPixel2(6);
    public static final int bottomOffset = Util.dipToPixel2(4);
    public static final int closeMargin = Util.dipToPixel2(32);
    public static final int smallGap = Util.dipToPixel2(3);
    public static final int mediumGap = Util.dipToPixel2(5);

    // span 的可用宽度：屏幕宽度减去两侧边距，内容在其中居中显示
    public int spanWidth = EmotLayoutMetrics.getDisplayWidth() - closeMargin * 2 - 1;
    /**
     * Left inset that centres content of getWidth() inside spanWidth; it is set once from the
     * constructor.
     */
    public int marginHor;
    public Rect bounds;
    public SpanCallback callback;
    public Paint.FontMetricsInt fontMetrics;
    public Bitmap closeIcon;
    public boolean selected;
    public Paint selectPaint;

    public CloseableSpan() {
        // This runs from the constructor, after spanWidth's initializer but before any subclass
        // field initializers. So getWidth() is called on a subclass that is not yet fully built.
        initMarginHor();
        bounds = new Rect();
        selectPaint = new Paint();
        selectPaint.setColor(APP.getResources().getColor(R.color.color_264a90e2));
        closeIcon = VolleyLoader.getInstance().get(APP.getAppContext(), R.drawable.zyeditor_span_close);
    }

    public abstract void drawInner(@NonNull Canvas canvas, CharSequence text, @IntRange(from = 0) int start,
        @IntRange(from = 0) int end, float x, int top, int y, int bottom, @NonNull Paint paint);

    public abstract int getCloseMarginTop();

    public abstract int getCloseMarginRight();

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract void onThemeChanged();

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, @IntRange(from = 0) int start,
        @IntRange(from = 0) int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        // Falls back to the paint's metrics when getSize has not run yet.
        if (fontMetrics == null) {
            fontMetrics = paint.getFontMetricsInt();
        }
        // Places the content so its bottom sits at the font's descent below the baseline, then
        // clamps it to the line top and shifts it down by verticalOffset. With y 100, descent 10
        // and height 80 the result is 30; with top 40 it becomes 40, plus verticalOffset.
        int trueY = y + fontMetrics.descent - getHeight();

        if (trueY < top) {
            trueY = top;
        }
        trueY += verticalOffset;

        canvas.save();
        // After the translation, drawInner, the icon and the overlay all draw from the content's
        // top-left corner; restore undoes this.
        canvas.translate(marginHor + x, trueY);

        // The bounds stay in untranslated canvas coordinates so that touch points can be compared
        // with them.
        bounds.left = (int) (x + marginHor);
        bounds.top = trueY;
        bounds.right = bounds.left + getWidth();
        bounds.bottom = bounds.top + getHeight();

        drawInner(canvas, text, start, end, x, top, y, bottom, paint);

        // 在右上角绘制关闭图标
        if (closeIcon != null && !closeIcon.isRecycled()) {
            // In local coordinates the icon's left edge is getWidth() minus the right margin minus
            // the icon width.
            canvas.drawBitmap(closeIcon, getWidth() - getCloseMarginRight() - closeIcon.getWidth(), getCloseMarginTop(),
                paint);
        }

        if (selected) {
            // The overlay is drawn last, so it tints both the content and the close icon.
            canvas.drawRect(0, 0, getWidth(), getHeight(), selectPaint);
        }

        canvas.restore();
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, @IntRange(from = 0) int start,
        @IntRange(from = 0) int end, @Nullable Paint.FontMetricsInt fm) {
        // Refreshed on every measure so that draw uses the current paint's metrics.
        fontMetrics = paint.getFontMetricsInt();

        if (fm != null) {
            // The line's height is set from the content height and not from the font. With height
            // 100 and offsets of 6 and 4 px, ascent becomes -56 and descent 52.
            int originalFmTop = (getHeight() / 2 + verticalOffset);
            int originalFmBottom = (getHeight() / 2 + verticalOffset) - bottomOffset;
            fm.ascent = -originalFmTop;
            fm.top = fm.ascent;
            fm.descent = originalFmBottom;
            fm.bottom = originalFmBottom;
        }
        // The width is spanWidth whatever the text range, so the span takes the full usable line.
        return spanWidth;
    }

    public void initMarginHor() {
        // With spanWidth 1000 and content 600 wide, the inset is 200. Content at least as wide as
        // spanWidth gets 0 and starts at the left edge.
        marginHor = spanWidth > getWidth() ? (spanWidth - getWidth()) / 2 : 0;
    }

    public boolean interceptTouchEvent(int x, int y) {
        // Reports whether the point would hit the close area, without calling clickClose.
        return callback != null && isCloseHit(x, y);
    }

    public boolean handleTouchEvent(int x, int y) {
        if (callback != null && isCloseHit(x, y)) {
            callback.clickClose(this);
            return true;
        }
        return false;
    }

    private boolean isCloseHit(int x, int y) {
        // The hit area is the icon grown by twice its margins. x must lie strictly between
        // bounds.right - 2*marginRight - iconWidth and bounds.right. y must lie strictly between
        // bounds.top and bounds.top + 2*marginTop + iconHeight.
        if (closeIcon != null && x > bounds.right - getCloseMarginRight() * 2 - closeIcon.getWidth()) {
            if (x < bounds.right) {
                if (y > bounds.top && y < bounds.top + getCloseMarginTop() * 2 + closeIcon.getHeight()) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setSelected(boolean selected) {
        // Invalidates only on a real change, so setting the same state twice does not redraw.
        if (this.selected != selected) {
            this.selected = selected;
            if (callback != null) {
                callback.invalidate(this);
            }
        }
    }

    public void setCallback(SpanCallback callback) {
        this.callback = callback;
    }

    public interface SpanCallback {
        void clickClose(CloseableSpan span);

        void invalidate(CloseableSpan span);
    }
}
