// Stand-in for the HVI ability SDK class PermissionUtil: whether the app holds a permission.
package com.huawei.hvi.ability.util;

import android.content.Context;
import android.content.pm.PackageManager;

public final class PermissionUtil {
    private PermissionUtil() {
    }

    public static boolean checkPermission(String permission) {
        Context context = AppContext.getContext();
        return context != null && permission != null
            && context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
