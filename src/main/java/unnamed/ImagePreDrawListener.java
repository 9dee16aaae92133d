/*
 * Performs one deferred crop: on the first pre-draw pass it removes itself, crops the bitmap to
 * the ImageView's laid-out size, and sets it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.ViewTreeObserver;

public class ImagePreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    private final Bitmap bitmap;

    private final ImageLoadCallback2 imageLoadCallback;

    public ImagePreDrawListener(ImageLoadCallback2 imageLoadCallback, Bitmap bitmap) {
        this.imageLoadCallback = imageLoadCallback;
        this.bitmap = bitmap;
    }

    @Override
    public boolean onPreDraw() {
        // Removing the listener first keeps the crop from running again on later frames.
        imageLoadCallback.imageView.getViewTreeObserver().removeOnPreDrawListener(this);

        imageLoadCallback.imageView.setImageBitmap(LightImageUtils.cutting(bitmap, imageLoadCallback.pictureInfo,
            imageLoadCallback.imageView.getWidth(), imageLoadCallback.imageView.getHeight()));
        return true;
    }
}
