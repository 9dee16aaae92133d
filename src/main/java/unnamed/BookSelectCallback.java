/*
 * Receives a drawable result and sets it as the background of the activity's root layout, but only
 * while the activity is not finishing and both the layout and the drawable exist.
 */
package unnamed;

import android.graphics.drawable.BitmapDrawable;

import com.torbedor.iReader.facard.FASelectBookActivity;

public class BookSelectCallback implements FASelectBookActivity.DesktopCallback {
    public final FASelectBookActivity activity;

    public BookSelectCallback(FASelectBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(BitmapDrawable drawable) {
        if (!activity.isFinishing() && FASelectBookActivity.getRootLayout(activity) != null && drawable != null) {
            FASelectBookActivity.getRootLayout(activity).setBackground(drawable);
        }
    }
}
