/*
 * Glide transformation that scales a bitmap to cover the output size and crops it. It keeps the
 * focus point (a fraction of the width or height) as near the centre as the image edges allow.
 * transform builds a scale-and-translate matrix and draws into a pooled bitmap. The disk cache
 * key, equals and hashCode all include focusX and focusY, so different focus points are cached
 * apart.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * 自定义 Glide Transform: 支持基于聚焦点 (focusX, focusY) 的居中裁剪。
 */
public class FocusCropTransformation extends BitmapTransformation {

    public static final byte[] CACHE_KEY_BYTES =
            ("com.bumptech.glide.load.resource.bitmap.FocusCrop").getBytes(Key.CHARSET);
    public static final Paint FOCUS_PAINT = new Paint(Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);

    /**
     * Fractions of the source size. The default of 0 keeps the left or top edge: dx =
     * max(min(out/2, 0), out - scaled) = 0.
     */
    public float focusX = 0.0F;
    public float focusY = 0.0F;

    public FocusCropTransformation() {
    }

    public FocusCropTransformation setFocusX(float focusX) {
        this.focusX = focusX;
        return this;
    }

    public FocusCropTransformation setFocusY(float focusY) {
        this.focusY = focusY;
        return this;
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toFocus, int outWidth, int outHeight) {
        // Same-size input is returned as is. Zero height is also returned as is, which avoids
        // dividing by srcHeight when computing scale.
        if (toFocus.getWidth() == outWidth && toFocus.getHeight() == outHeight) {
            // 不需要处理
            return toFocus;
        } else if (toFocus.getHeight() == 0) {
            return toFocus;
        } else {
            Matrix screenMatrix = new Matrix();
            float scale, dx = 0.0F, dy = 0.0F;
            int srcWidth = toFocus.getWidth();
            // The comparison below is wider-than-target aspect tested by cross-multiplying, so no
            // division is needed.
            int srcHeight = toFocus.getHeight();

            // 核心裁剪逻辑：判断源图的宽高比与目标画框的宽高比
            if (srcWidth * outHeight > outWidth * srcHeight) {
                // 源图更宽：适配高度
                scale = outHeight / (float) srcHeight;
                // The shift is clamped to [out - scaledWidth, 0], so no empty strip appears. For
                // example, src 200x100 and out 100x100 give scale 1. focusX 0.75 gives 50 - 150 =
                // -100, the right half. focusX 0.5 gives -50, the centre.
                dx = Math.max(Math.min(outWidth * 0.5F - srcWidth * scale * focusX, 0.0F), outWidth - srcWidth * scale);
            } else {
                // 源图更高：适配宽度
                scale = outWidth / (float) srcWidth;
                // Same clamp on the vertical axis. Here dx stays 0, because the scaled width
                // equals outWidth.
                dy = Math.max(Math.min(outHeight * 0.5F - srcHeight * scale * focusY, 0.0F), outHeight - srcHeight * scale);
            }

            // Scale first, then postTranslate, so dx and dy are in output pixels.
            screenMatrix.setScale(scale, scale);
            // 按聚焦点平移，四舍五入到整数像素
            screenMatrix.postTranslate((int) (dx + 0.5F), (int) (dy + 0.5F));

            // The config falls back to ARGB_8888 when the source has none, and the output keeps
            // the source's alpha flag.
            Bitmap result = pool.get(outWidth, outHeight, getConfigOrDefault(toFocus));
            copyHasAlpha(toFocus, result);
            drawBitmapWithMatrix(toFocus, result, screenMatrix);
            return result;
        }
    }

    public static Bitmap.Config getConfigOrDefault(@NonNull Bitmap bitmap) {
        return bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
    }

    public static void copyHasAlpha(@NonNull Bitmap src, @NonNull Bitmap dest) {
        dest.setHasAlpha(src.hasAlpha());
    }

    public static void drawBitmapWithMatrix(@NonNull Bitmap bitmap, @NonNull Bitmap canvasBitmap, Matrix matrix) {
        Canvas canvas = new Canvas(canvasBitmap);
        canvas.drawBitmap(bitmap, matrix, FOCUS_PAINT);
        // Detaches the canvas from the pooled bitmap after drawing.
        canvas.setBitmap(null);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(CACHE_KEY_BYTES);
        // 8 bytes hold the two 4-byte floats.
        messageDigest.update(ByteBuffer.allocate(8).putFloat(focusX).putFloat(focusY).array());
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FocusCropTransformation)) {
            return false;
        }
        FocusCropTransformation other = (FocusCropTransformation) o;
        // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0. This matches
        // the floatToIntBits values used in hashCode.
        return Float.compare(focusX, other.focusX) == 0 && Float.compare(focusY, other.focusY) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * Float.floatToIntBits(focusX) + Float.floatToIntBits(focusY);
    }
}
