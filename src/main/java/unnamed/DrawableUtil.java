package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Drawables of a given size (the mini player bar's seek bar thumb): the resource drawn into a bitmap
 * of width x height pixels.
 */
public final class DrawableUtil {
    private DrawableUtil() {
    }

    public static Drawable createDrawable(Context context, int resId, int width, int height) {
        Drawable source = ContextCompat.getDrawable(context, resId);
        if (source == null || width <= 0 || height <= 0) {
            return source;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        source.setBounds(0, 0, width, height);
        source.draw(canvas);
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
