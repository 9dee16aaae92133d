/*
 * Static bitmap and color helpers: converting drawables to bitmaps, loading a rounded bitmap
 * synchronously from Glide's cache, rounding corners, and decoding raw resources. It also blends
 * two colors, computes saturation, crops to a square and scales. Most methods return null on null
 * or invalid input. Several return the very same instance when no change is needed, so callers
 * cannot assume they got a new bitmap when deciding what to recycle.
 */
package com.huawei.reader.utils.img;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.AppContext;
import unnamed.CloseUtils;
import unnamed.ImageUtil;
import com.huawei.hvi.ability.util.StringUtils;

import java.io.InputStream;
import java.util.concurrent.ExecutionException;

/**
 * 图片显示工具类
 */
public final class ImageUtils extends ImageUtil {
    public static final String TAG = "ReaderUtils_Image_ImageUtils";

    // 获取移动着色的值
    public static final int COLOR_40_SIZE = 40;

    public static final int COLOR_130_SIZE = 130;

    public static final int COLOR_200_SIZE = 200;

    public static final int COLOR_190_SIZE = 190;

    public static final int COLOR_180_SIZE = 180;

    public static final int COLOR_170_SIZE = 170;

    public static final int COLOR_60_SIZE = 60;

    public static final float COLOR_80_SIZE = 80f;

    public static final float COLOR_MAX_SIZE = 255f;

    /**
     * Shift amounts that move the red and green bytes of an ARGB int into the low byte.
     */
    public static final int SHIFT_16 = 16;

    public static final int SHIFT_8 = 8;

    /**
     * Keeps the low 8 bits after a shift, isolating one channel.
     */
    public static final int MASK = 0x000000ff;

    /**
     * 将Drawable转为bitmap
     *
     * @param drawable 待转换的Drawable
     * @return source转换格式后的bitmap
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // Drawables without an intrinsic size report -1, which `createBitmap` rejects with an
        // exception.
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // Non-opaque drawables get ARGB_8888 to keep alpha; opaque ones use RGB_565 at half the
        // memory.
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
            : Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(bitmap);
        // The bounds must match the bitmap so the drawable fills it exactly.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 同步加载圆角Bitmap
     *
     * @param url 图片URL
     * @param cornerSize 圆角大小
     * @param width 宽度
     * @param height 高度
     * @return 圆角bitmap
     */
    public static Bitmap getBitmap(final String url, int cornerSize, int width, int height) {
        // A blank URL is logged and yields null.
        if (StringUtils.isNotBlank(url)) {
            try {
                Context context = AppContext.getContext();

                // `onlyRetrieveFromCache` means a cache miss fails the request, which surfaces as
                // an `ExecutionException` and a null result.
                RequestOptions glideOptions = new RequestOptions()
                    .transform(new RoundedCorners(cornerSize))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .onlyRetrieveFromCache(true);

                // `get()` blocks the calling thread until the load completes or fails.
                return Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .apply(glideOptions)
                    .submit(width, height)
                    .get();
            } catch (InterruptedException e) {
                Logger.e(TAG, "getBitmap error: ", e);
            } catch (ExecutionException e) {
                Logger.e(TAG, "getBitmap error: ", e);
            }
        } else {
            Logger.e(TAG, "getBitmap error: url is blank");
        }
        return null;
    }

    /**
     * 蓝光滤镜tips 投射的颜色
     *
     * @return color
     */
    @ColorInt
    public static int getBlueFilterColor() {
        // flag = 40/80 = 0.5, so the color is always argb(65, 105, 95, 30).
        float flag = COLOR_40_SIZE / COLOR_80_SIZE;
        return Color.argb((int) (COLOR_130_SIZE * flag),
            (int) (COLOR_200_SIZE - COLOR_190_SIZE * flag),
            (int) (COLOR_180_SIZE - COLOR_170_SIZE * flag),
            (int) (COLOR_60_SIZE - COLOR_60_SIZE * flag));
    }

