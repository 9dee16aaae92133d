package unnamed;

import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Window settings shared by the small floating dialogs (loading prompts).
 */
public final class WindowUtils {
    private WindowUtils() {
    }

    /**
     * Centres the dialog's window and sizes it to its content.
     */
    public static void updateWindow(Window window) {
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }
}
