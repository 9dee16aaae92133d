/*
 * Builds a QR code image for a string, optionally with a centered logo, writes it to a file and
 * can read it back. createQRImage encodes with ZXing at high error correction with no margin and
 * crops the matrix to its enclosing rectangle. It paints set modules in the chosen color, overlays
 * the logo through overlayCenteredBitmap and saves the result as a JPEG at quality 100.
 * generateQRImage calls it and decodes the written file, so its bitmap reflects JPEG compression.
 * Failures come back as false or null rather than being thrown.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.torbedor.iReader.tools.LOG;

import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

//二维码生成类
public class QrCodeImageUtils {

    /**
     * 将bitmap 绘制到底层，将logobitmap绘制值中心生成新的bitmap
     * @param topBitmap 底图
     * @param logoBitmap 中心logo
     * @return 合成后的bitmap, 失败时为null
     */
    public static Bitmap overlayCenteredBitmap(Bitmap topBitmap, Bitmap logoBitmap) {
        // Without a base there is nothing to draw; without a usable logo the base itself is
        // returned, not a copy.
        if (topBitmap == null) return null;
        if (logoBitmap == null) return topBitmap;
        int topWidth = topBitmap.getWidth();
        int topHeight = topBitmap.getHeight();
        int iconWidth = logoBitmap.getWidth();
        int iconHeight = logoBitmap.getHeight();

        if (topWidth == 0 || topHeight == 0) return null;
        if (iconWidth == 0 || iconHeight == 0) return topBitmap;

        // logo缩放到底图宽度的1/5, 以中心为缩放点
        final float factor = topWidth * 1.0f / 5.0f / iconWidth;
        Bitmap output = Bitmap.createBitmap(topWidth, topHeight, Bitmap.Config.ARGB_8888);

        try {
            Canvas canvas = new Canvas(output);
            canvas.drawBitmap(topBitmap,0,0,null);
            // Scaling about the center keeps the logo centered. With a 500-pixel base and a
            // 200-pixel logo, the factor is 0.5, the logo is drawn at x=150, and it ends up 100
            // pixels wide starting at x=200.
            canvas.scale(factor, factor, topWidth/2, topHeight/2);
            canvas.drawBitmap(logoBitmap, (topWidth - iconWidth) / 2, (topHeight - iconHeight) / 2, null);
            canvas.save();
            canvas.restore();
        } catch (Exception e) {
            output = null;
            e.getStackTrace();
        }

        return output;
    }

    /**
     * The QR image of createQRImage as a bitmap (read back from imgFilePath), or null when it could
     * not be made.
     */
    public static Bitmap generateQRImage(String url, int width, int height, int color, Bitmap logoBitmap, String imgFilePath) {
        if (!createQRImage(url, width, height, color, logoBitmap, imgFilePath)) {
            return null;
        }
        return android.graphics.BitmapFactory.decodeFile(imgFilePath);
    }

    public static boolean createQRImage(String url, int width, int height, int color, Bitmap logoBitmap,String imgFilePath) {
        try {
            // A null or empty string yields false before any encoding.
            if (url == null || "".equals(url)) {
                return false;
            }

            // 配置参数
            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8"); //Set the encoding format
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H); //Set error correction level
            hints.put(EncodeHintType.MARGIN, 0); //Set blank

            // 图像数据转换，使用了矩阵转换
            BitMatrix bitMatrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, width, height, hints);
            // rect holds left, top, width and height of the set bits; the copy below shifts by
            // left and top so the result has no border.
            int[] rect = bitMatrix.getEnclosingRectangle(); //Get border array
            int resWidth = rect[2];  //Get the width and height
            int resHeight = rect[3];
            BitMatrix resMatrix = new BitMatrix(resWidth, resHeight);  //Build a new BitMatrix according to the width and height
            resMatrix.clear();
            for (int i = 0; i < resWidth; i++) {
                for (int j = 0; j < resHeight; j++) {
                    if (bitMatrix.get(i + rect[0], j + rect[1])) //Put the information into the new BitMatrix
                        resMatrix.set(i, j);
                }
            }

            // 下面这里按照二维码的算法，逐个生成二维码的图片，
            // 两个for循环是图片横列扫描的结果
            if (color == 0) {
                color = 0xFF000000;
            }
            int[] pixels = new int[resWidth * resHeight];
            for (int y = 0; y < resHeight; y++) {
                for (int x = 0; x < resWidth; x++) {
                    if (resMatrix.get(x, y)) {
                        pixels[y * resWidth + x] = color;
                    } else {
                        pixels[y * resHeight + x] = 0xffffffff;
                    }
                }
            }

            // The bitmap takes the cropped size, which can be smaller than the requested width and
            // height.
            Bitmap bitmap = Bitmap.createBitmap(resWidth, resHeight,
                    Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, resWidth, 0, 0, resWidth, resHeight);
            if(logoBitmap != null){
                bitmap = overlayCenteredBitmap(bitmap, logoBitmap);
            }
            boolean ret = false;
            if (bitmap != null) {
                try (FileOutputStream out = new FileOutputStream(imgFilePath)) {
                    // JPEG keeps no transparency; compress reports whether writing succeeded, and
                    // a null bitmap leaves the result false.
                    ret = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                }
            }
            return ret;
        } catch (Throwable e) {
            // Any failure, whether in encoding or in writing the file, is logged and reported as
            // false.
            LOG.e(e);
            return false;
        }
    }
}
