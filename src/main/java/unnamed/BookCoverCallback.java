/*
 * Receives the result of a book-cover image load, then, off the main thread, derives a background
 * color and a button text color from the cover and posts them to the main thread for the listener.
 * Success and failure both submit this same object to ThreadPoolUtil. On failure, coverBitmap
 * keeps whatever it already held, which is null if onSuccess never ran. The listener is held only
 * through a WeakReference, so if it has been collected, run returns without posting anything.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;

import androidx.annotation.Nullable;

import com.huawei.reader.hrwidget.utils.ScreenUtils;
import com.huawei.reader.listen.R;

import java.lang.ref.WeakReference;
import com.huawei.hvi.ability.component.log.Logger;

public class BookCoverCallback implements BaseImageLoader.FailureCallback, Runnable {

    private static final String TAG = "Content_BDetail_BookLoadImageCallBack";

    public WeakReference<ImageLoadListener> bookRef;

    public Bitmap coverBitmap;

    public BookCoverCallback(ImageLoadListener callback) {
        bookRef = new WeakReference<>(callback);
    }

    @Override
    public void onFailure() {
        Logger.w(TAG, "load book cover fail");
        ThreadPoolUtil.submit(this);
    }

    @Override
    public void onSuccess(@Nullable Bitmap bitmap) {
        Logger.i(TAG, "load picture success");
        coverBitmap = bitmap;
        ThreadPoolUtil.submit(this);
    }

    @Override
    public void run() {
        // The listener is resolved on the worker thread at run time, not when the callback fires,
        // so a page destroyed while the load ran is skipped.
        ImageLoadListener loadImageCallback = bookRef == null ? null : bookRef.get();
        if (loadImageCallback == null) {
            Logger.w(TAG, "loadImageCallback is destroy when process color");
            return;
        }
        boolean isDarkMode = ScreenUtils.isDarkMode();
        int backgroundColor = BookColorUtils.getBackgroundColor(coverBitmap, isDarkMode);
        int buttonTextColor;

        // A background color of 0 means no color was derived from the cover, and both colors fall
        // back to resources. The text color is picked before the background is replaced, so 0
        // yields the default text color paired with the default background.
        if (backgroundColor == 0) {
            buttonTextColor = ResUtils.getColor(R.color.audio_player_default_button_text_color);
        } else {
            buttonTextColor = BookColorUtils.getButtonTextColor(backgroundColor, isDarkMode);
        }

        if (backgroundColor == 0) {
            backgroundColor = ResUtils.getColor(R.color.audio_player_default_background_color);
        }
        Logger.i(TAG, "backgroundColor : " + backgroundColor + " , buttonTextColor : " + buttonTextColor);
        ColorDrawable backgroundColorDrawable = new ColorDrawable(backgroundColor);
        // Both colors, the drawable and the bitmap travel to the main thread together in one
        // BookColorTask.
        ThreadPoolUtil.postToMain(new BookColorTask(loadImageCallback, backgroundColorDrawable, coverBitmap,
            buttonTextColor, backgroundColor));
    }
}
