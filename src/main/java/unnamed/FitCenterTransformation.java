/*
 * A Glide bitmap transformation. For targets at least twice as wide as tall, it draws a
 * translucent black overlay on a mutable copy of the source, builds a centered fit-scaling matrix
 * and passes the pooled target, the source and the masked copy to applyMatrix. Narrower targets
 * get the source back unchanged. One fixed ID string drives equality, hash and the disk cache key.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.huawei.reader.utils.img.FilledFitCenter;

public class FitCenterTransformation extends FilledFitCenter {
    private static final String ID = "unnamed.FitCenterTransformation";

    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);

    public static Bitmap fitCenter(@NonNull BitmapPool pool, @NonNull Bitmap toTransform,
                                    int outWidth, int outHeight) {
        // Same-size input is returned as is, so in that case no overlay is drawn either.
        if (toTransform.getWidth() == outWidth && toTransform.getHeight() == outHeight) {
            return toTransform;
        }

        // Result bitmap taken from Glide's pool in the source's config; this is what the method
        // returns.
        Bitmap toReuse = pool.get(outWidth, outHeight, getSafeConfig(toTransform));

        setAlpha(toTransform, toReuse);

        // 在原图副本上绘制半透明黑色蒙层
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        // 102 of 255 is about 40% opacity.
        paint.setAlpha(102);

        // a mutable copy: a Canvas cannot draw on the immutable bitmap that createBitmap(Bitmap) gives
        Bitmap bitmap = toTransform.copy(getSafeConfig(toTransform), true);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawRect(0, 0, toTransform.getWidth(), toTransform.getHeight(), paint);
        canvas.save();
        canvas.restore();
        // Detaches the canvas from the copy once the overlay is drawn.
        canvas.setBitmap(null);

        final Matrix m = new Matrix();
        final RectF sourceRect = new RectF(0, 0, toTransform.getWidth(), toTransform.getHeight());
        final RectF targetRect = new RectF(0, 0, outWidth, outHeight);
        // CENTER scales uniformly to fit and centers the result: a 100x100 source into 300x100
        // keeps scale 1 and is shifted 100 pixels to the right.
        m.setRectToRect(sourceRect, targetRect, Matrix.ScaleToFit.CENTER);
        applyMatrix(pool, toTransform, toReuse, m, bitmap);
        return toReuse;
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Only ratios of 2 or more are transformed: 300x100 (3.0) is, 150x100 (1.5) returns the
        // source. A zero height skips this test and goes on to fitCenter.
        if(outHeight != 0 && (float) outWidth/outHeight < 2){
            return toTransform;
        }
        return fitCenter(pool, toTransform, outWidth, outHeight);
    }

    // Own cache identity: results of this transformation (masked) must not be taken for FilledFitCenter's.
    @Override
    public boolean equals(Object o) {
        return o instanceof FitCenterTransformation;
    }

    @Override
    public int hashCode() {
        // Every instance is equal to every other, so all share this one hash.
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The same ID bytes for each instance, so all share one disk cache key.
        messageDigest.update(ID_BYTES);
    }
}
