/*
 * Callback that receives a loaded image as a Drawable and a Bitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public interface ImageLoadListener {
    void loadImageSuccess(Drawable drawable, Bitmap bitmap, int w, int h);
}
