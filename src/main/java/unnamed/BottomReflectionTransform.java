/*
 * Glide bitmap transformation that turns the bottom band of an image into a blurred, faded strip
 * of the requested output size. transform hands straight to bottomReflect, which crops the
 * source's bottom band and draws it inset into a pooled bitmap clipped to bottom-rounded corners.
 * ImageUtil then blurs it into a second pooled bitmap, which is copied into the result and erased
 * with a gradient mask. Both intermediate bitmaps go back to the pool, while the result is
 * returned. The class has no instance state, so equals, hashCode and the disk cache key make every
 * instance interchangeable.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * BottomReflectionTransform 类用于将图片底部进行反射变换
 */
public class BottomReflectionTransform extends BitmapTransformation {
    /**
     * REFLECTION_ID_BYTES 设置变换映射关系
     */
    public static final byte[] REFLECTION_ID_BYTES =
            "com.bumptech.glide.load.resource.bitmap.BottomReflectionTransform".getBytes(Key.CHARSET);

    /**
     * 底部圆角半径
     */
    public static final int REFLECTION_PADDING =
            ResUtils.dp2Px(8.0F);

    /**
     * 纵向渐变颜色值
     * <p>
     * -1308622848 -> 0xB2000000 -> 透明度:70% -> ARGB(alpha, red, green, blue)：三个参数表示“红绿蓝”三个颜色通道的色彩强度，范围在 0-255
     * <p>
     * -16777216 -> 0xFF000000 -> 不透明度是255，范围在 0-255 -> red：0 -> 范围在 0-255 -> green：0 -> 范围在 0-255  -> blue：0 -> 范围在 0-255
     */
    public static final int[] TRANS_GRADIENT_COLORS = new int[]{
            -1308622848, -16777216};

    /**
     * 圆角半径数组，仅底部两个角为圆角
     */
    public static final float[] ROUND_RADII =
            new float[]{0, 0, 0, 0, REFLECTION_PADDING, REFLECTION_PADDING, REFLECTION_PADDING, REFLECTION_PADDING};

    /**
     * Horizontal mask: opaque black at both edges and transparent black in between; with null
     * positions the five stops sit evenly at 0, 25, 50, 75 and 100 percent of the width, so the
     * mask fades from each edge to nothing over the outer quarter.
     */
    public static final int[] DARK_GRADIENT_COLORS = new int[] {-16777216, 0x00000000, 0x00000000, 0x00000000, -16777216};
    /**
     * Shared mode that merges the vertical and horizontal gradients; for alpha, DARKEN gives Sa +
     * Da - Sa*Da, so the merged mask is at least as opaque as either gradient at each point.
     */
    public static final PorterDuffXfermode DARKEN_MODE = new PorterDuffXfermode(PorterDuff.Mode.DARKEN);


    /**
     * 默认构造方法
     */
    public BottomReflectionTransform() {
    }

