/*
 * Decodes bitmaps from app resources, file paths, asset paths and streams, optionally downsampled
 * toward a requested size, and builds scaled, rotated, rounded-corner or drawable-rendered copies.
 * Sized decoding makes two passes over one Options object: a bounds-only decode fills outWidth and
 * outHeight, calculateInSampleSize turns those into a sample factor, and a second decode with
 * inJustDecodeBounds cleared yields pixels. Some path-based methods read /res/raw/ or /assets/
 * paths from the application's assets through the app context, after cutting off the prefix.
 * Failures, including OutOfMemoryError, are mostly swallowed and reported as a null result, so
 * callers must check for null.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {

    /**
     * Cut off by substring(9), its length, before the rest is opened as an asset name:
     * "/res/raw/a.png" opens "a.png".
     */
    public static final String RES_RAW_PREFIX = "/res/raw/";
    /**
     * Eight characters long, matching substring(8) in decodeBitmap: "/assets/img/b.png" opens
     * "img/b.png".
     */
    public static final String ASSETS_PREFIX = "/assets/";

    /**
     * Set on the first getInstance call; the class keeps no other state, so any instance behaves
     * the same.
     */
    public static BitmapUtils instance;

    public static BitmapUtils getInstance() {
        if (instance == null) {
            synchronized (BitmapUtils.class) {
                instance = new BitmapUtils();
            }
        }
        return instance;
    }


    /**
     * The Context overloads only fetch the Resources and delegate to the matching Resources
     * overload.
     */
    public Bitmap decodeRes(Context context, int res) {
        return decodeRes(context.getResources(), res);
    }

    public Bitmap decodeRes(Context context, int res, Options options) {
        return decodeRes(context.getResources(), res, options);
    }

    public Bitmap decodeRes(Context context, int res, int width, int height) {
        return decodeRes(context.getResources(), res, width, height);
    }

    public Bitmap decodeRes(Resources reso, int res) {
        return decodeRes(reso, res, null);
    }

    /**
     * A null options decodes at full size with defaults; any exception or OutOfMemoryError yields
     * null.
     */
    public Bitmap decodeRes(Resources reso, int res, Options options) {
        try {
            return BitmapFactory.decodeResource(reso, res, options);
        } catch (OutOfMemoryError o) {
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Returns null when either pass fails, since the catch keeps whatever bitmap was last
     * assigned.
     */
    public Bitmap decodeRes(Resources reso, int res, int width, int height) {
        Bitmap bitmap = null;
        try {
            Options options = new BitmapFactory.Options();
            // The bounds-only pass allocates no pixels and returns null, only filling outWidth and
            // outHeight, which calculateInSampleSize reads next.
            options.inJustDecodeBounds = true;
            options.inPurgeable = true;
            bitmap = BitmapFactory.decodeResource(reso, res, options);
            // Must be cleared before the second decode, or that decode would again return no
            // bitmap.
            options.inJustDecodeBounds = false;
            options.inSampleSize = calculateInSampleSize(options, width,
                    height);
            // Reuses the same Options, so the computed inSampleSize and inPurgeable both apply to
            // the real decode.
            bitmap = decodeRes(reso, res, options);
        } catch (Exception | OutOfMemoryError ignored) {
        }
        return bitmap;
    }

    /**
     * Returns 1 (full size) when the image fits both requested bounds; otherwise it takes a factor
     * from one side's ratio and raises it until the sampled pixel count is at most twice the
     * requested count.
     */
    public int calculateInSampleSize(Options options, int reqWidth,
                                     int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;

        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            // The ratio comes from the shorter side: a landscape image uses height over reqHeight,
            // and a portrait or square one uses width over reqWidth.
            if (width > height) {
                inSampleSize = Math.round((float) height / (float) reqHeight);
            } else {
                inSampleSize = Math.round((float) width / (float) reqWidth);
            }

            // This offers some additional logic in case the image has a strange
            // aspect ratio. For example, a panorama may have a much larger
            // width than height. In these cases the total pixels might still
            // end up being too large to fit into the memory of the device.
            // For that reason, we want to double the requested pixel count
            // to avoid loading a bitmap that still exceeds the amount of memory
            // that is available for the bitmap.
            final float totalPixels = width * height;
            final float totalReqPixelsCap = reqWidth * reqHeight * 2;

            // Example: an 8000x1000 image with request 800x600 starts at round(1000/600)=2;
            // 8,000,000/4 = 2,000,000 exceeds the 960,000 cap, so the factor rises to 3, where
            // 888,888 fits, and 3 is returned.
            while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
                inSampleSize++;
            }
        }
        return inSampleSize;
    }

    public Bitmap decodeBitmapFromFile(String url) {
        return decodeFile(url, null);
    }

    /**
     * Same two-pass scheme as the sized decodeRes, with decodeFileOptions reading the bounds and
     * decodeFile reading the pixels.
     */
    public Bitmap decodeBitmapFromFile(String url, int reqWidth, int reqHeight) {
        Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inPurgeable = true;
        options = decodeFileOptions(url, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth,
                reqHeight);
        // Cleared only after the sample size is computed and before decodeFile, so the second pass
        // returns pixels.
        options.inJustDecodeBounds = false;
        return decodeFile(url, options);

    }

    /**
     * Opens the path as a file; a missing or unreadable file logs the exception message and
     * returns null, an OutOfMemoryError returns null silently, and the stream is closed in every
     * case.
     */
    public Bitmap decodeFile(String url, Options options) {
        InputStream ins = null;
        Bitmap bitmap = null;
        try {
            ins = new FileInputStream(url);
            bitmap = BitmapFactory.decodeStream(ins, null, options);
        } catch (Exception e) {
            LOG.e(e.getMessage());
        } catch (OutOfMemoryError oome) {
        } finally {
            if (ins != null) {
                try {
                    ins.close();
                } catch (Exception ignored) {
                }
            }
        }
        return bitmap;
    }

    /**
     * Forces inJustDecodeBounds on and returns the same Options object with outWidth and outHeight
     * filled; /res/raw/ paths are opened from assets, and every other path, /assets/ ones
     * included, is opened as a file.
     */
    public Options decodeFileOptions(String url, Options options) {
        InputStream ins = null;
        try {
            options.inJustDecodeBounds = true;
            if (url.startsWith(RES_RAW_PREFIX)) {
                ins = APP.getAppContext().getAssets().open(url.substring(9));
            } else {
                ins = new FileInputStream(url);
            }
            BitmapFactory.decodeStream(ins, null, options);
            ins.close();
        } catch (Exception e) {
            LOG.e(e.getMessage());
        } catch (OutOfMemoryError oome) {
        }
        return options;
    }

    /**
     * Takes ownership of the stream: it is closed after decoding whether or not decoding
     * succeeded, and an OutOfMemoryError yields null.
     */
    public Bitmap decodeResource(InputStream ins, Options options) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeStream(ins, null, options);
        } catch (OutOfMemoryError oome) {
        } finally {
            if (ins != null) {
                try {
                    ins.close();
                } catch (Exception ignored) {
                }
            }
        }
        return bitmap;
    }


    /**
     * 从文件路径解码图片，文件不存在时 /res/raw/ 与 /assets/ 开头的路径从 assets 中读取
     */
    public Bitmap decodeBitmap(String url, Options options) {
        InputStream ins = null;
        Bitmap bitmap = null;
        try {
            // An existing file wins over the asset prefixes; an empty url skips this check,
            // matches no prefix and so gives null.
            if (!TextUtils.isEmpty(url) && FILE.isExist(url)) {
                return decodeFile(url, options);
            }
            // A null url throws here, is caught below, and the method returns null.
            if (url.startsWith(RES_RAW_PREFIX)) {
                ins = APP.getAppContext().getAssets().open(url.substring(9));
            } else if (url.startsWith(ASSETS_PREFIX)) {
                ins = APP.getAppContext().getAssets().open(url.substring(8));
            }
            // A path matching neither prefix leaves ins null, and the method returns null.
            if (ins != null) {
                bitmap = BitmapFactory.decodeStream(ins, null, options);
            }
        } catch (Exception e) {
            // Returning from the catch still runs the finally block, which closes any opened
            // stream.
            return null;
        } catch (OutOfMemoryError oome) {
            LOG.E("LOG", "decodeSampledBitmapFromResource内存溢出，如果频繁出现这个情况 可以尝试配置增加内存缓存大小");
        } finally {
            if (ins != null) {
                try {
                    ins.close();
                } catch (IOException e) {
                    LOG.e(e);
                }
            }
        }
        return bitmap;

    }

    /**
     * Scales each axis independently to exactly width by height, so the aspect ratio is not kept:
     * 200x100 to 100x100 uses factors 0.5 and 1.0. A null bitmap or an unusable size ends in null
     * via the catch.
     */
    public Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
        try {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            Matrix matrix = new Matrix();
            float scaleWidht = ((float) width / w);
            float scaleHeight = ((float) height / h);
            matrix.postScale(scaleWidht, scaleHeight);
            Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix,
                    true);
            return newBitmap;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Rotates around the origin; createBitmap sizes the result to the rotated bounds, so 90
     * degrees turns a 100x50 bitmap into 50x100, and other angles enlarge it.
     */
    public Bitmap postRotateBitamp(Bitmap bitmap, float degrees) {
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix,
                    true);
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 得到带圆角的图片
     */
    public Bitmap getRoundedCornerBitmap(Bitmap bitmap, float pixels) {
        try {
            // create a bitmap at the size the image will be drawn
            Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                    bitmap.getHeight(), Config.ARGB_8888);
            // render the bitmap onto the Canvas
            Canvas canvas = new Canvas(output);
            // paint the Canvas in the selected color
            final int color = 0xff424242;
            final Paint paint = new Paint();
            final Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap
                    .getHeight());
            final RectF rectF = new RectF(src);
            paint.setAntiAlias(true);
            // Clears to fully transparent, so everything outside the rounded rectangle stays
            // transparent in the output.
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(color);

            // draw a rectangle rounded corners in the selected color
            canvas.drawRoundRect(rectF, pixels, pixels, paint);
            // SRC_IN keeps source pixels only where the destination is already painted, so the
            // bitmap shows through the rounded rectangle alone; the paint only supplies that
            // shape's coverage.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, src, src, paint);
            return output;
        } catch (Exception e) {
            return null;
        }
    }

    public Bitmap drawableToBitmap(Drawable drawable) {
        try {
            // Drawables without an intrinsic size report -1, which makes createBitmap throw; the
            // catch then returns null.
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            // Non-opaque drawables get ARGB_8888 to keep alpha; opaque ones use RGB_565 at two
            // bytes per pixel instead of four.
            Bitmap bitmap = Bitmap
                    .createBitmap(
                            width,
                            height,
                            drawable.getOpacity() != PixelFormat.OPAQUE ? Config.ARGB_8888
                                    : Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            // The bounds must match the bitmap, or the drawable draws at whatever bounds it
            // already had.
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }
}
