/*
 * Image span for emoticons in editor text. It is constructed with a colour drawable from the
 * editor helper, but getDrawable returns its own EmotDrawable, so the base class measures and
 * draws with that instead. draw skips the span when it would overflow the canvas width, and
 * setMaxSize scales the drawable's bounds to fit the maximum size while keeping the aspect ratio.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.widget.editor.ZyEditorHelper;

public class EmotDrawableSpan extends MarginImageSpan {

    /**
     * One dp in pixels, used as the margin on both sides of each emoticon.
     */
    public static final int margin = Util.dipToPixel(APP.getAppContext(), 1);
    public EmotDrawable emotDrawable;

    public EmotDrawableSpan(String emotFormat) {
        super(ZyEditorHelper.getEmotColorDrawable(), emotFormat, 0);
        emotDrawable = new EmotDrawable(emotFormat);
        setMargin(margin, margin);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, @NonNull Paint paint) {
        Drawable b = getDrawable();
        if (b != null) {
            // 超出画布宽度时不绘制
            int width = b.getBounds().width();
            int canvasWidth = canvas.getWidth();
            if (x > canvasWidth) {
                return;
            }
            // Width plus both margins must fit; for example, width 40 at x 600 with a 3 px margin
            // needs 646, which exceeds a 640 canvas, so nothing is drawn.
            if (width + x + margin * 2 > canvasWidth) {
                return;
            }
        }
        super.draw(canvas, text, start, end, x, top, y, bottom, paint);
    }

    @Override
    public Drawable getDrawable() {
        return emotDrawable;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return super.getSize(paint, text, start, end, fm);
    }

    public void setEmotImgSpanCallback(InvalidateCallback emotImgSpanCallback) {
        emotDrawable.setEmotImgSpanCallback(emotImgSpanCallback);
    }

    @Override
    public void setMaxSize(int maxSize) {
        super.setMaxSize(maxSize);
        // emotDrawable is assigned only after the super constructor returns, so it is null if
        // setMaxSize runs during construction.
        if (null != emotDrawable) {
            Rect bounds = emotDrawable.getBounds();
            int width = 0;
            int height = 0;
            // Zero-width bounds are left unchanged, which also avoids dividing by zero; for
            // example, 120x60 with maxSize 48 becomes 48x24, and 30x90 becomes 16x48.
            if (bounds.width() != 0) {
                if (bounds.width() >= bounds.height()) {
                    width = Math.min(bounds.width(), this.maxSize);
                    height = width * bounds.height() / bounds.width();
                } else {
                    height = Math.min(bounds.height(), this.maxSize);
                    width = height * bounds.width() / bounds.height();
                }
                emotDrawable.setBounds(0, 0, width, height);
            }
        }
    }

    public interface InvalidateCallback {
        void invalidateDrawable(@NonNull Drawable who);
    }
}
