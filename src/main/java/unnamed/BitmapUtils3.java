/*
 * Converts bitmaps to and from Base64 text, fits them onto a fixed canvas or halves them, merges a
 * preview strip onto a base image, and writes or reads images as encrypted files. The conversion
 * and file methods log and return an empty string or null on null or empty input, and on the
 * failures they catch. Decoded Base64 images go through the shared BitmapLruCache2, which
 * clearCache empties. Both file methods take their key from CryptoUtil2.getKey() as UTF-8 bytes.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import androidx.annotation.NonNull;

import com.huawei.secure.android.common.encrypt.aes.AesGcm;
import com.huawei.secure.android.common.util.SafeBase64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import com.huawei.hvi.ability.component.log.Logger;

public class BitmapUtils3 {

    private static final String TAG = "PenSdk_BitmapManager";

    public static final BitmapUtils3 instance = new BitmapUtils3();

    public static BitmapUtils3 getInstance() {
        return instance;
    }

    /**
     * 参数 bitmap 转换成base64字符串
     *
     * @param bitmap bitmap
     * @return String
     */
    public String bitmapToBase64(Bitmap bitmap) {
        if (null == bitmap) {
            Logger.error(TAG, "bitmapToBase64, bitmap is null");
            return "";
        }
        String result = "";
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            // JPEG at quality 80 is lossy and has no alpha channel, so decoding the string back
            // gives a slightly different, fully opaque image.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
            result = SafeBase64.encodeToString(baos.toByteArray(), 0);
        } catch (Exception ex) {
            Logger.error(TAG, "bitmapToBase64, compress failed or encodeToString failed", ex);
        } finally {
            CloseUtils.close(baos);
        }
        return result;
    }

    /**
     * Canvas size for fitToCanvas; DEFAULT_SCALE is the factor compressBitmap applies to both
     * sides.
     */
    private static final int HEAD_WIDTH = 240;
    private static final int HEAD_HEIGHT = 520;
    private static final float DEFAULT_SCALE = 0.5f;

    /**
     * 将bitmap按需缩小后居中绘制到240x520的白色画布上
     *
     * @param bitmap 原始bitmap
     * @return Bitmap
     */
    public Bitmap fitToCanvas(Bitmap bitmap) {
        Logger.info(TAG, "getBitmapFromDrawable");
        if (bitmap == null) {
            Logger.error(TAG, "input bitmap is null");
            return null;
        }
        Bitmap finalBitmap = Bitmap.createBitmap(HEAD_WIDTH, HEAD_HEIGHT, Bitmap.Config.ARGB_8888);
        // A new ARGB_8888 bitmap starts transparent, so it is filled white first, and any area the
        // scaled image does not cover stays white.
        finalBitmap.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(finalBitmap);
        Matrix matrix = new Matrix();
        int bmWidth = bitmap.getWidth();
        int bmHeight = bitmap.getHeight();

        float scale = 1.0f;
        // Scale drops only when a side exceeds the canvas, and the smaller ratio keeps the aspect
        // ratio; images that already fit are never enlarged. Example: 480x520 gives min(240/480,
        // 520/520) = 0.5 and is drawn as 240x260.
        if ((bmWidth > HEAD_WIDTH) || (bmHeight > HEAD_HEIGHT)) {
            scale = Math.min(HEAD_WIDTH * 1.0f / bmWidth, HEAD_HEIGHT * 1.0f / bmHeight);
        }
        // The offsets center the image, rounded to whole pixels. For the 240x260 example they are
        // 0 and round((520-260)*0.5) = 130; a 100x100 image keeps scale 1 and gets offsets 70 and
        // 210.
        float offsetWidth = Math.round((HEAD_WIDTH - (bmWidth * scale)) * 0.5f);
        float offsetHeight = Math.round((HEAD_HEIGHT - (bmHeight * scale)) * 0.5f);

        // The scale is set before the translation, so the offsets are applied in canvas pixels and
        // not scaled again.
        matrix.setScale(scale, scale);
        matrix.postTranslate(offsetWidth, offsetHeight);
        canvas.drawBitmap(bitmap, matrix, new Paint());
        return finalBitmap;
    }

    /**
     * 图片压缩为原来宽高的一半
     *
     * @param bitmap 原始bitmap
     * @return Bitmap
     */
    public Bitmap compressBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            Logger.error(TAG, "compressBitmap, bitmap is null");
            return null;
        }
        Matrix matrix = new Matrix();
        // With filtering on, an 800x600 bitmap becomes a new 400x300 one; the source is not
        // recycled.
        matrix.setScale(DEFAULT_SCALE, DEFAULT_SCALE);
        try {
            return Bitmap.createBitmap(bitmap,
                    0,
                    0,
                    bitmap.getWidth(),
                    bitmap.getHeight(),
                    matrix, true);
        } catch (IllegalArgumentException e) {
            // If createBitmap rejects the arguments, the failure is logged and null is returned.
            Logger.error(TAG, "compressBitmap, compressBitmap failed");
        }
        return null;
    }

    /**
     * base64转bitmap
     *
     * @param base64Data base64字符串
     * @param key        缓存key
     * @return bitmap
     */
    public Bitmap base64ToBitmap(String base64Data, String key) {
        if (StringUtils4.isEmpty(base64Data) || StringUtils4.isEmpty(key)) {
            Logger.error(TAG, "base64ToBitmap, base64Data or key is empty");
            return null;
        }
        Bitmap bitmap = null;
        ByteArrayInputStream bais = null;
        long start = System.currentTimeMillis();
        try {
            // 先从缓存中取，取不到再解码
            bitmap = BitmapLruCache2.getInstance().getBitmap(base64Data);
            if (bitmap == null) {
                byte[] imgByte = SafeBase64.decode(base64Data, 0);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // inSampleSize 1 decodes at full resolution; inTempStorage gives the decoder a 5
                // MiB (5,242,880-byte) scratch buffer, allocated again on every cache miss.
                options.inSampleSize = 1;
                options.inTempStorage = new byte[5 * 1024 * 1024];
                bais = new ByteArrayInputStream(imgByte);
                // decodeStream returns null rather than throwing when the bytes are not an image,
                // so this method can return null without logging anything.
                bitmap = BitmapFactory.decodeStream(bais, null, options);
                BitmapLruCache2.getInstance().putBitmap(key, bitmap);
            }
        } catch (IllegalArgumentException imageException) {
            Logger.error(TAG, "base64ToBitmap, BitmapFactory decodeStream failed", imageException);
        } finally {
            CloseUtils.close(bais);
        }
        PerfLogger.logUseTime("base64ToBitmap use time = ", start);
        return bitmap;
    }

    public void clearCache() {
        BitmapLruCache2.getInstance().clearCache();
    }

    /**
     * 对图像进行加密并写到文件
     *
     * @param bitmap    bitmap
     * @param targetDir 用户文件目录
     * @return path
     */
    public String encryptBitmapToFile(Bitmap bitmap, String targetDir, String fileName) {
        Logger.info(TAG, "encryptBitmapToFile");
        if (bitmap == null || StringUtils4.isEmpty(targetDir)) {
            Logger.warn(TAG, "encryptBitmapToFile bitmap is null or path is empty");
            return null;
        }
        long start = System.currentTimeMillis();
        String time;
        // Without a usable fileName, the current time in milliseconds names the file. In both
        // cases an existing file with that name in targetDir is overwritten.
        if (StringUtils4.isNotBlank(fileName)) {
            time = fileName + ".jpg";
        } else {
            time = System.currentTimeMillis() + ".jpg";
        }
        File file = new File(targetDir, time);
        ByteArrayOutputStream output = null;
        FileOutputStream fos = null;
        try {
            output = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, output);
            byte[] images = output.toByteArray();
            fos = new FileOutputStream(file);
            // Only the encrypted JPEG bytes reach the file; the plain image is never written to
            // disk.
            fos.write(AesGcm.encrypt(images, CryptoUtil2.getKey().getBytes(StandardCharsets.UTF_8)));
            PerfLogger.logUseTime("encryptBitmapToFile use time = ", start);
            return FileUtils8.getCanonicalPath(file);
        } catch (FileNotFoundException fileException) {
            Logger.error(TAG, "encryptBitmapToFile FileNotFoundException");
        } catch (IOException ioException) {
            Logger.error(TAG, "encryptBitmapToFile IOException");
        } finally {
            CloseUtils.close(output);
            CloseUtils.close(fos);
        }
        return null;
    }

    /**
     * 把文件解密成bitmap
     *
     * @param bitmapPath 文件路径
     * @return bitmap
     */
    public Bitmap decryptBitmapFromFile(String bitmapPath) {
        if (StringUtils4.isEmpty(bitmapPath)) {
            Logger.error(TAG, "decryptBitmapFromFile, bitmapPath is empty");
            return null;
        }
        File file = new File(bitmapPath);
        if (!file.exists()) {
            Logger.error(TAG, "decryptBitmapFromFile, bitmapPath is not exists");
            return null;
        }
        Bitmap bitmap = null;
        FileInputStream fis = null;
        ByteArrayOutputStream outputStream = null;
        long start = System.currentTimeMillis();
        try {
            fis = new FileInputStream(file);
            outputStream = new ByteArrayOutputStream(1024);
            byte[] buffer = new byte[1024];
            int n;
            // The whole file is buffered in 1 KiB chunks, because the decrypt call takes one
            // complete byte array.
            while ((n = fis.read(buffer)) != -1) {
                outputStream.write(buffer, 0, n);
            }
            byte[] imgByte = outputStream.toByteArray();

            byte[] dtr = CryptoUtil2.decrypt(imgByte, CryptoUtil2.getKey().getBytes(StandardCharsets.UTF_8));
            bitmap = BitmapFactory.decodeByteArray(dtr, 0, dtr.length);
            PerfLogger.logUseTime("decryptBitmapFromFile use time = ", start);
        } catch (RuntimeException | IOException imageException) {
            Logger.error(TAG, "decodeBitmap IOException");
            bitmap = null;
        } finally {
            CloseUtils.close(outputStream);
            CloseUtils.close(fis);
        }
        return bitmap;
    }

    /**
     * 将预览用的Bitmap画到大bitmap上
     *
     * @param largeBitmap   底图bitmap
     * @param previewBitmap 预览图bitmap
     * @param targetRect    预览区域
     * @return 合成后并压缩的bitmap
     */
    public Bitmap overlay(@NonNull Bitmap largeBitmap, @NonNull Bitmap previewBitmap, @NonNull Rect targetRect) {
        // Drawing happens on a mutable ARGB_8888 copy, because the base bitmap may be immutable
        // and is recycled below.
        Bitmap resultBitmap = largeBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(resultBitmap);
        // Only targetRect.top is used: the preview is stretched to the base image's full width and
        // keeps its own height. Example: base 1000x2000, preview 500x300, top 100 gives
        // destination (0,100,1000,400).
        canvas.drawBitmap(previewBitmap, new Rect(0, 0, previewBitmap.getWidth(), previewBitmap.getHeight()), new Rect(0
                , targetRect.top, largeBitmap.getWidth(), targetRect.top + previewBitmap.getHeight()), null);
        // Both inputs are recycled here, so callers must not read or draw either bitmap after
        // overlay returns.
        if (!largeBitmap.isRecycled()) {
            largeBitmap.recycle();
        }
        if (!previewBitmap.isRecycled()) {
            previewBitmap.recycle();
        }
        // The merged copy is halved, so the 1000x2000 example comes back as 500x1000, or as null
        // if compressBitmap fails.
        return compressBitmap(resultBitmap);
    }
}
