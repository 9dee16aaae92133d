package com.huawei.reader.utils.img;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Scales the image to the output width and pins it to the top or bottom edge; when the output is
 * wider, it crops one end of the source instead.
 */
public class FitTransform extends BitmapTransformation {
    public enum Direction {
        Top,
        Bottom
    }

    /**
     * Contains no direction; the direction is added to the disk cache key separately.
     */
    public static final byte[] ID_BYTES = "com.bumptech.glide.load.resource.bitmap.FitTransform".getBytes(Key.CHARSET);

    public static final Paint DEFAULT_PAINT = new Paint();

    public final Direction direction;

    /**
     * 传入一个对齐方向
     *
     * @param direction 变换方向
     */
    public FitTransform(Direction direction) {
        this.direction = direction;
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth,
        int outHeight) {
        return fitBitmap(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        messageDigest.update(direction.name().getBytes(Key.CHARSET));
    }

    /**
     * 和FilledFitCenter类似，但是支持自选方向
     *
     * @param pool 缓存对象池
     * @param inBitmap 待转换图
     * @param width 期望的宽
     * @param height 期望的高
     * @return 转换后的图
     */
    private Bitmap fitBitmap(@NonNull BitmapPool pool, @NonNull Bitmap inBitmap, int width, int height) {
        if (inBitmap.getWidth() == width && inBitmap.getHeight() == height) {
            return inBitmap;
        }
        // 新建图片
        Bitmap recycled = pool.get(width, height, getSafeConfig(inBitmap));
        // 获取在原图上截取部分的rect
        Rect sr = getSrcRec(direction == Direction.Top, inBitmap.getWidth(), inBitmap.getHeight(), width, height);
        // 获取在最终图上截取部分的rect
        RectF dstf = getDestRectF(direction == Direction.Top, inBitmap.getWidth(), inBitmap.getHeight(), width, height);

        Canvas canvas = new Canvas(recycled);
        // 有透明背景，前置透明色
        canvas.drawColor(Color.TRANSPARENT);
        // 截取图片并按照对应比例绘制
        canvas.drawBitmap(inBitmap, sr, dstf, DEFAULT_PAINT);
        canvas.setBitmap(null);
        return recycled;
    }

    /**
     * 获取在最终图上截取部分的rect，具体的效果去看注释
     *
     * @param isTop 上对齐或者下对齐
     * @param inWidth 原图的宽
     * @param inHeight 原图的高
     * @param outWidth 需要的图的宽
     * @param outHeight 需要的图的高
     * @return 要绘制的rect
     */
    public static RectF getDestRectF(boolean isTop, int inWidth, int inHeight, int outWidth, int outHeight) {
        RectF result;
        // Cross-multiplies instead of dividing, which is true when the output is relatively wider
        // than the input.
        boolean xDirection = (inWidth * outHeight) < (outWidth * inHeight);
        if (!xDirection) {
            // 需要的图相对原图更高：原图按宽度铺满，高度按原图比例缩放，再按方向贴顶或贴底绘制
            if (inWidth == 0) {
                return new RectF();
            }
            // For example, a 100x200 input into 100x400 with isTop gives (0, 0, 100, 200), leaving
            // the bottom half empty.
            result = isTop ? new RectF(0, 0, outWidth, (float) (inHeight * outWidth) / inWidth)
                        : new RectF(0, outHeight - (float) (inHeight * outWidth) / inWidth, outWidth, outHeight);
        } else {
            // 需要的图相对原图更宽：绘制到整个最终图上，截取由原图一侧完成
            result = new RectF(0, 0, outWidth, outHeight);
        }
        return result;
    }

    /**
     * 获取在原图上截取部分的rect，和{@link #getDestRectF(boolean, int, int, int, int)}的计算基本一致，只是从智能的绘图转成了智能取图。
     *
     * @param isTop 上对齐或者下对齐
     * @param inWidth 原图的宽
     * @param inHeight 原图的高
     * @param outWidth 需要的图的宽
     * @param outHeight 需要的图的高
     * @return 截取的rect
     */
    public static Rect getSrcRec(boolean isTop, int inWidth, int inHeight, int outWidth, int outHeight) {
        Rect result;
        // The same test as xDirection in getDestRectF; both methods must agree so that the source
        // crop and the destination match.
        if (!(outHeight * inWidth < outWidth * inHeight)) {
            result = new Rect(0, 0, inWidth, inHeight);
        } else {
            if (outWidth == 0) {
                return new Rect();
            }
            // Integer division; for example, a 100x200 input into 400x400 crops 100 rows: (0, 0,
            // 100, 100) for top, or (0, 100, 100, 200) for bottom.
            result = isTop ? new Rect(0, 0, inWidth, outHeight * inWidth / outWidth)
                         : new Rect(0, inHeight - outHeight * inWidth / outWidth, inWidth, inHeight);
        }
        return result;
    }

    /**
     * 获取bitmap的图片格式
     *
     * @param bitmap 目标bitmap
     * @return 格式
     */
    public static Bitmap.Config getSafeConfig(Bitmap bitmap) {
        return bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
    }
}
