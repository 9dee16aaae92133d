/*
 * Checks whether the app holds a runtime permission, treating every permission as granted below
 * Android M and an empty permission name as not granted there.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

@TargetApi(Build.VERSION_CODES.M)
public final class PermissionUtils3 {

    public static boolean checkPermission(String permission) {
        if (!isMNC()) {
            return true;
        }
        if (TextUtils.isEmpty(permission)) {
            return false;
        }
        // Uses the application context held by AppContext2.
        int result = AppContext2.getContext().checkSelfPermission(permission);

        if (result != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }
    public static boolean isMNC() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
