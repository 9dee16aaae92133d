/*
 * Reads, writes and clears the system clipboard's primary clip as plain text under a fixed label,
 * logging each successful step.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;

public final class ClipboardUtils {
    public static final CharSequence LABEL = "Label";

    public static void cleanClipBoardContent() {
        ((ClipboardManager) SystemServices.getSysService("clipboard", ClipboardManager.class)).setPrimaryClip(ClipData.newPlainText(LABEL, ""));
        AppLog2.i("HRWidget_ClipboardUtils", "cleanClipBoardContent successful");
    }

    public static String getClipboardContent() {
        ClipboardManager clipboardManager = (ClipboardManager) SystemServices.getSysService("clipboard", ClipboardManager.class);
        if (clipboardManager == null) {
            return "";
        }
        ClipData primaryClip = clipboardManager.getPrimaryClip();
        if (primaryClip == null) {
            return "";
        }
        AppLog2.i("HRWidget_ClipboardUtils", "getClipboardContent successful");
        // Only the first item is read; a missing item or one without text yields an empty string,
        // as do a missing manager or clip above.
        return (primaryClip.getItemAt(0) == null || primaryClip.getItemAt(0).getText() == null) ? "" : primaryClip.getItemAt(0).getText().toString();
    }

    /**
     * Returns true once the clip is set, and false when no clipboard manager is available or the
     * system refuses with SecurityException.
     */
    public static boolean setClipboardContent(String content) {
        ClipboardManager clipboardManager = (ClipboardManager) SystemServices.getSysService("clipboard", ClipboardManager.class);
        if (clipboardManager == null) {
            return false;
        }
        try {
            clipboardManager.setPrimaryClip(ClipData.newPlainText(LABEL, content));
            AppLog2.i("HRWidget_ClipboardUtils", "setClipboardContent successful");
            return true;
        } catch (SecurityException e) {
            AppLog2.e("HRWidget_ClipboardUtils", "setClipboardContent error not allowed to perform READ_CLIPBOARD");
            return false;
        }
    }
}
