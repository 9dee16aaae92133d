package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Stands for a picture that is not loaded yet: its bounds filled with one colour, a small mark (the logo) centred on
 * it, scaled down to fit where the bounds are smaller than the mark.
 */
public class PlaceholderDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    private final int color;

    private final Bitmap mark;

    private final Rect markRect = new Rect();

    public PlaceholderDrawable(int color, Bitmap mark) {
        this.color = color;
        this.mark = mark;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        canvas.save();
        canvas.clipRect(bounds);
        canvas.drawColor(color);
        canvas.restore();
        if (mark == null || mark.isRecycled() || bounds.isEmpty()) {
            return;
        }
        float scale = Math.min(1f, Math.min(bounds.width() / (float) mark.getWidth(),
                bounds.height() / (float) mark.getHeight()));
        int width = Math.round(mark.getWidth() * scale);
        int height = Math.round(mark.getHeight() * scale);
        markRect.set(bounds.centerX() - width / 2, bounds.centerY() - height / 2,
                bounds.centerX() - width / 2 + width, bounds.centerY() - height / 2 + height);
        canvas.drawBitmap(mark, null, markRect, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }
}
