/*
 * Builds a blurred, tinted, rounded backdrop for a dialog from what the activity window currently
 * shows. getDialogBackground snapshots the decor view's drawing cache, crops the dialog rectangle
 * while shrinking it to 5%, and hands it to gaussianBlur, which blurs it in place with
 * RenderScript and passes it to getRoundedCornerBitmap to enlarge, tint and wrap in a
 * RoundedBitmapDrawable. The static capturing flag is true while a snapshot is in progress and is
 * read through isShooting. Bitmaps passed along this path are recycled, so callers must not reuse
 * them.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.View;
import android.view.Window;

/**
 * GaussianBlurUtils
 *
 */
public class GaussianBlurUtils {
    private static final String TAG = "HRWidget_GaussianBlurUtils";

    /**
     * Alpha written into the style when its own alpha lies outside 0 to 255; 38 of 255 draws the
     * blurred image at about 15% opacity over the mask.
     */
    public static final int DEFAULT_ALPHA = 38;

    public static final int DEFAULT_MASK_ALPHA = 51;

    /**
     * Shared by all callers; set at the start of a capture and cleared on every return after that
     * point.
     */
    public static boolean capturing = false;

    /**
     * gaussianBlur
     *
     * @param context                context
     * @param sourceBitmap           sourceBitmap
     * @param blurRadius             blurRadius
     * @param gaussianBlurConfigBean gaussianBlurConfigBean
     * @return RoundedBitmapDrawable
     */
    public static RoundedBitmapDrawable gaussianBlur(Activity context, Bitmap sourceBitmap,
                                                   int blurRadius, DialogStyle gaussianBlurConfigBean) {
        if (context == null) {
            AppLog2.w(TAG, "GaussianBlur context is null");
            return null;
        }

        if (sourceBitmap == null) {
            AppLog2.w(TAG, "GaussianBlur sourceBitmap is null");
            return null;
        }

        if (gaussianBlurConfigBean == null) {
            AppLog2.w(TAG, "GaussianBlur gaussianBlurConfigBean is null");
            return null;
        }

        int radius;
        int alpha;

        // Radii outside 0 to 25 fall back to 25, so 40 or -3 both blur with radius 25; values in
        // range pass unchanged.
        if (blurRadius < 0 || blurRadius > 25) {
            radius = 25;
        } else {
            radius = blurRadius;
        }

        // An out-of-range alpha is corrected in the caller's style object itself, so
        // getRoundedCornerBitmap later reads the default through getAlpha.
        if (gaussianBlurConfigBean.getAlpha() < 0 || gaussianBlurConfigBean.getAlpha() > 255) {
            alpha = DEFAULT_ALPHA;
            gaussianBlurConfigBean.setAlpha(alpha);
        }

        RenderScript renderScript = RenderScript.create(context);
        // The blur reads from input and writes to a same-typed output allocation; copyTo then puts
        // the blurred pixels back into sourceBitmap, replacing its original content.
        Allocation input = Allocation.createFromBitmap(renderScript, sourceBitmap);
        Allocation outputAlloc = Allocation.createTyped(renderScript, input.getType());
        ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(renderScript,
                Element.U8_4(renderScript));
        scriptIntrinsicBlur.setRadius(radius);
        scriptIntrinsicBlur.setInput(input);
        scriptIntrinsicBlur.forEach(outputAlloc);
        outputAlloc.copyTo(sourceBitmap);
        input.destroy();
        outputAlloc.destroy();
        renderScript.destroy();

        // getRoundedCornerBitmap recycles sourceBitmap, so the caller's bitmap is unusable after
        // this call.
        return getRoundedCornerBitmap(sourceBitmap, gaussianBlurConfigBean);
    }

