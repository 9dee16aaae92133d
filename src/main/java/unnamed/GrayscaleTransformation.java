/*
 * Glide bitmap transformation that renders images in grayscale. transform copies the source pixels
 * into a bitmap of the same width and height. It then redraws that bitmap onto itself through a
 * zero-saturation color filter and returns it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class GrayscaleTransformation extends BitmapTransformation {
    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap source, int outWidth, int outHeight) {
        int width = source.getWidth();
        int height = source.getHeight();
        ColorMatrix colorMatrix = new ColorMatrix();
        // Saturation 0 maps each pixel to its luminance, which removes all color and keeps
        // brightness.
        colorMatrix.setSaturation(0.0F);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
        Bitmap transformed = Bitmap.createBitmap(source, 0, 0, width, height);

        Canvas canvas = new Canvas(transformed);
        Paint paint = new Paint();
        paint.setColorFilter(filter);
        // Drawing the bitmap over itself with the filtered paint replaces its pixels with their
        // gray values.
        canvas.drawBitmap(transformed, 0.0F, 0.0F, paint);
        return transformed;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    }
}
