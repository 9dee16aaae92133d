package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Hands the colors derived from a book cover (background drawable, cover bitmap, button text color,
 * background color) to the page that asked for them; posted to the main thread.
 */
public class BookColorTask implements Runnable {
    private final ImageLoadListener listener;

    private final Drawable background;

    private final Bitmap cover;

    private final int textColor;

    private final int backgroundColor;

    public BookColorTask(ImageLoadListener listener, Drawable background, Bitmap cover, int textColor,
            int backgroundColor) {
        this.listener = listener;
        this.background = background;
        this.cover = cover;
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
    }

    @Override
    public void run() {
        if (listener != null) {
            listener.loadImageSuccess(background, cover, textColor, backgroundColor);
        }
    }
}
