/*
 * Rounds a bitmap's corners inside Glide's load pipeline while letting chosen corners stay square.
 * transform hands off to roundCorners, which brings the input to a drawable config via
 * getTargetConfig and toConfig. It then paints the image through a shader into a pooled bitmap of
 * the same size: first a rounded rect of the given radius, then radius-sized squares over each
 * corner flagged in cornerFlags. radius and cornerFlags together decide equals and the disk cache
 * key.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.os.Build;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * 自定义圆角变换类，继承自 Glide 的 BitmapTransformation。
 * 可自定义圆角半径，并可指定哪些角（左上、右上、右下、左下）保持直角。
 */
public class CustomRoundedCornersTransformation extends BitmapTransformation {
    // 唯一标识，用于缓存 key
    public static final byte[] ID_BYTES =
            "com.huawei.vswidget.image.CustomRoundedCorners".getBytes(Key.CHARSET);
 
    // 角位置标志，可组合使用；置位的角绘制为直角
    public static final int CORNER_TOP_LEFT = 0x1;
    public static final int CORNER_TOP_RIGHT = 0x2;
    public static final int CORNER_BOTTOM_RIGHT = 0x4;
    public static final int CORNER_BOTTOM_LEFT = 0x8;
 
    // 圆角半径
    public final int radius;
    // 保持直角的角位置标志
    public final int cornerFlags;
 
    /**
     * 构造函数，设置圆角半径和角位置标志。
     *
     * @param radius        圆角半径
     * @param cornerFlags   保持直角的角位置标志，需传入 CORNER_* 常量的组合
     */
    public CustomRoundedCornersTransformation(int radius, int cornerFlags) {
        this.radius = radius;
        this.cornerFlags = cornerFlags;
    }
 
    /**
     * 根据 Bitmap 配置获取目标图片的配置。
     * 原图为 RGBA_F16 且系统支持时使用 RGBA_F16；否则使用 ARGB_8888。
     *
     * @param bitmap    原始 Bitmap
     * @return          转换后的配置
     */
    @NonNull
    private Bitmap.Config getTargetConfig(@NonNull Bitmap bitmap) {
        // RGBA_F16 is kept only on API 26 or later; every other config, including RGB_565 or a
        // null config, becomes ARGB_8888, which has an alpha channel for the cut corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && Bitmap.Config.RGBA_F16.equals(bitmap.getConfig())) {
            return Bitmap.Config.RGBA_F16;
        } else {
            return Bitmap.Config.ARGB_8888;
        }
    }
 
    /**
     * 将原始 Bitmap 转换为与圆角处理后 Bitmap 相同的 config。
     *
     * @param pool      Bitmap 池，用于复用 Bitmap
     * @param toConvert 原始 Bitmap
     * @return          转换后的 Bitmap
     */
    @NonNull
    private Bitmap toConfig(@NonNull BitmapPool pool, @NonNull Bitmap toConvert) {
        Bitmap.Config targetConfig = getTargetConfig(toConvert);
        // Returns the very same bitmap when no conversion is needed; roundCorners relies on that
        // identity to know whether it owns the copy and must return it to the pool.
        if (targetConfig.equals(toConvert.getConfig())) {
            return toConvert;
        }
        Bitmap result = pool.get(toConvert.getWidth(), toConvert.getHeight(), targetConfig);
        new Canvas(result).drawBitmap(toConvert, 0, 0, null);
        return result;
    }
 
    /**
     * 给 Bitmap 添加圆角效果，可指定部分角保持直角。
     *
     * @param pool      Bitmap 池，用于复用 Bitmap（Glide 优化内存使用）
     * @param inBitmap  输入的原始 Bitmap
     * @return          返回处理后的圆角 Bitmap
     */
    private Bitmap roundCorners(@NonNull BitmapPool pool, @NonNull Bitmap inBitmap) {
        Bitmap.Config targetConfig = getTargetConfig(inBitmap);
        Bitmap toTransform = toConfig(pool, inBitmap);
        // Output size always equals input size, because outWidth and outHeight from transform are
        // not used.
        Bitmap result = pool.get(toTransform.getWidth(), toTransform.getHeight(), targetConfig);
        result.setHasAlpha(true);
 
        BitmapShader shader =
                new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(shader);
 
        // The rect spans the whole bitmap at 1:1, so the shader maps each source pixel onto the
        // same output pixel.
        RectF rect = new RectF(0, 0, result.getWidth(), result.getHeight());
        // Drawing happens under Glide's shared bitmap-drawable lock, the same one its built-in
        // transformations take, so canvas work here is serialized with theirs.
        TransformationUtils.getBitmapDrawableLock().lock();
        try {
            Canvas canvas = new Canvas(result);
            // 清空画布并绘制主体圆角矩形
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            canvas.drawRoundRect(rect, radius, radius, paint);
 
            // 局部修正非圆角区域为直角：
            // 左上角
            if ((cornerFlags & CORNER_TOP_LEFT) != 0) {
                canvas.drawRect(0, 0, radius, radius, paint);
            }
            // 右上角
            if ((cornerFlags & CORNER_TOP_RIGHT) != 0) {
                // Each flagged corner gets a radius-by-radius square painted with the same shader,
                // which refills the arc area with source pixels; for a 100 by 80 bitmap with
                // radius 16, the top-right square spans x 84 to 100 and y 0 to 16.
                canvas.drawRect(rect.right - radius, 0, rect.right, radius, paint);
            }
            // 右下角
            if ((cornerFlags & CORNER_BOTTOM_RIGHT) != 0) {
                canvas.drawRect(rect.right - radius, rect.bottom - radius, rect.right, rect.bottom, paint);
            }
            // 左下角
            if ((cornerFlags & CORNER_BOTTOM_LEFT) != 0) {
                canvas.drawRect(0, rect.bottom - radius, radius, rect.bottom, paint);
            }
            canvas.setBitmap(null);
        } finally {
            TransformationUtils.getBitmapDrawableLock().unlock();
        }
        // Only a converted copy made by toConfig goes back to the pool; the input bitmap stays
        // with the caller.
        if (!toTransform.equals(inBitmap)) {
            pool.put(toTransform);
        }
        return result;
    }
 
    /**
     * 实现equals方法，用于判断两个Transformation是否相等。
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof CustomRoundedCornersTransformation
                && ((radius == ((CustomRoundedCornersTransformation) o).radius)
                && (cornerFlags == ((CustomRoundedCornersTransformation) o).cornerFlags));
    }
 
    /**
     * 实现hashCode方法，用于在缓存时使用
     */
    @Override
    public int hashCode() {
        // The hash mixes a fixed seed with radius alone, so instances that differ only in
        // cornerFlags share a hash but remain unequal through equals.
        return Util.hashCode(95773384, Util.hashCode(radius));
    }
 
    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth,
        int outHeight) {
        return roundCorners(pool, toTransform);
    }
 
    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // ID_BYTES comes first, so these keys don't collide with other transformations' keys for
        // the same radius.
        messageDigest.update(ID_BYTES);
        // Radius and then cornerFlags follow the ID, each as 4 big-endian bytes, e.g. 16 becomes
        // 00 00 00 10.
        messageDigest.update(ByteBuffer.allocate(8).putInt(radius).putInt(cornerFlags).array());
    }
}
