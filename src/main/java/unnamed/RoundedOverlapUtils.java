package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

/**
 * Builds the overlay that CustomImageView draws over a cover to round its corners: a bitmap of the
 * background colour with a transparent rounded rectangle cut out of it.
 */
public final class RoundedOverlapUtils {
    private RoundedOverlapUtils() {
    }

    /**
     * Null while the view has no size yet (width or height 0 or less).
     */
    @Nullable
    public static Bitmap getRoundedOverlap(int width, int height, float radius, @ColorInt int backgroundColor) {
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap overlap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlap);
        canvas.drawColor(backgroundColor);
        Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, clearPaint);
        return overlap;
    }
}
