/*
 * Drawable that paints one bitmap, stretched to its bounds when they are set, with a dithering,
 * filtering paint that also carries alpha and color filters. Both its intrinsic and its minimum
 * size report the bitmap's dimensions, or 0 for a null bitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class BitmapFrameDrawable extends Drawable {
    public final Bitmap bitmap;
    public final int width;
    public final int height;
    public final Paint paint;

    public BitmapFrameDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.width = null != this.bitmap ? this.bitmap.getWidth() : 0;
        this.height = null != this.bitmap ? this.bitmap.getHeight() : 0;
        this.paint = new Paint();
        this.paint.setDither(true);
        this.paint.setFilterBitmap(true);
    }

    public void draw(Canvas canvas) {
        // A null or recycled bitmap draws nothing, because Canvas throws when asked to draw a
        // recycled bitmap.
        if (null != bitmap && !bitmap.isRecycled()) {
            Rect bounds = this.getBounds();
            if (!bounds.isEmpty()) {
                canvas.drawBitmap(this.bitmap, null, bounds, this.paint);
            } else {
                canvas.drawBitmap(this.bitmap, 0.0f, 0.0f, this.paint);
            }

        }
    }

    public void setAlpha(int alpha) {
        this.paint.setAlpha(alpha);
    }

    public void setColorFilter(ColorFilter cf) {
        this.paint.setColorFilter(cf);
    }

    /**
     * -3 equals PixelFormat.TRANSLUCENT, so callers treat the drawable as possibly partly
     * transparent.
     */
    public int getOpacity() {
        return -3;
    }

    public int getIntrinsicWidth() {
        return this.width;
    }

    public int getIntrinsicHeight() {
        return this.height;
    }

    public int getMinimumWidth() {
        return this.width;
    }

    public int getMinimumHeight() {
        return this.height;
    }
}