    /**
     * Only the fixed identifier bytes are written, so every instance shares one disk cache key, in
     * line with equals and hashCode.
     */
    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(REFLECTION_ID_BYTES);
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return bottomReflect(pool, toTransform, outWidth, outHeight);
    }

    /**
     * 判断对象是否相等。
     *
     * @param object 要比较的对象
     * @return 如果对象相等，返回 true；否则，返回 false。
     */
    @Override
    public boolean equals(Object object) {
        // Every instance equals every other because there are no fields to compare; Glide needs
        // equals and hashCode to agree for its memory cache keys.
        return object instanceof BottomReflectionTransform;
    }

    /**
     * 反射
     *
     * @param pool      缓存池
     * @param toReflect 要处理的图片
     * @param width     图片宽度
     * @param height    图片高度
     */
    public Bitmap bottomReflect(@NonNull BitmapPool pool, @NonNull Bitmap toReflect, int width, int height) {
        Bitmap result = toReflect;
        // A zero source width or zero target width returns the input bitmap untouched, which also
        // keeps widthScale from dividing by zero.
        if (toReflect.getWidth() != 0 && width != 0) {
            Paint pt1 = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
            pt1.reset();
            Matrix mx = new Matrix();
            // widthScale fits the source width to the output width; srcY is where a band of
            // height/widthScale source rows ending at the bottom starts. Example: a 200x400 source
            // with width 100 and height 50 gives widthScale 0.5 and srcY 400 - 100 = 300, so
            // bitmapRect covers source rows 300 to 400.
            float widthScale = (float) width / toReflect.getWidth();
            float srcY = (float) toReflect.getHeight() - (height / widthScale);
            Rect bitmapRect = new Rect(0, (int) srcY, toReflect.getWidth(), toReflect.getHeight());
            // The destination keeps 5 percent of the width free on each side, so at width 100 the
            // band is drawn into x 5 to 95 over the full height.
            float space = width * 0.05f;
            RectF bitmapRectF = new RectF(space, 0, width * 0.95f, height);
            mx.setScale(widthScale, widthScale);
            mx.postTranslate(0, srcY);
            Bitmap cutBitmap = pool.get(width, height, pickConfig(toReflect));
            copyAlpha(toReflect, cutBitmap);
            Path roundedRectPath = new Path();
            int space1 = 0;
            // ROUND_RADII rounds only the bottom-left and bottom-right corners, so clipping to
            // this path trims the band's lower corners.
            roundedRectPath.addRoundRect(new RectF(space1, space1, width, height), ROUND_RADII, Path.Direction.CW);
            Canvas canvas = new Canvas(cutBitmap);
            canvas.clipPath(roundedRectPath);
            canvas.drawBitmap(toReflect, bitmapRect, bitmapRectF, pt1);
            // Detaches the canvas before cutBitmap is used as blur input and returned to the pool.
            canvas.setBitmap(null);
            Bitmap blurCutBitmap = pool.get((int) (width / 1.f), (int) (height / 1.f), pickConfig(toReflect));
            ImageUtil.blurWithCutPict(blurCutBitmap, cutBitmap, 40f, 1f);
            // Only blurCutBitmap is drawn afterwards, so cutBitmap can be handed back right after
            // the blur.
            pool.put(cutBitmap);
            result = pool.get(width, height, pickConfig(toReflect));
            Canvas cc = new Canvas(result);
            Rect src = new Rect(0, 0, blurCutBitmap.getWidth(), blurCutBitmap.getHeight());
            Rect des = new Rect(0, 0, width, height);
            cc.drawBitmap(blurCutBitmap, src, des, pt1);
            // Vertical gradient from 0xB2000000 at the top to opaque black at the bottom, merged
            // with the edge mask through DARKEN.
            pt1.setShader(new ComposeShader(
                    new LinearGradient(0, 0, 0, height, TRANS_GRADIENT_COLORS, null, Shader.TileMode.CLAMP),
                    new LinearGradient(0, 0, width, 0, DARK_GRADIENT_COLORS, null, Shader.TileMode.CLAMP),
                    DARKEN_MODE
            ));
            // DST_OUT keeps each destination pixel scaled by one minus the mask's alpha. Example:
            // at the top centre the mask alpha is about 0.7, so about 30 percent of the blurred
            // pixel remains; at the bottom row and at both side edges the mask is opaque and the
            // pixel is cleared.
            pt1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            cc.drawRect(0, 0, width, height, pt1);
            // The blurred copy is no longer needed once drawn into result; result itself is not
            // put back and is returned.
            pool.put(blurCutBitmap);
            cc.setBitmap(null);
        }

        return result;
    }

    @Override
    public int hashCode() {
        // Fixed value shared by all instances, matching equals.
        return 1715411885;
    }

    /**
     * 复制原图的透明度属性到目标图片
     */
    public static void copyAlpha(@NonNull Bitmap from, @NonNull Bitmap to) {
        to.setHasAlpha(from.hasAlpha());
    }
    public static Bitmap.Config pickConfig(Bitmap bitmap) {
        // Falls back to ARGB_8888 when the source reports no config, so every pool.get call gets a
        // non-null config.
        return bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
    }
}
