/*
 * Holds shared image-loading constants, success and failure callback interfaces typed for Drawable
 * and Bitmap, and a check for whether code runs on the main thread.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;

import androidx.annotation.Nullable;

public class ReaderImageUtils {
    public static final String FILE_PREFIX = "file://";
    public static final int MAX_RETRY_COUNT = 5;
    public static final String RES_PREFIX = "res:///";
    public static final String TAG = "ReaderUtils_Image_VSImageBase";
    public static final String HTTPS_SCHEME = "https";
    public static final int DEFAULT_RETRY_DELAY = 2;

    public interface ImageLoadCallback<T> {

        void onSuccess(@Nullable T data);


        void onFailure();
    }

    public interface DrawableCallback extends ImageLoadCallback<Drawable> {}

    public interface BitmapCallback extends ImageLoadCallback<Bitmap> {}

    /**
     * Compares the main looper with the current thread's looper. A thread without a looper gets
     * null from myLooper and therefore returns false.
     */
    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
