/*
 * Glide transformation that scales a bitmap to the full requested width while keeping its aspect
 * ratio. transform delegates to fitBitmap, which asks getSrcRec which part of the source to draw
 * and getDestRectF where to draw it, then paints into a bitmap from the pool. A source taller than
 * the target is cropped to its top or bottom part; a wider one is drawn as a band at the top or
 * bottom of the output. The cache key combines a fixed id with the alignment name, so Top and
 * Bottom results are cached apart.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * 宽高填充
 */
public class FitBitmapTransform extends BitmapTransformation {

    public static final Paint paint = new Paint();
    //实现一个唯一的ID，然后用其字节去更新摘要
    public static final byte[] ID_BYTES = ("com.bumptech.glide.load.resource.bitmap.FitTransform").
            getBytes(CHARSET);

    public final Alignment alignment;

    /**
     * @param alignment in bitmap
     */
    public FitBitmapTransform(Alignment alignment) {
        this.alignment = alignment;
    }

    public static Bitmap.Config getSafeConfig(Bitmap bitmap) {
        return bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
    }

    private Bitmap fitBitmap(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // A bitmap already at the requested size is returned as is, without taking one from the
        // pool.
        if (toTransform.getWidth() == outWidth && toTransform.getHeight() == outHeight) {
            return toTransform;
        }
        final Bitmap.Config config = getSafeConfig(toTransform);
        Bitmap outBitmap = pool.get(outWidth, outHeight, config);

        Rect srcRect = getSrcRec(alignment == Alignment.Top, toTransform.getWidth(), toTransform.getHeight(), outWidth, outHeight);
        RectF dstRect = getDestRectF(alignment == Alignment.Top, toTransform.getWidth(), toTransform.getHeight(), outWidth, outHeight);
        Canvas canvas = new Canvas(outBitmap);
        canvas.drawColor(Color.TRANSPARENT);
        canvas.drawBitmap(toTransform, srcRect, dstRect, paint);
        // Detaches the canvas from the output bitmap before that bitmap is handed back.
        canvas.setBitmap(null);
        return outBitmap;
    }

    /**
     * Returns the full output rect when the source is relatively taller; otherwise a full-width
     * band whose height keeps the source's aspect ratio. Example: 200x100 source into 200x400
     * gives xDiff = 200*100 - 200*400 < 0 and band height 100*200/200 = 100, so Top yields
     * (0,0,200,100) and Bottom yields (0,300,200,400).
     */
    public static RectF getDestRectF(boolean bitmapTop, int bitmapWidth, int bitmapHeight, int screenWidth, int screenHeight) {
        int xDiff;
        RectF destRectF;

        xDiff = screenWidth * bitmapHeight - bitmapWidth * screenHeight;
        if (xDiff > 0) {
            destRectF = new RectF(0, 0, screenWidth, screenHeight);
        } else {
            // A zero-width source would divide by zero, so an empty rect is returned instead.
            if (bitmapWidth == 0) {
                return new RectF();
            }
            if (bitmapTop) {
                destRectF = new RectF(0, 0, screenWidth, (float) (bitmapHeight * screenWidth) / bitmapWidth);
            } else {
                destRectF = new RectF(0, screenHeight - (float) (bitmapHeight * screenWidth) / bitmapWidth, screenWidth, screenHeight);
            }
        }

        return destRectF;
    }

    /**
     * When the source is relatively taller, keeps its full width and a height of
     * bitmapWidth*screenHeight/screenWidth from the top or bottom; otherwise the whole source is
     * used. Example: 100x300 source into 200x400 gives xDiff = 60000 - 40000 > 0 and height
     * 100*400/200 = 200, so Top yields (0,0,100,200) and Bottom yields (0,100,100,300).
     */
    public static Rect getSrcRec(boolean bitmapTop, int bitmapWidth, int bitmapHeight, int screenWidth, int screenHeight) {
        int xDiff;
        Rect srcRec;

        xDiff = screenWidth * bitmapHeight - bitmapWidth * screenHeight;
        if (xDiff > 0) {
            // Guards the division by screenWidth below.
            if (screenWidth == 0) {
                return new Rect();
            }
            if (bitmapTop) {
                srcRec = new Rect(0, 0, bitmapWidth, bitmapWidth * screenHeight / screenWidth);
            } else {
                srcRec = new Rect(0, bitmapHeight - bitmapWidth * screenHeight / screenWidth, bitmapWidth, bitmapHeight);
            }
        } else {
            srcRec = new Rect(0, 0, bitmapWidth, bitmapHeight);
        }
        return srcRec;
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform,
                               int outWidth, int outHeight) {
        return fitBitmap(pool, toTransform, outWidth, outHeight);
    }


    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Adding the alignment name makes Top and Bottom produce different disk cache keys for the
        // same source.
        messageDigest.update(ID_BYTES);
        messageDigest.update(alignment.name().getBytes(CHARSET));
    }

    public enum Alignment {
        Top, Bottom;
    }
}
