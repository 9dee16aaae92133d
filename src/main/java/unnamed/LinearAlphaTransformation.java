/*
 * Glide bitmap transformation that passes each bitmap, the bitmap pool and the target size to
 * LinearAlphaPostProcessor.process and returns its result.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class LinearAlphaTransformation extends BitmapTransformation {
    public static final byte[] ID_BYTES = "com.bumptech.glide.load.resource.bitmap.LinearAlphaTransform".getBytes(Key.CHARSET);

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth,
            int outHeight) {
        return LinearAlphaPostProcessor.process(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The disk cache key depends on ID_BYTES, so changing that string makes earlier cached
        // results unreachable.
        messageDigest.update(ID_BYTES);
    }

}
