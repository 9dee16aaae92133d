// Stand-in for the libwebp JNI wrapper (com.google.webp.libwebpJNI): the native decoder is not shipped, so
// WebP images are read with the platform's own WebP support (BitmapFactory).
package com.google.webp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

public class libwebpJNI {
    private libwebpJNI() {
    }

    /** Reads the image size into width[0] and height[0]; 1 on success, 0 if the data is no readable image. */
    public static int webPGetInfo(byte[] data, long dataSize, int[] width, int[] height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, (int) dataSize, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return 0;
        }
        width[0] = options.outWidth;
        height[0] = options.outHeight;
        return 1;
    }

    /** Decodes the image into the given bitmap (of the image's size); false if it could not. */
    public static boolean webPDecodeRGB565ToBitmap(byte[] data, long dataSize, int[] width, int[] height,
                                                   Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled() || !bitmap.isMutable()) {
            return false;
        }
        Bitmap decoded = BitmapFactory.decodeByteArray(data, 0, (int) dataSize);
        if (decoded == null) {
            return false;
        }
        width[0] = decoded.getWidth();
        height[0] = decoded.getHeight();
        new Canvas(bitmap).drawBitmap(decoded, 0, 0, null);
        decoded.recycle();
        return true;
    }

    /** Decodes the image to ARGB pixels, row by row; null if it could not. */
    public static int[] webPDecodeRGBA(byte[] data, long dataSize, int[] width, int[] height) {
        Bitmap decoded = BitmapFactory.decodeByteArray(data, 0, (int) dataSize);
        if (decoded == null) {
            return null;
        }
        int w = decoded.getWidth();
        int h = decoded.getHeight();
        int[] pixels = new int[w * h];
        decoded.getPixels(pixels, 0, w, 0, 0, w, h);
        decoded.recycle();
        width[0] = w;
        height[0] = h;
        return pixels;
    }
}
