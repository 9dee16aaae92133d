package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;

/**
 * A book cover: draws its bitmap stretched over the bounds with rounded corners (radius set by
 * {@link #setCornerRadius}). Alpha and color filter (e.g. the pressed tint) apply to the drawing. A
 * missing or recycled bitmap draws nothing.
 */
public class CoverDrawable extends BitmapDrawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    private final Matrix shaderMatrix = new Matrix();

    private final RectF drawRect = new RectF();

    private Bitmap sourceBitmap;

    private float cornerRadius;

    public CoverDrawable() {
        this(null);
    }

    @SuppressWarnings("deprecation")
    public CoverDrawable(Bitmap bitmap) {
        super(bitmap);
        setBitmap(bitmap);
    }

    /**
     * Replaces the cover bitmap (null clears it).
     */
    public void setBitmap(Bitmap bitmap) {
        sourceBitmap = bitmap;
        if (bitmap != null && !bitmap.isRecycled()) {
            paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        } else {
            paint.setShader(null);
        }
        invalidateSelf();
    }

    /**
     * @return the cover bitmap, or null
     */
    public Bitmap getSourceBitmap() {
        return sourceBitmap;
    }

    /**
     * @param radius corner radius in px (0 for square corners)
     */
    public void setCornerRadius(float radius) {
        cornerRadius = Math.max(0f, radius);
        invalidateSelf();
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    @Override
    public void draw(Canvas canvas) {
        Bitmap bitmap = sourceBitmap;
        if (bitmap == null || bitmap.isRecycled() || paint.getShader() == null) {
            return;
        }
        Rect bounds = getBounds();
        if (bounds.isEmpty()) {
            return;
        }
        // the bitmap is stretched over the bounds
        shaderMatrix.setScale(bounds.width() / (float) bitmap.getWidth(), bounds.height() / (float) bitmap.getHeight());
        shaderMatrix.postTranslate(bounds.left, bounds.top);
        paint.getShader().setLocalMatrix(shaderMatrix);
        drawRect.set(bounds);
        if (cornerRadius > 0f) {
            canvas.drawRoundRect(drawRect, cornerRadius, cornerRadius, paint);
        } else {
            canvas.drawRect(drawRect, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        if (paint.getAlpha() != alpha) {
            paint.setAlpha(alpha);
            invalidateSelf();
        }
    }

    @Override
    public int getAlpha() {
        return paint.getAlpha();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return sourceBitmap == null ? -1 : sourceBitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return sourceBitmap == null ? -1 : sourceBitmap.getHeight();
    }
}
