/*
 * Copies a source bitmap onto a pooled bitmap of the target size and paints a vertical gradient
 * over it so that one edge fades. makeColor builds the gradient's colors by easing an opaque color
 * toward transparent with the shared cubic interpolator. EmuiUtils.VERSION.EMUI_SDK_INT chooses
 * the gradient and blend mode. From 8 upward the gradient erases alpha from the bitmap; below 8 it
 * paints black over it.
 */
package unnamed;

import com.huawei.hvi.ability.util.EmuiUtils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.animation.Interpolator;

import androidx.core.view.animation.PathInterpolatorCompat;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.huawei.reader.hrcommon.R;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * Instance for adding alpha mask to bitmap
 */
public class LinearAlphaPostProcessor {
    private static final String TAG = "ReaderUtils_Image_LinearAlphaPostProcessor";

    public static final Interpolator INTERPOLATOR = PathInterpolatorCompat.create(0.6f, 0.19f, 0.39f, 0.95f);
    /**
     * This field must stay declared after INTERPOLATOR, because makeColor calls interpolate during
     * class initialization and would fail if INTERPOLATOR were still null.
     */
    public static final int[] fadeOutColors = makeColor(Color.BLACK, 8);
    public static final int[] fadeInColors = new int[]{Color.BLACK, 0};

    public static float interpolate(float input) {
        return INTERPOLATOR.getInterpolation(input);
    }

    /**
     * Returns colors used for the box gradient
     *
     * @param color      color for gradient
     * @param polyPoints color number
     * @return colors
     */
    public static int[] makeColor(int color, int polyPoints) {
        int[] colors = new int[polyPoints];
        // Fewer than two points returns an all-zero, fully transparent array. This also avoids
        // dividing by zero in polyPoints - 1.
        if (polyPoints < 2) {
            return colors;
        }
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int alpha = Color.alpha(color);
        for (int j = 0; j < polyPoints; j++) {
            final float linear = 1.0f * j / (polyPoints - 1);
            // With polyPoints 8, j = 0 gives linear 0 and an eased value of 1, which is full
            // alpha. j = 7 gives linear 1 and an eased value of 0, which is alpha 0. constrain
            // keeps any overshoot inside 0..1.
            final float constrain = FloatUtils.constrain(0.0f, 1.0f, interpolate(1.0f - linear));
            colors[j] = Color.argb((int) (alpha * constrain), red, green, blue);
        }
        return colors;
    }

    /**
     * Add alpha mask to bitmap
     *
     * @param bitmapPool     bitmap pool for creating bitmap
     * @param sourceBitmap   source bitmap
     * @param targetWidth    bitmap width
     * @param targetHeight   bitmap height
     * @return new bitmap
     */
    public static Bitmap process(BitmapPool bitmapPool, Bitmap sourceBitmap, int targetWidth, int targetHeight) {
        if (bitmapPool == null || sourceBitmap == null) {
            Logger.e(TAG, "bitmapPool == null || sourceBitmap == null");
            return null;
        }

        // 从bitmapPool中获取指定宽高的bitmap
        Bitmap canvasBitmap = bitmapPool.get(targetWidth, targetHeight, sourceBitmap.getConfig());
        // 源图的density取画布bitmap的值
        Canvas canvas = new Canvas(canvasBitmap);
        // Matching densities makes drawBitmap copy pixels one to one instead of scaling the
        // source.
        sourceBitmap.setDensity(canvasBitmap.getDensity());

        // 将源图绘制到画布上
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(sourceBitmap, 0.0f, 0.0f, paint);

        if (EmuiUtils.VERSION.EMUI_SDK_INT >= 8) {
            // 渐变遮罩由底部渐变到顶部
            // 渐变上边界为0，下边界为reader_big_poster_gradient_height和图片height中小的值
            paint.setShader(new LinearGradient(
                    0,
                    0,
                    0,
                    Math.min(ResUtils.getDimension(R.dimen.reader_big_poster_gradient_height)
                            , sourceBitmap.getHeight()),
                    fadeOutColors,
                    null,
                    Shader.TileMode.CLAMP));
            // DST_OUT subtracts the gradient's alpha from the drawn bitmap, so opaque stops make
            // those pixels transparent.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        } else {
            paint.setShader(new LinearGradient(
                    0,
                    0,
                    0,
                    ResUtils.getDimension(R.dimen.reader_big_poster_height),
                    fadeInColors,
                    null,
                    Shader.TileMode.CLAMP));
            // SRC_OVER paints the black gradient on top of the image instead of erasing pixels.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        }

        // Rotating 180 degrees about the centre flips the gradient, so the part that starts at y =
        // 0 ends up along the bottom of the bitmap.
        canvas.rotate(180.0f, canvasBitmap.getWidth() / 2.0f, canvasBitmap.getHeight() / 2.0f);
        canvas.drawRect(0.0f, 0.0f, canvasBitmap.getWidth(), canvasBitmap.getHeight(), paint);
        return canvasBitmap;
    }
}
