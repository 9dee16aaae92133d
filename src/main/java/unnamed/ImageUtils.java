/*
 * Static bitmap and color helpers: converting drawables to bitmaps, cropping, scaling and rounding
 * corners, blending and measuring colors, reading cached images through Glide, and writing bitmaps
 * as PNG files into cover cache directories. The methods share no state; write2Cache relies on
 * getCacheSavePath for its directory, and zoomDrawable relies on drawableToBitmap. Methods taking
 * a bitmap, drawable or context return null, 0 or the empty string on null input instead of
 * throwing. Three of them return their argument unchanged when no work is needed, so callers must
 * check before recycling an input.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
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

import huawei.android.hwcolorpicker.HwColorPicker;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutionException;

public final class ImageUtils extends ImageUtil {
    public static final int CACHE_SIZE_MAX = 9;

    /**
     * Only TYPE_0 is told apart by getCacheSavePath; every other type value selects the PDF cover
     * directory.
     */
    public static final int TYPE_0 = 0;

    public static final int TYPE_1 = 1;

    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;
    public static final int TYPE_6 = 6;
    public static final int TYPE_7 = 7;
    public static final int TYPE_8 = 8;

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // Only an opacity of -1 gets RGB_565, which has no alpha channel; any other opacity keeps
        // transparency with ARGB_8888.
        Bitmap.Config config = (drawable.getOpacity() != -1) ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(bitmap);
        // The drawable is drawn at its intrinsic size, so the bitmap matches it pixel for pixel;
        // setBounds changes the drawable that was passed in.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public static Bitmap getBitmap(String imagePath, int corners, int width, int height) {
        Bitmap imageBitmap = null;
        if (StringUtils4.isNotBlank(imagePath)) {
            try {
                RoundedCorners roundedCorners = new RoundedCorners(corners);
                // onlyRetrieveFromCache makes a cache miss fail instead of fetching, so the image
                // is never downloaded; the failure surfaces as ExecutionException, and null is
                // returned.
                RequestOptions options = new RequestOptions().transform(roundedCorners)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .onlyRetrieveFromCache(true);
                // submit().get() blocks the calling thread until Glide finishes decoding at width
                // by height with the rounded-corner transform.
                imageBitmap = Glide.with(AppContext2.getContext()).asBitmap().load(imagePath).apply(options).submit(width, height).get();
            } catch (InterruptedException exception) {
                AppLog2.e("ReaderUtils_Image_ImageUtils", "getBitmap error: ", exception);
            } catch (ExecutionException exception) {
                AppLog2.e("ReaderUtils_Image_ImageUtils", "getBitmap error: ", exception);
            }
        } else {
            AppLog2.e("ReaderUtils_Image_ImageUtils", "getBitmap error: url is blank");
        }
        return imageBitmap;
    }

    @ColorInt
    public static int getBlueFilterColor() {
        // Worked values: an intensity of 0.5 gives alpha 65, red 105, green 95 and blue 30, each
        // truncated by the int casts.
        float intensity = 40 / 80.0F;
        float alpha = 130.0F * intensity;
        float red = 200.0F - 190.0F * intensity;
        float green = 180.0F - 170.0F * intensity;
        float blue = 60.0F - 60.0F * intensity;
        return Color.argb((int) alpha, (int) red, (int) green, (int) blue);
    }

    public static String getCacheSavePath(int type) {
        String cachePath = (type == TYPE_0) ? HrFileUtils.EPUB_COVER_DIR : HrFileUtils.PDF_COVER_DIR;
        // A failed mkdir is only logged; the path is still returned, so a later write to it can
        // fail.
        if (!HrFileUtils.createDir(cachePath)) {
            AppLog2.e("ReaderUtils_Image_ImageUtils", "getCacheSavePath mkdir error");
        }
        return FileUtils8.getCanonicalPath(new File(cachePath));
    }

    public static int getDomainColor(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            AppLog2.w("ReaderUtils_Image_ImageUtils", "bitmap is null or isRecycled");
            return 0;
        }
        try {
            // Probing with Class.forName first turns a missing color picker into a logged 0 rather
            // than an error at the call below; 0 is also the result for a null or recycled bitmap.
            Class.forName("huawei.android.hwcolorpicker.HwColorPicker");
            return HwColorPicker.processBitmap(bitmap).get(HwColorPicker.ResultType.Domain);
        } catch (ClassNotFoundException e) {
            AppLog2.w("ReaderUtils_Image_ImageUtils", "getDomainColor class HwColorPicker not found");
            return 0;
        }
    }

    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float roundPx) {
        if (bitmap == null) {
            AppLog2.e("ReaderUtils_Image_ImageUtils", "bitmap is null");
            return null;
        }
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        // Clears the new bitmap to fully transparent, so the corners outside the rounded rectangle
        // stay transparent.
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        // SRC_IN keeps source pixels only where the rounded rectangle was painted, which cuts off
        // the corners of the copied image; the input bitmap is left untouched.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    public static Drawable loadBigDrawable(Context context, int resId) {
        Bitmap bitmap= null;
        if (context == null) {
            AppLog2.e("ReaderUtils_Image_ImageUtils", "loadBitDrawable: context is null");
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inPurgeable = true;
        options.inInputShareable = true;
        InputStream inputStream = context.getResources().openRawResource(resId);
        Drawable drawable = null;
        try {
            // On OutOfMemoryError the decode is abandoned and the resource is loaded through
            // getDrawable instead; the stream is closed in either case.
            bitmap = BitmapFactory.decodeStream(inputStream, null, options);
            drawable = new BitmapDrawable(context.getResources(), bitmap);
        } catch (OutOfMemoryError error) {
            AppLog2.e("ReaderUtils_Image_ImageUtils", "loadBitDrawable: OOM");
            drawable = context.getResources().getDrawable(resId);
        } finally {
            CloseUtils.close(inputStream);
        }
        return drawable;
    }

    public static int mixColor(int color, int backgroundColor) {
        float sourceAlpha = Color.alpha(color);
        float alpha = sourceAlpha / 255.0F;
        float destAlpha = (backgroundColor >>> 24 & 0xFF);
        // Despite the names, sourceRatio is the background's alpha fraction and acts as the
        // background's weight, while destRatio is the share left for color.
        float sourceRatio = destAlpha / 255.0F;
        float destRatio = 1.0F - sourceRatio;
        // The channels are divided by the output alpha. Example: color alpha 128, red 255 over a
        // background with alpha 0 gives alpha 128, red 255. Over a background with alpha 255 the
        // result is the background color.
        float outRatio = alpha * destRatio + sourceRatio;
        // When both colors are fully transparent outRatio is 0, and a scale of 0 avoids a division
        // by zero, giving 0 in every channel.
        float scale = outRatio > 0.0F ? 1.0F / outRatio : 0.0F;
        return Color.argb((int) (sourceAlpha * destRatio + destAlpha), (int) ((Color.red(color) * alpha * destRatio + Color.red(backgroundColor) * sourceRatio) * scale), (int) ((Color.green(color) * alpha * destRatio + Color.green(backgroundColor) * sourceRatio) * scale), (int) ((Color.blue(color) * alpha * destRatio + Color.blue(backgroundColor) * sourceRatio) * scale));
    }

    public static float saturation(int color) {
        int r = color >> 16 & 0xFF;
        int g = color >> 8 & 0xFF;
        int b = color & 0xFF;
        int max = Math.max(b, Math.max(r, g));
        int min = Math.min(b, Math.min(r, g));
        // Computes (max - min) / max on the RGB bytes, ignoring alpha; for red 200, green 100 and
        // blue 50 that is 150 / 200 = 0.75. Equal channels, including black, return 0, which also
        // avoids dividing by a zero max.
        float saturation = (max == min) ? 0.0F : ((float)(max - min) / max);
        return saturation;
    }

    public static Bitmap squareImageCrop(Bitmap src, boolean recycle) {
        if (src == null) {
            return null;
        }
        int width = src.getWidth();
        int height = src.getHeight();
        if (width == height) {
            return src;
        }
        int rectWidth = (width > height) ? height : width;
        // Centers the square on the longer side; a 300 by 200 source gives a side of 200 starting
        // at x 50, y 0.
        int startX = (width > height) ? ((width - height) / 2) : 0;
        int startY = (width > height) ? 0 : ((height - width) / 2);
        Bitmap result = Bitmap.createBitmap(src, startX, startY, rectWidth, rectWidth, null, false);
        // The source is recycled only when asked and only when a distinct bitmap was produced; a
        // square source is returned as is and never recycled.
        if (recycle && !src.equals(result) && !src.isRecycled()) {
            src.recycle();
        }
        return result;
    }

    public static String write2Cache(Bitmap bitmap, String key, int type) {
        if (bitmap == null) {
            AppLog2.d("ReaderUtils_Image_ImageUtils", "write2Cache bitmap is null");
            return "";
        }
        // A missing key is replaced by the current time in milliseconds, so each such call writes
        // a new file, while a repeated key overwrites the same SHA-256-named file.
        String newKey = !StringUtils4.isNotEmpty(key) ? "" + System.currentTimeMillis() : key;
        String cacheName = CryptoUtils.sha256Encrypt(newKey) + ".png";
        File file = new File(getCacheSavePath(type), cacheName);
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            // PNG is lossless, so the quality argument 90 has no effect on the output.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 90, outputStream)) {
                AppLog2.e("ReaderUtils_Image_ImageUtils", "write2Cache compress failed");
                return "";
            }
            outputStream.flush();
        } catch (FileNotFoundException fileNotFoundException) {
            AppLog2.e("ReaderUtils_Image_ImageUtils", "write2Cache FileNotFoundException");
            return "";
        } catch (IOException iOException) {
            AppLog2.e("ReaderUtils_Image_ImageUtils", "write2Cache IOException");
            return "";
        } finally {
            CloseUtils.close(outputStream);
        }
        // The path is returned only when the write succeeded; otherwise "" is returned.
        String path = FileUtils8.getCanonicalPath(file);
        return path;
    }

    public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0 || bitmap.isRecycled()) {
            return null;
        }
        if (bitmap.getWidth() == width && bitmap.getHeight() == height) {
            return bitmap;
        }
        Bitmap newbmp = Bitmap.createScaledBitmap(bitmap, width, height, true);
        return newbmp;
    }

    public static Drawable zoomDrawable(Resources resources, Drawable drawable, int width, int height) {
        if (resources == null || drawable == null || width <= 0 || height <= 0) {
            return null;
        }
        if (drawable.getIntrinsicWidth() == width && drawable.getIntrinsicHeight() == height) {
            return drawable;
        }
        // The drawable is first rendered at its intrinsic size by drawableToBitmap, then scaled
        // with filtering into a new bitmap that is wrapped for resources.
        Bitmap bitmap = Bitmap.createScaledBitmap(drawableToBitmap(drawable), width, height, true);
        return new BitmapDrawable(resources, bitmap);
    }
}
