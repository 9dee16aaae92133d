/*
 * Reports whether a runtime permission is granted to the app context. Below API 23 every
 * permission counts as granted; from API 23 an empty name counts as not granted.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

@TargetApi(23)
public final class PermissionUtils4 {
	
	public static boolean checkPermission(String permission) {
		if (!isMNC()) return true;
		if (TextUtils.isEmpty(permission)) return false;
		return AppContextHolder.getContext().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}
	
	public static boolean isMNC() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
	}

}
