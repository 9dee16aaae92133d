/*
 * Decodes Android bitmaps from a file path, a byte array or a stream, optionally bounded to a
 * requested width and height. When both requested sizes are nonzero, a bounds-only pass reads the
 * image size. computeTargetSize then fits the request to the image's aspect ratio, and
 * computeSampleSize picks a power-of-two subsample for a second, real decode. A result still
 * larger than the target is scaled to it and the intermediate bitmap is recycled. The stream path
 * reads the bytes first and hands them to the byte-array overload. Out-of-memory during decoding
 * yields null instead of propagating.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.torbedor.iReader.tools.LOG;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class BitmapDecoder {
    /**
     * Returns the largest power of two that does not exceed the smaller of the two shrink ratios,
     * and at least 1. For a 4000x3000 image and a 1000x1000 target, the ratios are 4 and 3, so min
     * is 3. The loop accepts 2, rejects 4 and returns 2.
     */
    private int computeSampleSize(int width, int height, int targetWidth, int targetHeight) {
        double min = Math.min((double) width / targetWidth, (double) height / targetHeight);
        float sampleSize = 1.0F;
        while (true) {
            float next = sampleSize * 2.0F;
            if (next <= min) {
                sampleSize = next;
            } else {
                return (int) sampleSize;
            }
        }
    }

    /**
     * The byte count handed to streamToBytes is inputStream.available(). The stream is closed on
     * every path. Exceptions and OutOfMemoryError give null, and a failed close also turns an
     * otherwise decoded bitmap into null.
     */
    public Bitmap decodeStream(InputStream inputStream, Bitmap.Config config, int reqWidth, int reqHeight) {
        Bitmap bitmap;
        try {
            bitmap = decodeBitmap(StreamUtils2.streamToBytes(inputStream, inputStream.available()), config,
                reqWidth, reqHeight);
        } catch (Exception e) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException closeError) {
                }
            }
            return null;
        } catch (OutOfMemoryError e) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException closeError) {
                    return null;
                }
            }
            return null;
        } catch (Throwable t) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException closeError) {
                    return null;
                }
            }
            // Errors other than Exception and OutOfMemoryError are rethrown after the stream has
            // been closed.
            throw t;
        }
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                return null;
            }
        }
        return bitmap;
    }

    /**
     * Returns null for a null, empty or nonexistent path, and on OutOfMemoryError. preferredConfig
     * is applied only when reqWidth or reqHeight is zero.
     */
    public Bitmap decodeBitmap(String pathName, Bitmap.Config preferredConfig, int reqWidth, int reqHeight) {
        Bitmap bitmap = null;
        try {
            try {
                if (pathName != null) {
                    if (!pathName.equals("")) {
                        File file = new File(pathName);
                        if (!file.exists()) {
                            return null;
                        }
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // Both sizes must be nonzero to take the sized path; otherwise the file is
                        // decoded at full resolution.
                        if (reqWidth != 0 && reqHeight != 0) {
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(pathName, options);
                            int outWidth = options.outWidth;
                            int outHeight = options.outHeight;
                            // The second call swaps the arguments so that the same width-fitting
                            // formula yields the height. Example: a 4000x2000 image with an
                            // 800x800 request gives targetWidth 800, and computeTargetSize(800,
                            // 800, 2000, 4000) gives 800 / 2 = 400. Sample size is then min(5, 5)
                            // = 5, which rounds down to 4.
                            int targetWidth = computeTargetSize(reqWidth, reqHeight, outWidth, outHeight);
                            int targetHeight = computeTargetSize(reqHeight, reqWidth, outHeight, outWidth);
                            options.inJustDecodeBounds = false;
                            options.inSampleSize = computeSampleSize(outWidth, outHeight, targetWidth, targetHeight);
                            Bitmap decoded = BitmapFactory.decodeFile(pathName, options);
                            // A zero target keeps the caller's requested value for that side, so
                            // the scale step below never scales to zero from these branches.
                            if (targetWidth != 0) {
                                reqWidth = targetWidth;
                            }
                            if (targetHeight != 0) {
                                reqHeight = targetHeight;
                            }
                            // Scales only when the decoded bitmap exceeds the target on some side.
                            // The output is exactly reqWidth x reqHeight, so with the example
                            // above a 1000x500 decode becomes 800x400.
                            if (decoded != null && (decoded.getWidth() > reqWidth || decoded.getHeight() > reqHeight)) {
                                Bitmap scaled = Bitmap.createScaledBitmap(decoded, reqWidth, reqHeight, true);
                                decoded.recycle();
                                decoded = scaled;
                            }
                            bitmap = decoded;
                        } else {
                            options.inPreferredConfig = preferredConfig;
                            bitmap = BitmapFactory.decodeFile(pathName, options);
                        }
                        return bitmap;
                    }
                }
                return null;
            } catch (OutOfMemoryError e) {
                return null;
            }
        } catch (Throwable t) {
            throw t;
        }
    }

    /**
     * data must be non-null, because its length is read directly. The sizing logic mirrors the
     * path overload. OutOfMemoryError is logged and leaves the result null, because bitmap is
     * assigned only after each call succeeds.
     */
    public Bitmap decodeBitmap(byte[] data, Bitmap.Config preferredConfig, int reqWidth, int reqHeight) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        try {
            if (reqWidth != 0 && reqHeight != 0) {
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(data, 0, data.length, options);
                int outWidth = options.outWidth;
                int outHeight = options.outHeight;
                int targetWidth = computeTargetSize(reqWidth, reqHeight, outWidth, outHeight);
                int targetHeight = computeTargetSize(reqHeight, reqWidth, outHeight, outWidth);
                options.inJustDecodeBounds = false;
                options.inSampleSize = computeSampleSize(outWidth, outHeight, targetWidth, targetHeight);
                Bitmap decoded = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                if (targetWidth != 0) {
                    reqWidth = targetWidth;
                }
                if (targetHeight != 0) {
                    reqHeight = targetHeight;
                }
                if (decoded != null && (decoded.getWidth() > reqWidth || decoded.getHeight() > reqHeight)) {
                    bitmap = Bitmap.createScaledBitmap(decoded, reqWidth, reqHeight, true);
                    decoded.recycle();
                } else {
                    bitmap = decoded;
                }
            } else {
                options.inPreferredConfig = preferredConfig;
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            }
        } catch (OutOfMemoryError e) {
            LOG.e(e);
        }
        return bitmap;
    }

    /**
     * Returns a width that fits inside maxWidth x maxHeight at the image's aspect ratio. If both
     * maxima are 0, it returns actualWidth. If only maxWidth is 0, it scales actualWidth by
     * maxHeight / actualHeight. If only maxHeight is 0, it returns maxWidth as is. The decode
     * methods here call it only with both maxima nonzero.
     */
    public static int computeTargetSize(int maxWidth, int maxHeight, int actualWidth, int actualHeight) {
        if (maxWidth == 0 && maxHeight == 0) {
            return actualWidth;
        }
        if (maxWidth == 0) {
            return (int) (actualWidth * ((double) maxHeight / actualHeight));
        }
        if (maxHeight == 0) {
            return maxWidth;
        }
        // Keeps maxWidth unless the height it implies would exceed maxHeight. For a 4000x2000
        // image in an 800x300 box, the ratio is 0.5 and 800 * 0.5 = 400 > 300, so the result is
        // (int)(300 / 0.5) = 600.
        double ratio = (double) actualHeight / actualWidth;
        double limit = maxHeight;
        return maxWidth * ratio > limit ? (int) (limit / ratio) : maxWidth;
    }
}
