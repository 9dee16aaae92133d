/*
 * Holds shared constants for URL-scheme checks and logging, a main-thread test, and the listener
 * interfaces through which image loaders report onFailure or onSuccess, typed for Bitmap or
 * Drawable results.
 */
package com.huawei.reader.utils.img;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;

import androidx.annotation.Nullable;

public class VSImageBase {
    public static final String TAG = "ReaderUtils_Image_VSImageUtils";

    /**
     * Equals the length of HTTPS_PREFIX; callers compare that many leading characters of a URL
     * against it.
     */
    public static final int LENGTH_OF_HTTPS = 5;

    public static final int TRANSFORMATION_CAPACITY = 2;

    public static final String HTTPS_PREFIX = "https";

    public static final String FILE_PREFIX = "file://";

    public static final String RES_PREFIX = "res:///";

    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    public interface LoadSourceListener<T> {
        void onFailure();

        void onSuccess(@Nullable T resource);
    }

    public interface LoadImageCallBack extends LoadSourceListener<Bitmap> {
    }

    public interface LoadImageDrawableCallBack extends LoadSourceListener<Drawable> {
    }
}