    /**
     * getDialogBackground
     *
     * @param activity               activity
     * @param gaussianBlurConfigBean gaussianBlurConfigBean
     * @return RoundedBitmapDrawable
     */
    public static RoundedBitmapDrawable getDialogBackground(Activity activity,
                                                          DialogStyle gaussianBlurConfigBean) {
        if (activity == null) {
            AppLog2.w(TAG, "getDialogBackground activity is null");
            return null;
        }

        if (gaussianBlurConfigBean == null) {
            AppLog2.w(TAG, "getDialogBackground gaussianBlurConfigBean is null");
            return null;
        }

        Window window = activity.getWindow();

        if (window == null) {
            AppLog2.w(TAG, "getDialogBackground window is null");
            return null;
        }

        View decorView = window.getDecorView();

        if (decorView == null) {
            AppLog2.w(TAG, "getDialogBackground decorView is null");
            return null;
        }

        // All four values must be strictly positive, so a dialog placed at x or y 0 is rejected as
        // well.
        if (gaussianBlurConfigBean.getDialogHeight() <= 0
                || gaussianBlurConfigBean.getDialogWidth() <= 0
                || gaussianBlurConfigBean.getDialogX() <= 0
                || gaussianBlurConfigBean.getDialogY() <= 0) {
            AppLog2.w(TAG, "getDialogBackground checkWidthHeight error");
            return null;
        }

        // Set before building the cache so isShooting reports true while the window is drawn into
        // it.
        capturing = true;
        decorView.setDrawingCacheEnabled(true);
        decorView.buildDrawingCache();

        Bitmap sourceBitmap = decorView.getDrawingCache();

        // Each failure exit below turns the drawing cache off and clears capturing before
        // returning null.
        if (sourceBitmap == null) {
            AppLog2.w(TAG, "getDialogBackground sourceBitmap is null");
            decorView.setDrawingCacheEnabled(false);
            capturing = false;
            return null;
        }

        // The crop rectangle must fit inside the snapshot: with a 1080-pixel-wide snapshot, x 100
        // and width 1000 need 1100 pixels and are rejected.
        if (sourceBitmap.getWidth() < gaussianBlurConfigBean.getDialogWidth()
                + gaussianBlurConfigBean.getDialogX()) {
            AppLog2.w(TAG, "getDialogBackground dialogWidth error");
            decorView.setDrawingCacheEnabled(false);
            capturing = false;
            return null;
        }

        if (sourceBitmap.getHeight() < gaussianBlurConfigBean.getDialogHeight()
                + gaussianBlurConfigBean.getDialogY()) {
            AppLog2.w(TAG, "getDialogBackground dialogHeight error");
            decorView.setDrawingCacheEnabled(false);
            capturing = false;
            return null;
        }

        // Cropping and scaling by 0.05 in one step turns an 800x600 region into a 40x30 bitmap, so
        // the fixed radius 25 blurs across a large share of it; getRoundedCornerBitmap later
        // scales it back by 1/0.05.
        Matrix matrix = new Matrix();
        matrix.postScale(0.05f, 0.05f);
        Bitmap outBitmap = Bitmap.createBitmap(sourceBitmap,
                gaussianBlurConfigBean.getDialogX(),
                gaussianBlurConfigBean.getDialogY(),
                gaussianBlurConfigBean.getDialogWidth(),
                gaussianBlurConfigBean.getDialogHeight(),
                matrix,
                true);

        if (outBitmap == null) {
            AppLog2.w(TAG, "getDialogBackground takeScreenShot outBitmap is null");
            decorView.setDrawingCacheEnabled(false);
            capturing = false;
            return null;
        }

        // The cache bitmap is recycled before destroyDrawingCache; only the scaled crop goes on to
        // blurring.
        sourceBitmap.recycle();
        RoundedBitmapDrawable roundDrawable = gaussianBlur(activity, outBitmap,
                25, gaussianBlurConfigBean);
        outBitmap.recycle();
        decorView.destroyDrawingCache();

        if (roundDrawable == null) {
            AppLog2.w(TAG, "getDialogBackground GaussianBlur roundDrawable is null");
            capturing = false;
            return null;
        }
        capturing = false;
        return roundDrawable;
    }

    /**
     * Enlarges the bitmap by 1/0.05 (20 times), truncating each side to int, so a 40x30 input
     * gives about 800x600. The mask color fills a new ARGB_8888 bitmap first and the enlarged
     * image is drawn over it with the style's alpha, letting the mask show through. The input and
     * enlarged copy are recycled; only the new bitmap lives on in the drawable.
     */
    public static RoundedBitmapDrawable getRoundedCornerBitmap(Bitmap bitmap,
                                                             DialogStyle gaussianBlurConfigBean) {
        if (bitmap == null) {
            AppLog2.w(TAG, "getRoundedCornerBitmap bitmap is null");
            return null;
        }

        if (gaussianBlurConfigBean == null) {
            AppLog2.w(TAG, "getRoundedCornerBitmap gaussianBlurConfigBean is null");
            return null;
        }

        Bitmap tempBitmap = Bitmap.createScaledBitmap(bitmap,
                (int) (bitmap.getWidth() / 0.05f), (int) (bitmap.getHeight() / 0.05f), true);

        Bitmap roundBitmap = Bitmap.createBitmap(tempBitmap.getWidth(),
                tempBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(roundBitmap);
        canvas.drawColor(gaussianBlurConfigBean.getMaskColor());
        Paint paint = new Paint();
        paint.setAlpha(gaussianBlurConfigBean.getAlpha());
        Rect rect = new Rect(0, 0, tempBitmap.getWidth(), tempBitmap.getHeight());
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(tempBitmap, rect, rect, paint);
        bitmap.recycle();
        tempBitmap.recycle();
        paint.reset();
        RoundedBitmapDrawable roundDrawable = new RoundedBitmapDrawable(roundBitmap,
                gaussianBlurConfigBean.getRoundRadius());
        return roundDrawable;
    }

    public static boolean isShooting() {
        return capturing;
    }
}
