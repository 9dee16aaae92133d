/*
 * Bitmap helpers for decoding at a reduced size, cropping, tinting, JPEG encoding under a size
 * cap, and blurring. The blur path runs newBlur, blur, blurWithCutPict, blurIfValid and stackBlur,
 * then changeSaturation. The image is drawn shrunk by scale onto a new bitmap so the pixel blur
 * stays cheap, blurred in place, then recoloured into a fresh bitmap. getScaled uses
 * calculateScaledSize for the target size and calculateInSampleSize for a power-of-two decode
 * factor. Most methods return null rather than throw on null, recycled or non-positive sizes, with
 * isValidSize as the shared size check.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Array;

public class BitmapUtils2 {
    /**
     * Tag for every AppLog call in this class.
     */
    public static final String TAG = "Bitmaps";
    public static final int COLOR_LEVELS = 256;
    public static final int RED_MASK = 16711680;
    public static final int GREEN_MASK = 65280;
    public static final int BLUE_MASK = 255;
    public static final int ALPHA_MASK = -16777216;
    public static final int KB = 1024;
    public static final int RGB_MASK = 16777215;
    /**
     * Fraction of the source height that newBlur mirrors into its top band; a 500 px tall source
     * gives a 100 px band.
     */
    public static final double HEIGHT_RATIO = 0.2;
    public static final double SATURATION_PERCENT = 100.0;
    public static final int COLOR_MATRIX_SIZE = 16;
    public static final int RED_SHIFT = 16;
    public static final int GREEN_SHIFT = 8;
    public static final int MIN_EDGE = 10;
    public static final int MAX_ALPHA = 255;
    /**
     * Same values as the literals passed by blur(Bitmap): radius 4 and scale 20.
     */
    public static final float DEFAULT_BLUR_RADIUS = 4.0F;
    public static final float DEFAULT_BLUR_SCALE = 20.0F;

    /**
     * For radius below 1 this returns null, not the input. Otherwise it returns the same bitmap
     * blurred in place, so the bitmap must be mutable for setPixels.
     */
    public static Bitmap blurIfValid(Bitmap bitmap, int radius) {
        return (bitmap == null || bitmap.isRecycled() || radius < 1) ? null : stackBlur(bitmap, radius);
    }

    /**
     * Stack blur applied in place to the RGB channels; alpha is kept.
     */
    public static Bitmap stackBlur(Bitmap bitmap, int radius) {
        // Works on one int[] copy of the pixels. A horizontal pass writes blurred R, G and B into
        // three arrays, then a vertical pass reads those arrays and writes back into pixels.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int pixelCount = width * height;
        int[] pixels = new int[pixelCount];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int widthMax = width - 1;
        int heightMax = height - 1;
        // Window length; radius 2 gives 5 samples.
        int div = radius + radius + 1;
        int[] reds = new int[pixelCount];
        int[] greens = new int[pixelCount];
        int[] blues = new int[pixelCount];
        int[] offsets = new int[Math.max(width, height)];
        // halfDiv equals radius + 1, and divSum = (radius + 1)^2 is the sum of the triangular
        // weights; for radius 2 the weights 1, 2, 3, 2, 1 sum to 9.
        int halfDiv = div + 1 >> 1;
        int divSum = halfDiv * halfDiv;
        int tableSize = divSum * 256;
        // Table lookup replaces division. A weighted sum is at most 255 * divSum, below tableSize
        // = 256 * divSum, so the index stays in range; radius 2 gives a maximum of 2295 in a
        // 2304-entry table.
        int[] divTable = new int[tableSize];
        for (int index = 0; index < tableSize; index++) {
            divTable[index] = index / divSum;
        }
        // Ring buffer of div RGB triples holding the samples currently in the window.
        int[][] stack = (int[][]) Array.newInstance(int.class, new int[]{div, 3});
        int radiusPlusOne = radius + 1;
        int pixelIndex = 0;
        int rowOffset = 0;
        for (int y = 0; y < height; y++) {
            int redSum = 0;
            int greenSum = 0;
            int blueSum = 0;
            int redOutSum = 0;
            int greenOutSum = 0;
            int blueOutSum = 0;
            int redInSum = 0;
            int greenInSum = 0;
            int blueInSum = 0;
            // Seeds the window at the start of a row: positions left of the row repeat its first
            // pixel, and positions past its end repeat its last. Samples at offset 0 or below,
            // centre included, go into outSum and positive offsets into inSum.
            for (int offset = -radius; offset <= radius; offset++) {
                int pixel = pixels[pixelIndex + Math.min(widthMax, Math.max(offset, 0))];
                int[] entry = stack[offset + radius];
                entry[0] = (pixel & 0xff0000) >> 16;
                entry[1] = (pixel & 0xff00) >> 8;
                entry[2] = pixel & 0xff;
                int weight = radiusPlusOne - Math.abs(offset);
                redSum += entry[0] * weight;
                greenSum += entry[1] * weight;
                blueSum += entry[2] * weight;
                if (offset > 0) {
                    redInSum += entry[0];
                    greenInSum += entry[1];
                    blueInSum += entry[2];
                } else {
                    redOutSum += entry[0];
                    greenOutSum += entry[1];
                    blueOutSum += entry[2];
                }
            }
            // stackPointer marks the ring slot of the window centre.
            int stackPointer = radius;
            for (int x = 0; x < width; x++) {
                reds[pixelIndex] = divTable[redSum];
                greens[pixelIndex] = divTable[greenSum];
                blues[pixelIndex] = divTable[blueSum];
                // Sliding one pixel right: subtracting outSum lowers each left-half weight by one,
                // the oldest slot is refilled with the incoming pixel, and adding inSum raises
                // each right-half weight by one.
                redSum -= redOutSum;
                greenSum -= greenOutSum;
                blueSum -= blueOutSum;
                int[] entry = stack[(stackPointer - radius + div) % div];
                redOutSum -= entry[0];
                greenOutSum -= entry[1];
                blueOutSum -= entry[2];
                // The incoming column is computed on the first row only, clamped to the last
                // column, and reused for every later row.
                if (y == 0) {
                    offsets[x] = Math.min(x + radius + 1, widthMax);
                }
                int pixel = pixels[rowOffset + offsets[x]];
                entry[0] = (pixel & 0xff0000) >> 16;
                entry[1] = (pixel & 0xff00) >> 8;
                entry[2] = pixel & 0xff;
                redInSum += entry[0];
                greenInSum += entry[1];
                blueInSum += entry[2];
                redSum += redInSum;
                greenSum += greenInSum;
                blueSum += blueInSum;
                stackPointer = (stackPointer + 1) % div;
                // The sample now at the centre moves from the incoming side to the outgoing side
                // of the sums.
                int[] next = stack[stackPointer % div];
                redOutSum += next[0];
                greenOutSum += next[1];
                blueOutSum += next[2];
                redInSum -= next[0];
                greenInSum -= next[1];
                blueInSum -= next[2];
                pixelIndex++;
            }
            rowOffset += width;
        }
        // Vertical pass: the same sliding window runs down each column over the horizontal
        // results.
        for (int x = 0; x < width; x++) {
            int offset = -radius;
            int columnOffset = offset * width;
            int redSum = 0;
            int greenSum = 0;
            int blueSum = 0;
            int redOutSum = 0;
            int greenOutSum = 0;
            int blueOutSum = 0;
            int redInSum = 0;
            int greenInSum = 0;
            int blueInSum = 0;
            for (; offset <= radius; offset++) {
                // columnOffset starts above the image, and max(0, ...) clamps those rows to the
                // top row. The offset < heightMax guard stops advancing in short columns; for
                // height 1 every seed sample is row 0.
                int index = Math.max(0, columnOffset) + x;
                int[] entry = stack[offset + radius];
                entry[0] = reds[index];
                entry[1] = greens[index];
                entry[2] = blues[index];
                int weight = radiusPlusOne - Math.abs(offset);
                redSum += reds[index] * weight;
                greenSum += greens[index] * weight;
                blueSum += blues[index] * weight;
                if (offset > 0) {
                    redInSum += entry[0];
                    greenInSum += entry[1];
                    blueInSum += entry[2];
                } else {
                    redOutSum += entry[0];
                    greenOutSum += entry[1];
                    blueOutSum += entry[2];
                }
                if (offset < heightMax) {
                    columnOffset += width;
                }
            }
            int stackPointer = radius;
            int index = x;
            for (int y = 0; y < height; y++) {
                // Keeps the original alpha byte and replaces only the RGB bits.
                pixels[index] = pixels[index] & ~0xffffff | divTable[redSum] << 16 | divTable[greenSum] << 8
                        | divTable[blueSum];
                redSum -= redOutSum;
                greenSum -= greenOutSum;
                blueSum -= blueOutSum;
                int[] entry = stack[(stackPointer - radius + div) % div];
                redOutSum -= entry[0];
                greenOutSum -= entry[1];
                blueOutSum -= entry[2];
                // Incoming row starts are computed on the first column, clamped to the last row.
                // They overwrite the horizontal pass's column table, which is no longer read.
                if (x == 0) {
                    offsets[y] = Math.min(y + radiusPlusOne, heightMax) * width;
                }
                int source = offsets[y] + x;
                entry[0] = reds[source];
                entry[1] = greens[source];
                entry[2] = blues[source];
                redInSum += entry[0];
                greenInSum += entry[1];
                blueInSum += entry[2];
                redSum += redInSum;
                greenSum += greenInSum;
                blueSum += blueInSum;
                stackPointer = (stackPointer + 1) % div;
                int[] next = stack[stackPointer];
                redOutSum += next[0];
                greenOutSum += next[1];
                blueOutSum += next[2];
                redInSum -= next[0];
                greenInSum -= next[1];
                blueInSum -= next[2];
                index += width;
            }
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * The source is left unchanged, and the result is a new bitmap. It returns null for null,
     * recycled or empty input, or when either shrunk side truncates to 0.
     */
    public static Bitmap blur(Bitmap bitmap, float radius, float scale) {
        if (bitmap == null || bitmap.isRecycled() || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return null;
        }
        int scaledWidth = (int) NumberUtil.divide(bitmap.getWidth(), scale);
        int scaledHeight = (int) NumberUtil.divide(bitmap.getHeight(), scale);
        if (!isValidSize(scaledWidth, scaledHeight)) {
            return null;
        }
        return blurWithCutPict(Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888), bitmap, radius, scale);
    }

    public static Bitmap blurWithCutPict(Bitmap target, Bitmap source, float radius, float scale) {
        if (target != null && source != null) {
            // Rejects a zero scale before 1/scale is computed for the canvas.
            if (NumberUtils.isEqual(scale, 0.0f)) {
                return null;
            }
            target.setDensity(source.getDensity());
            Canvas canvas = new Canvas(target);
            canvas.translate(0.0f, 0.0f);
            float divide = (float) NumberUtil.divide(1.0d, scale);
            // Scaling the canvas by 1/scale fits the whole source onto a target sized
            // source/scale, as blur creates it.
            canvas.scale(divide, divide);
            Paint paint = new Paint();
            paint.setFlags(2);
            canvas.drawBitmap(source, 0.0f, 0.0f, paint);
            // The radius is truncated, so 0.9 becomes 0 and blurIfValid returns null.
            return blurIfValid(target, (int) radius);
        }
        return null;
    }

    /**
     * Returns the largest power of two not above the smaller size ratio. For 4000x3000 into
     * 1000x1000 the ratios are 4 and 3, so the result is 2, since 4 would exceed 3; ratios below 2
     * give 1.
     */
    public static int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
        double min = Math.min((double) width / reqWidth, (double) height / reqHeight);
        float sampleSize = 1.0f;
        while (true) {
            float doubled = 2.0f * sampleSize;
            if (!(doubled <= min)) {
                return (int) sampleSize;
            }
            sampleSize = doubled;
        }
    }

    public static Bitmap changeSaturation(Bitmap bitmap, int saturation, float dimAmount) {
        AppLog.d(TAG, "changeSaturation start");
        if (bitmap == null) {
            AppLog.e(TAG, "changeSaturation bmp is null");
            return null;
        } else if (!isValidSize(bitmap.getWidth(), bitmap.getHeight())) {
            return null;
        } else {
            Bitmap createBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            // Falls back to the unchanged input.
            if (createBitmap == null) {
                return bitmap;
            }
            createBitmap.setDensity(bitmap.getDensity());
            ColorMatrix colorMatrix = new ColorMatrix();
            // Saturation is a percentage: 100 gives 1.0, which leaves colours unchanged, and 0
            // gives grey.
            colorMatrix.setSaturation((float) (saturation / 100.0d));
            // The ColorMatrix array is 4 rows of 5. Its first 16 entries are the R, G and B rows
            // plus the first alpha-row coefficient, which setSaturation leaves at 0. Scaling them
            // darkens only RGB; a dimAmount of 0.3 keeps 70%.
            if (dimAmount > 0.0f) {
                float[] array = colorMatrix.getArray();
                float factor = 1.0f - dimAmount;
                for (int index = 0; index < 16; index++) {
                    array[index] = array[index] * factor;
                }
            }
            Paint paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
            new Canvas(createBitmap).drawBitmap(bitmap, 0.0f, 0.0f, paint);
            AppLog.d(TAG, "changeSaturation end");
            return createBitmap;
        }
    }

    /**
     * Encodes as JPEG, starting at quality 100 and lowering it by qualityStep while the size in
     * whole KB exceeds maxSizeKb. It stops before quality would go below 0. Sizes are truncated to
     * KB, so up to 1023 extra bytes pass the check. A qualityStep that is not positive keeps 100.
     */
    public static void compress(Bitmap bitmap, int maxSizeKb, int qualityStep, OutputStream outputStream) {
        if (bitmap == null) {
            return;
        }
        // With qualityStep 30 the tried qualities are 100, 70, 40 and 10, then it stops because 10
        // - 30 < 0. The caller keeps ownership of outputStream, and only the buffer is handed to
        // FileUtils2.close.
        int quality = 100;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        // lower the JPEG quality step by step until the output fits the size limit
        for (int sizeKb = byteArrayOutputStream.toByteArray().length / 1024;
                sizeKb > maxSizeKb && qualityStep > 0 && quality - qualityStep >= 0;
                sizeKb = byteArrayOutputStream.toByteArray().length / 1024) {
            quality -= qualityStep;
            byteArrayOutputStream.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
        }
        try {
            // The buffer is written in a single call, so nothing reaches outputStream until the
            // final quality is chosen.
            outputStream.write(byteArrayOutputStream.toByteArray());
            outputStream.flush();
        } catch (FileNotFoundException e) {
            AppLog.e(TAG, "compressBitmap file invalid!");
        } catch (IOException e) {
            AppLog.e(TAG, "compressBitmap", e);
        } finally {
            FileUtils2.close(byteArrayOutputStream);
        }
    }

    @Nullable
    public static Bitmap create(int width, int height, Bitmap.Config config) {
        // Returns null instead of calling createBitmap with a null config or a side of 0 or less.
        if (config != null && isValidSize(width, height)) {
            return Bitmap.createBitmap(width, height, config);
        }
        return null;
    }

    /**
     * Gives one side of a box that keeps the source aspect ratio, where 0 means unconstrained.
     * With desired 1000, other 1000, actual 4000 and actualOther 3000, the ratio is 0.75 and 750
     * fits, so the result is 1000. The swapped call has ratio 4/3, and 1333 > 1000 gives 750.
     */
    public static int calculateScaledSize(int desired, int other, int actual, int actualOther) {
        if (desired == 0 && other == 0) {
            return actual;
        }
        if (desired == 0) {
            return (int) (actual * NumberUtil.divide(other, actualOther));
        }
        if (other == 0) {
            return desired;
        }
        double ratio = NumberUtil.divide(actualOther, actual);
        double limit = other;
        return desired * ratio > limit ? (int) (limit / ratio) : desired;
    }

    /**
     * Crops horizontally centred and anchored at the top, with height before width and both capped
     * at the source size. A 1000 px wide source cropped to 600 starts at x = 200. An
     * IllegalArgumentException is logged and yields null.
     */
    public static Bitmap getCenter(Bitmap bitmap, int height, int width) {
        Bitmap result = null;
        if (bitmap != null && !bitmap.isRecycled()) {
            try {
                int min = Math.min(height, bitmap.getHeight());
                int min2 = Math.min(width, bitmap.getWidth());
                if (isValidSize(min2, min)) {
                    result = Bitmap.createBitmap(bitmap, Math.max((bitmap.getWidth() - min2) / 2, 0), 0, min2, min, (Matrix) null, false);
                }
            } catch (IllegalArgumentException e) {
                AppLog.e(TAG, "getCenterBitmap", e);
            }
        }
        return result;
    }

    public static Bitmap getScaled(String path, int reqWidth, int reqHeight) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Decodes bounds only, to read outWidth and outHeight without allocating pixels.
        BitmapFactory.decodeFile(path, options);
        int outWidth = options.outWidth;
        int outHeight = options.outHeight;
        int targetWidth = calculateScaledSize(reqWidth, reqHeight, outWidth, outHeight);
        int targetHeight = calculateScaledSize(reqHeight, reqWidth, outHeight, outWidth);
        options.inJustDecodeBounds = false;
        // A coarse power-of-two downsample during decode keeps memory low before the exact resize
        // below.
        options.inSampleSize = calculateInSampleSize(outWidth, outHeight, targetWidth, targetHeight);
        Bitmap decoded = BitmapFactory.decodeFile(path, options);
        // Resizes exactly only when the decode is still larger than the target, and recycles the
        // intermediate bitmap.
        if (decoded != null && (decoded.getWidth() > targetWidth || decoded.getHeight() > targetHeight)) {
            Bitmap createScaledBitmap = Bitmap.createScaledBitmap(decoded, targetWidth, targetHeight, true);
            decoded.recycle();
            decoded = createScaledBitmap;
        }
        return decoded;
    }

    /**
     * Builds an RGB_565 canvas the size of the source and draws three layers. A vertically flipped
     * top band comes first, then the source starting at the band's bottom, then a flipped bottom
     * piece at y = band + source width. The composite is then blurred and recoloured.
     */
    public static Bitmap newBlur(Bitmap bitmap, int radius, int saturation, float dimAmount, float scale) {
        if (bitmap == null || !isValidSize(bitmap.getWidth(), bitmap.getHeight())) {
            AppLog.e(TAG, "newBlur error");
            return null;
        }
        try {
            // For a 300x500 source the band is 100 px; a band that truncates to 0 becomes 10.
            int height = (int) (bitmap.getHeight() * HEIGHT_RATIO);
            if (height == 0) {
                height = 10;
            }
            // Despite its name this is a band height: source height minus the top band minus the
            // source width, with 10 used when that is not positive. For 300x500 it is 500 - 100 -
            // 300 = 100.
            int width = (bitmap.getHeight() - height) - bitmap.getWidth();
            if (width <= 0) {
                width = 10;
            }
            Matrix matrix = new Matrix();
            matrix.preScale(1.0f, -1.0f);
            Bitmap createBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), height, matrix, false);
            // When the band is not narrower than the source width, the whole source is drawn
            // unflipped instead.
            Bitmap bottom = width >= bitmap.getWidth() ? bitmap
                    : Bitmap.createBitmap(bitmap, 0, bitmap.getHeight() - width, bitmap.getWidth(), width, matrix, false);
            Bitmap createBitmap2 = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.RGB_565);
            createBitmap2.setDensity(bitmap.getDensity());
            Canvas canvas = new Canvas(createBitmap2);
            canvas.drawBitmap(createBitmap, 0.0f, 0.0f, (Paint) null);
            canvas.drawBitmap(bitmap, 0.0f, height, (Paint) null);
            canvas.drawBitmap(bottom, 0.0f, height + bitmap.getWidth(), (Paint) null);
            // If blur returns null, the saturation step is skipped and null is returned.
            Bitmap blurred = blur(createBitmap2, radius, scale);
            if (blurred != null) {
                blurred = changeSaturation(blurred, saturation, dimAmount);
            }
            AppLog.d(TAG, "newBlur end");
            return blurred;
        } catch (OutOfMemoryError e) {
            AppLog.e(TAG, "newblur OutOfMemoryError");
            return null;
        }
    }

    /**
     * Scales by the larger ratio so the image covers the target, centres it, and clips the
     * overflow; note height comes before width. A 200x100 source into 100x100 uses factor 1 with
     * left -50, keeping columns 50 to 149.
     */
    public static Bitmap scaleCenterCrop(Bitmap bitmap, int targetHeight, int targetWidth) {
        if (bitmap != null && isValidSize(targetWidth, targetHeight)) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            float newWidth = targetWidth;
            float sourceWidth = width;
            float newHeight = targetHeight;
            float sourceHeight = height;
            float max = Math.max(newWidth / sourceWidth, newHeight / sourceHeight);
            float scaledWidth = sourceWidth * max;
            float scaledHeight = max * sourceHeight;
            float left = (newWidth - scaledWidth) / 2.0f;
            float top = (newHeight - scaledHeight) / 2.0f;
            RectF rectF = new RectF(left, top, scaledWidth + left, scaledHeight + top);
            Bitmap createBitmap = Bitmap.createBitmap(targetWidth, targetHeight, bitmap.getConfig());
            if (createBitmap == null) {
                return null;
            }
            new Canvas(createBitmap).drawBitmap(bitmap, null, rectF, (Paint) null);
            return createBitmap;
        }
        return null;
    }

    /**
     * Paints the colour over the bitmap in place, so the bitmap must be mutable.
     */
    public static Bitmap writeColor(Bitmap bitmap, float alpha, int color) {
        if (bitmap != null) {
            new Canvas(bitmap).drawColor(colorWithAlpha(alpha, color));
        }
        return bitmap;
    }

    public static Bitmap blur(Bitmap bitmap) {
        return blur(bitmap, 4.0f, 20.0f);
    }

    /**
     * Clamps alpha to 0 to 1 and replaces the colour's own alpha byte. An alpha of 0.5 gives (int)
     * 127.5 = 127.
     */
    public static int colorWithAlpha(float alpha, int color) {
        if (alpha < 0.0f) {
            alpha = 0.0f;
        } else if (alpha > 1.0f) {
            alpha = 1.0f;
        }
        return (((int) (alpha * 255.0f)) << 24) + (color & 0xffffff);
    }

    /**
     * Both sides must be positive; a 0 in either side is rejected.
     */
    public static boolean isValidSize(int width, int height) {
        return width > 0 && height > 0;
    }
}
