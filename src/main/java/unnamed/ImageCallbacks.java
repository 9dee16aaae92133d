package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

/**
 * Callbacks of image loading.
 */
public final class ImageCallbacks {
    private ImageCallbacks() {
    }

    /**
     * Result of loading one image as a bitmap.
     */
    public interface ImageLoadCallback {
        void onSuccess(@Nullable Bitmap bitmap);

        void onFailure();
    }
}
