/*
 * Glide bitmap transformation that fills an output bitmap of the requested size with a blurred,
 * center-cropped copy of the source. transform delegates to blur, which takes a pooled bitmap,
 * copies the alpha flag and calls blurInto; blurInto crops the source to the output's aspect
 * ratio, blurs into a small pooled bitmap, scales it back up onto the output and returns the small
 * bitmap to the pool.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class BlurTransformation extends BitmapTransformation {

    public static final Paint PAINT = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

    /**
     * Fed to the disk cache key so cached results of this transformation are told apart from other
     * transformations.
     */
    public static final byte[] CACHE_KEY_BYTES = ("com.bumptech.glide.load.resource.bitmap.BlurTransform")
            .getBytes(Key.CHARSET);

    public float radius;

    public BlurTransformation(float radius) {
        this.radius = radius;
    }


    @Override
    public Bitmap transform(@NonNull BitmapPool bitmapPool, @NonNull Bitmap bitmap,
                               int outWidth, int outHeight) {
        return blur(bitmapPool, bitmap,
                outWidth, outHeight, radius);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(CACHE_KEY_BYTES);
    }


    /**
     * Pooled bitmaps need a config, and a bitmap can report none, so ARGB_8888 is used then.
     */
    public static Bitmap.Config getSafeConfig( Bitmap bitmap) {
        return bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
    }

    public static Bitmap blur(@NonNull BitmapPool pool, @NonNull Bitmap toTransform,
                              int outWidth, int outHeight, float radius) {
        Bitmap result = pool.get(outWidth, outHeight, getSafeConfig(toTransform));
        // A reused pooled bitmap may carry a stale alpha flag, so it is set to match the source.
        copyAlpha(toTransform, result);
        blurInto(pool, toTransform, result, radius);
        return result;
    }

    public static void copyAlpha( @NonNull Bitmap from,  @NonNull Bitmap to) {
        to.setHasAlpha(from.hasAlpha());
    }

    public static void blurInto(@NonNull BitmapPool pool, @NonNull Bitmap toBlur,
                                 @NonNull  Bitmap destination, float radius) {
        // Blurs a 1/10-scale copy and stretches it over the whole destination.
            Canvas canvas = new Canvas(destination);
        // Keeps the full source width and derives a height matching the destination's aspect
        // ratio: a 400x300 source into a 200x100 destination gives 400*100/200 = 200, so a 400x200
        // center crop.
        Bitmap bitmapCrop = TransformationUtils.centerCrop(pool, toBlur, toBlur.getWidth(), toBlur.getWidth() * destination.getHeight() / destination.getWidth());
        // Integer division truncates: a 205x103 destination gives a 20x10 bitmap.
        Bitmap blurred = pool.get(destination.getWidth() / 10,
                destination.getHeight() / 10, bitmapCrop.getConfig());
        ImageUtil.blurWithCutPict(blurred, bitmapCrop, radius, 10.0F);
        // The source and destination rects differ, so the small bitmap is scaled up over the whole
        // canvas; the filter flag on PAINT smooths that scaling.
        canvas.drawBitmap(blurred, new Rect(0, 0, blurred.getWidth(), blurred.getHeight()), new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), PAINT);
            canvas.setBitmap(null);

        // Only the intermediate bitmap goes back to the pool; the destination belongs to the
        // caller.
        pool.put(blurred);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation;
    }

    @Override
    public int hashCode() {
        return -1214286436;
    }
}
