package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.provider.MediaStore;
import android.widget.ScrollView;

/**
 * Image helpers of the network diagnosis page: a picture of a scroll view's whole content and its
 * saving to the system album.
 */
public final class ImageUtils2 {
    public static final String TAG = "ImageUtils2";

    private ImageUtils2() {
    }

    /**
     * Draws the scroll view's full content (all children, not only the visible part) on a white
     * bitmap; null when the view is null or has no size.
     */
    public static Bitmap getBitmapByScrollView(ScrollView scrollView) {
        if (scrollView == null) {
            return null;
        }
        int height = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            height += scrollView.getChildAt(i).getHeight();
        }
        int width = scrollView.getWidth();
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        scrollView.draw(canvas);
        return bitmap;
    }

    /**
     * Inserts the bitmap into the system album; true when the media store took it.
     */
    public static boolean saveImageToSysAlbum(Context context, Bitmap bitmap) {
        if (context == null || bitmap == null) {
            return false;
        }
        try {
            String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                "diagnose_" + System.currentTimeMillis(), null);
            return uri != null;
        } catch (RuntimeException e) {
            AppLog2.error5(TAG, "saveImageToSysAlbum failed: " + e.getMessage());
            return false;
        }
    }
}
