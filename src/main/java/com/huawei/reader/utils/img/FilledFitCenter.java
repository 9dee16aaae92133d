/*
 * A Glide transformation that scales a bitmap to fit entirely inside the requested size, centered.
 * The uncovered area is filled either with a blurred, stretched copy of the image or with a solid
 * resource color. `transform` calls `fitCenter`, which builds a centering matrix and hands it to
 * `applyMatrix`; `needFillGauss` picks the fill by comparing aspect ratios. `equals`, `hashCode`
 * and `updateDiskCacheKey` make every instance the same cache identity.
 */
package com.huawei.reader.utils.img;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import unnamed.ImageUtil;
import com.huawei.hvi.ability.util.ResUtils;
import com.huawei.reader.utils.R;
import com.huawei.reader.utils.base.HRMathUtils;

import java.security.MessageDigest;

/**
 * 兼容全面屏专用的transformation
 *
 */
public class FilledFitCenter extends FitCenter {
    public static final float GAUSS_RADIUS = 4f;

    /**
     * Minimum absolute difference between the input and target width/height ratios for the blurred
     * background to be used.
     */
    public static final float GAUSS_THRESHOLD = 0.1f;

    /**
     * The blur buffer is the target size divided by this factor, which keeps the blur cheap.
     */
    public static final int BACK_GROUND_FACTOR = 20;

    public static final String ID = "com.bumptech.glide.load.resource.bitmap.FilledFitCenter";
    /**
     * Written into the disk cache key, so cached results are shared by all instances.
     */
    public static final byte[] ID_BYTES = ID.getBytes(Key.CHARSET);

    public static final Paint DEFAULT_PAINT = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

