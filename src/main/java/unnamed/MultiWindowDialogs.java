package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

/**
 * The notice a QingTing page shows when it enters split-screen (multi-window) mode.
 */
public final class MultiWindowDialogs {
    private MultiWindowDialogs() {
    }

    /**
     * Shows the notice when the page is in multi-window mode and returns it; null otherwise (or while the
     * page is finishing).
     */
    public static Dialog show(Activity activity, boolean isInMultiWindowMode) {
        if (!isInMultiWindowMode || activity == null || activity.isFinishing()) {
            return null;
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
            .setMessage("分屏模式下部分功能可能无法正常使用")
            .setPositiveButton("知道了", null)
            .create();
        dialog.show();
        return dialog;
    }

    /**
     * The notice for a page that starts: shown at once when always is set, or when whenInMultiWindow is set and
     * the page already is in multi-window mode; null otherwise.
     */
    public static Dialog create(Activity activity, boolean whenInMultiWindow, boolean always) {
        boolean inMultiWindow = activity != null && activity.isInMultiWindowMode();
        return show(activity, always || (whenInMultiWindow && inMultiWindow));
    }
}
