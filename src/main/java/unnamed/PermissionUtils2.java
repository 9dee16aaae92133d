package unnamed;

import android.Manifest;
import android.os.Build;

import androidx.core.content.ContextCompat;

//管理权限检查申请的工具类

public class PermissionUtils2 {

    //版本是否支持运行时权限
    public static boolean supportsRuntimePermissions() {
        return Build.VERSION.SDK_INT >= 23;
    }

    public static String[] getStoragePermissions() {
        return new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE };
    }


    //检查一些权限是否通过
    public static boolean checkPermissions(String... permissions) {
        boolean supported = supportsRuntimePermissions();
        boolean granted = true;
        if (supported) {
            int i = permissions.length;
            for (int j = 0; j < i; j++) {
                String perm = permissions[j];
                // -1 is PackageManager.PERMISSION_DENIED. The first denial ends the loop, so
                // permissions after it are neither checked nor logged.
                if (ContextCompat.checkSelfPermission(AppContext2.getContext(), perm) == -1) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("checkPermissions denied ");
                    stringBuilder.append(perm);
                    AppLog2.d("PenSdk_PermissionUtils", stringBuilder.toString());
                    granted = false;
                    break;
                }
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("checkPermissions grant ");
                stringBuilder.append(perm);
                AppLog2.d("PenSdk_PermissionUtils", stringBuilder.toString());
            }
        }
        return granted;
    }
}
