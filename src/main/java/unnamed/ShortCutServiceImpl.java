/*
 * Adds or updates the app's dynamic shortcut on Android O and later. It logs an error when context
 * is null or on older systems, and initShortCut does nothing.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import com.huawei.reader.content.api.IShortCutService;

public class ShortCutServiceImpl implements IShortCutService {
    public static final String TAG = "Content_ShortCutServiceImpl";

    @Override
    public void initShortCut(Context context) {
    }

    @Override
    public void addAndUpdateDynamicShortCut(Context context, String shortCutName) {
        String message;

        if (context == null) {
            message = "context is null.";
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The shortcut id passed on is always "shortcut_read"; shortCutName is not used.
            ShortcutHelper.getInstance().addAndUpdateDynamicShortCut(context, "shortcut_read");
            return;
        } else {
            message = "Build.VERSION.SDK_INT < BuildUtils.VersionCodes.O.";
        }
        AppLog2.e("Content_ShortCutServiceImpl", message);
    }

}