    /**
     * Resolved once when the class is initialized, not on each transform.
     */
    public static final int DEFAULT_EXPAND_COLOR = ResUtils.getColor(R.color.default_expand_color);

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth,
        int outHeight) {
        return fitCenter(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public boolean equals(Object o) {
        // All instances compare equal, which is consistent with the fixed hash code and the shared
        // `ID_BYTES`.
        return o instanceof FilledFitCenter;
    }

    @Override
    public int hashCode() {
        return 1406390683;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }

    public static Bitmap fitCenter(@NonNull BitmapPool pool, @NonNull Bitmap inBitmap, int width, int height) {
        // An exact size match returns the input itself without drawing.
        if (inBitmap.getWidth() == width && inBitmap.getHeight() == height) {
            return inBitmap;
        }
        float widthRatio = (float) width / inBitmap.getWidth();
        float heightRatio = (float) height / inBitmap.getHeight();
        // For example, a 100x200 input into 300x300 gives ratios 3.0 and 1.5, so the scale is 1.5
        // and the image becomes 150x300.
        float scale = Math.min(widthRatio, heightRatio);
        int newWidth = Math.round(scale * inBitmap.getWidth());
        int newHeight = Math.round(scale * inBitmap.getHeight());
        // If rounding leaves the size unchanged, the input is returned at its own size and not at
        // width by height. For example, 100x200 into 100x201 gives a scale of 1.0.
        if (inBitmap.getWidth() == newWidth && inBitmap.getHeight() == newHeight) {
            return inBitmap;
        }

        // The output has the full requested size; the part the scaled image leaves empty is
        // painted by `applyMatrix`.
        Bitmap recycled = pool.get(width, height, getSafeConfig(inBitmap));
        setAlpha(inBitmap, recycled);

        Matrix m = new Matrix();
        RectF srf = new RectF(0, 0, inBitmap.getWidth(), inBitmap.getHeight());
        RectF dstf = new RectF(0, 0, width, height);
        // `CENTER` scales uniformly and centers the image, which matches the `newWidth` and
        // `newHeight` computed above.
        m.setRectToRect(srf, dstf, Matrix.ScaleToFit.CENTER);
        applyMatrix(pool, inBitmap, recycled, m);
        return recycled;
    }

    public static void setAlpha(@NonNull Bitmap inBitmap, @NonNull Bitmap recycled) {
        recycled.setHasAlpha(inBitmap.hasAlpha());
    }

    public static Bitmap.Config getSafeConfig(Bitmap bitmap) {
        return bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
    }

    public static void applyMatrix(@NonNull BitmapPool pool, @NonNull Bitmap inBitmap, @NonNull Bitmap targetBitmap,
        Matrix matrix) {
        applyMatrix(pool, inBitmap, targetBitmap, matrix, inBitmap);
    }

    /**
     * As the four-argument form, but drawBitmap (of inBitmap's size) is drawn over the background made from
     * inBitmap.
     */
    public static void applyMatrix(@NonNull BitmapPool pool, @NonNull Bitmap inBitmap, @NonNull Bitmap targetBitmap,
        Matrix matrix, @NonNull Bitmap drawBitmap) {
        Canvas canvas = new Canvas(targetBitmap);
        Bitmap blurredBm = null;

        if(needFillGauss(inBitmap, targetBitmap)){
            // Center-crops the input to the target's aspect ratio at the input's width. For
            // example, a 100x200 input and a 300x300 target give a 100x100 base.
            Bitmap base = TransformationUtils.centerCrop(pool, inBitmap,
                inBitmap.getWidth(), inBitmap.getWidth() * targetBitmap.getHeight() / targetBitmap.getWidth());
            // The buffer is 1/20 of the target size with a floor of 1 pixel per side, so 300x300
            // becomes 15x15.
            blurredBm = pool.get(Math.max(1, targetBitmap.getWidth() / BACK_GROUND_FACTOR),
                Math.max(1, targetBitmap.getHeight() / BACK_GROUND_FACTOR),
                base.getConfig());
            if (Math.min(blurredBm.getWidth(), blurredBm.getHeight()) <= 0) {
                return;
            }
            // With a 100x100 base and a 15x15 buffer, both ratios are about 6.67. The smaller
            // ratio is passed to `blurWithCutPict`.
            float widthRatio = (float) base.getWidth() / blurredBm.getWidth();
            float heightRatio = (float) base.getHeight() / blurredBm.getHeight();
            ImageUtil.blurWithCutPict(blurredBm, base, GAUSS_RADIUS, Math.min(widthRatio, heightRatio));
            // The cropped base is returned to the pool once it has been blurred into the buffer.
            pool.put(base);
        }

        if (blurredBm != null) {
            // The small blurred image is stretched over the whole canvas as the background.
            canvas.drawBitmap(blurredBm, new Rect(0, 0, blurredBm.getWidth(), blurredBm.getHeight()),
                new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), DEFAULT_PAINT);
        } else {
            // A solid color is used when the aspect ratios are close or the blur branch was
            // skipped.
            canvas.drawColor(DEFAULT_EXPAND_COLOR);
        }
        // The image is drawn last so that it sits on top of the background.
        canvas.drawBitmap(drawBitmap, matrix, DEFAULT_PAINT);
        // Detaches the canvas from the target bitmap once drawing is done.
        canvas.setBitmap(null);
    }

    public static boolean needFillGauss(Bitmap inBitmap, Bitmap targetBitmap){
        // Any zero or negative dimension returns false, which selects the solid color.
        if (inBitmap.getHeight() <= 0 || inBitmap.getWidth() <= 0
            || targetBitmap.getWidth() <= 0 || targetBitmap.getHeight() <= 0) {
            return false;
        }
        float inBitmapRatio = (float) inBitmap.getWidth() / inBitmap.getHeight();
        float targetBitmapRatio = (float) targetBitmap.getWidth() / targetBitmap.getHeight();
        float differRatio = Math.abs(targetBitmapRatio - inBitmapRatio);
        // For example, a 100x200 input (ratio 0.5) and a 300x300 target (ratio 1.0) differ by 0.5,
        // which is at least 0.1, so the blur is used.
        return HRMathUtils.greaterOrEqual(differRatio, GAUSS_THRESHOLD);
    }
}