    /**
     * 功能描述: 获取圆角bitmap
     *
     * @param bitmap 源图
     * @param rectRound 圆角弧度
     * @return bitmap 返回处理后的图片
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float rectRound) {
        if (bitmap == null) {
            Logger.e(TAG, "bitmap is null");
            return null;
        }

        // The output is always ARGB_8888 so the cut-off corners can be transparent.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
            Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Paint paint = new Paint();
        paint.setAntiAlias(true);

        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);

        // The canvas starts fully transparent.
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, rectRound, rectRound, paint);
        // `SRC_IN` keeps bitmap pixels only where the rounded rectangle was drawn, so the drawing
        // order of the two steps matters.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * loading 加载bitDrawable
     *
     * @param aContext 上下文
     * @param aId 转换的图片ID
     * @return 转换后的Drawable图
     */
    public static Drawable loadBitDrawable(Context aContext, int aId) {
        if (aContext == null) {
            Logger.e(TAG, "loadBitDrawable: context is null");
            return null;
        }
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        // The stream is closed in the finally block below even if decoding throws.
        InputStream is = aContext.getResources().openRawResource(aId);

        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(is, null, opt);
        } finally {
            CloseUtils.close(is);
        }
        // An undecodable resource gives a null bitmap, which is still wrapped here rather than
        // rejected.
        BitmapDrawable bitmapDrawable = new BitmapDrawable(aContext.getResources(), bitmap);
        return bitmapDrawable;
    }

    /**
     * 混合颜色
     *
     * @param under 底部颜色
     * @param over 顶部颜色
     * @return 混合颜色
     */
    public static int mixColor(int under, int over) {
        // Source-over blending of `over` on top of `under`. For example, opaque white under black
        // at alpha 128 gives alpha 128 + 255 × 127/255 = 255 and red (255 × 127/255) / 1 = 127, a
        // mid gray.
        float alphaUnderValue = Color.alpha(under);
        float alphaUnder = alphaUnderValue / 255f;
        // Same value as `Color.alpha(over)`: the top byte, unsigned.
        float alphaOverValue = (over >>> 24) & MASK;
        float alphaOver = alphaOverValue / 255f;
        float remain = 1f - alphaOver;
        int outAlpha = (int) (alphaOverValue + alphaUnderValue * remain);
        float outAlphaFraction = alphaOver + alphaUnder * remain;
        // When both colors are fully transparent the scale is 0, which avoids a division by zero
        // and yields transparent black.
        float scale = outAlphaFraction > 0f ? 1f / outAlphaFraction : 0f;
        int outRed = (int) ((Color.red(over) * alphaOver + Color.red(under) * alphaUnder * remain) * scale);
        int outGreen = (int) ((Color.green(over) * alphaOver + Color.green(under) * alphaUnder * remain) * scale);
        int outBlue = (int) ((Color.blue(over) * alphaOver + Color.blue(under) * alphaUnder * remain) * scale);
        return Color.argb(outAlpha, outRed, outGreen, outBlue);
    }


    /**
     * 饱和度 非packet
     *
     * @param fillColor 颜色
     * @return 饱和度
     */
    public static float saturation(int fillColor) {
        // Alpha is ignored; only the RGB bytes are used.
        int r = (fillColor >> SHIFT_16) & MASK;
        int g = (fillColor >> SHIFT_8) & MASK;
        int b = fillColor & MASK;
        int max = Math.max(b, Math.max(r, g));
        int min = Math.min(b, Math.min(r, g));
        // HSV-style saturation, (max − min) / max. Gray and black return 0 before dividing, and
        // 0xFF8040 gives (255 − 64) / 255 ≈ 0.749.
        return max == min ? 0 : (float) (max - min) / max;
    }


    /**
     * Bitmap从中部裁剪为正方形
     *
     * @param source 原始图片
     * @param needRecycle 是否需要回收原始图片
     * @return squareImageCrop 返回处理后的图片
     */
    public static Bitmap squareImageCrop(Bitmap source, boolean needRecycle) {
        if (null == source) {
            return null;
        }
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();
        Bitmap target;
        if (sourceWidth == sourceHeight) {
            // An already square source is returned as is, and is never recycled even if
            // `needRecycle` is true.
            return source;
        } else {
            // The side is the shorter edge and the crop is centered. For example, 300x200 gives a
            // 200x200 crop at x = 50, y = 0.
            int sideLength = sourceWidth > sourceHeight ? sourceHeight : sourceWidth;
            target = Bitmap.createBitmap(source,
                sourceWidth > sourceHeight ? (sourceWidth - sourceHeight) / 2 : 0,
                sourceWidth > sourceHeight ? 0 : (sourceHeight - sourceWidth) / 2, sideLength, sideLength,
                null, false);
            // `createBitmap` can return the source itself, so recycling happens only when a
            // distinct bitmap was produced and the source is not already recycled.
            if (needRecycle && !source.equals(target)&& !source.isRecycled()) {
                source.recycle();
            }
            return target;
        }
    }

    /**
     * 功能描述: 对bitmap进行拉伸
     *
     * @param bitmap 原始图片
     * @param newWidth 新的宽
     * @param newHeight 新的高
     * @return Bitmap 返回处理后的图片
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        // Null, a recycled bitmap, or any non-positive target size yields null.
        if (null == bitmap || newWidth <= 0 || newHeight <= 0 || bitmap.isRecycled()) {
            return null;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // A size that already matches returns the same instance.
        if (width == newWidth && height == newHeight) {
            return bitmap;
        }
        // `filter` = true applies bilinear filtering while scaling.
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight,true);
    }

    /**
     * 功能描述: 对Drawable进行拉伸
     *
     * @param res 资源管理器
     * @param drawable 原始图
     * @param newWidth 新的宽
     * @param newHeight 新的高
     * @return Drawable 返回处理后的图片
     */
    public static Drawable zoomDrawable(Resources res, Drawable drawable, int newWidth, int newHeight) {
        if (null == res || null == drawable || newWidth <= 0 || newHeight <= 0) {
            return null;
        }

        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // Only intrinsic sizes are compared. A drawable reporting -1 never matches and is
        // rasterized by `drawableToBitmap`.
        if (width == newWidth && height == newHeight) {
            return drawable;
        }
        Bitmap oldBitmap = drawableToBitmap(drawable);
        Bitmap newBitmap = Bitmap.createScaledBitmap(oldBitmap, newWidth, newHeight,true);
        // The new drawable is built with the given `res` so display density applies to it.
        return new BitmapDrawable(res, newBitmap);
    }
}
