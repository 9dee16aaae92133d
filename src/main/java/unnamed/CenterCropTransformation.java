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

import java.security.MessageDigest;

/**
 * 按目标宽高比裁剪位图，横向居中、纵向从顶部开始
 *
 */
public class CenterCropTransformation extends BitmapTransformation {
    /**
     * Written into the disk cache key; changing it invalidates results cached under the old key.
     */
    private static final String ID = "com.bumptech.glide.load.resource.bitmap.DirectionFirstTransform";
    private static final byte[] ID_BYTES = ID.getBytes(Key.CHARSET);
    /**
     * One Paint is shared by all instances and calls.
     */
    static final Paint paint = new Paint();
    public static Bitmap.Config getSafeConfig(Bitmap bitmap) {
        // 位图配置为空时使用ARGB_8888
        return bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
    }

    /**
     * @param pool        A {@link BitmapPool} that can be used to obtain and return intermediate
     *                    {@link Bitmap}s used in this transformation.
     * @param toTransform The {@link Bitmap} to transform.
     * @param outWidth    The width of the transformed bitmap.
     * @param outHeight   The height of the transformed bitmap.
     * @return the transformed image
     */
    private Bitmap centerCrop(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        if (toTransform.getWidth() == outWidth && toTransform.getHeight() == outHeight) {
            return toTransform;
        }

        float scaleWidth = (float) outWidth / toTransform.getWidth();
        float scaleHeight = (float) outHeight / toTransform.getHeight();
        float minScale = Math.min(scaleWidth, scaleHeight);
        int sourceWidth = Math.round(toTransform.getWidth() * minScale);
        int sourceHeight = Math.round(minScale * toTransform.getHeight());

        // Returns the source unchanged only when scaling by the smaller factor leaves it at its own
        // size and that size is the output's. A source the factor leaves short of the output, for
        // example 100x200 into 100x300, is cropped to the output.
        if (toTransform.getWidth() == sourceWidth && toTransform.getHeight() == sourceHeight
                && sourceWidth == outWidth && sourceHeight == outHeight) {
            return toTransform;
        }

        Bitmap result = pool.get(outWidth, outHeight, getSafeConfig(toTransform));

        Rect srcRec = getSrcRec(toTransform.getWidth(), toTransform.getHeight(), outWidth, outHeight);

        RectF destRect = new RectF(0, 0, outWidth, outHeight);

        Canvas canvas = new Canvas(result);
        // Clears the pooled bitmap to transparent before drawing.
        canvas.drawColor(0);
        canvas.drawBitmap(toTransform, srcRec, destRect, paint);
        // Detaches the result from the canvas before returning it.
        canvas.setBitmap(null);

        return result;
    }

    /**
     * 获取原图应该裁剪的Rect.
     * @param width        原图宽
     * @param height       原图高
     * @param outWidth     目标宽
     * @param outHeight    目标高
     * @return 原图的裁剪区域
     */
    public static Rect getSrcRec(int width, int height, int outWidth, int outHeight) {
        // A zero source or target dimension yields an empty rect.
        if (width == 0 || height == 0 || outWidth == 0 || outHeight == 0) {
            return new Rect();
        }

        float srcSacle = ((float) width) / height;
        float dstScale = ((float) outWidth) / outHeight;
        int srcTopX, srcTopY;
        // A source wider than the target ratio loses equal strips on left and right. For example,
        // 400x200 into 100x100 gives srcTopX (400-200)/2 = 100 and rect (100, 0, 300, 200).
        if (srcSacle > dstScale) {
            // The int cast binds before the /2, so the halving is integer division.
            srcTopX = (int) (width - height * dstScale) / 2;
            srcTopY = 0;
        } else {
            // Otherwise the full width is kept from the top, and the height is width / dstScale.
            // For example, 200x400 into 100x100 gives (0, 0, 200, 200).
            srcTopX = 0;
            srcTopY = 0;
        }
        return new Rect(srcTopX, srcTopY, width - srcTopX, (int)((width - srcTopX - srcTopX ) / dstScale));
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return centerCrop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }
}
