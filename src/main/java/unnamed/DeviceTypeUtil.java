package unnamed;

import android.app.UiModeManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * The kind of device the app runs on, as the keys of DeviceAdapterFactory: 0 phone, 1 TV, 2 watch,
 * 3 car, 4 tablet. Read from ro.build.characteristics, else from the UI mode and screen size.
 */
public final class DeviceTypeUtil {

    public static final int TYPE_PHONE = 0;

    public static final int TYPE_TV = 1;

    public static final int TYPE_WATCH = 2;

    public static final int TYPE_CAR = 3;

    public static final int TYPE_TABLET = 4;

    private static final int TABLET_MIN_WIDTH_DP = 600;

    private DeviceTypeUtil() {
    }

    public static int getDeviceType(Context context) {
        String characteristics = getSystemProperty("ro.build.characteristics");
        if (!TextUtils.isEmpty(characteristics)) {
            switch (characteristics) {
                case "tv":
                    return TYPE_TV;
                case "watch":
                case "fitnessWatch":
                    return TYPE_WATCH;
                case "car":
                    return TYPE_CAR;
                case "tablet":
                    return TYPE_TABLET;
                default:
                    break;
            }
        }
        if (context == null) {
            return TYPE_PHONE;
        }
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        int uiMode = uiModeManager == null ? Configuration.UI_MODE_TYPE_NORMAL : uiModeManager.getCurrentModeType();
        PackageManager pm = context.getPackageManager();
        if (uiMode == Configuration.UI_MODE_TYPE_TELEVISION
                || (pm != null && pm.hasSystemFeature(PackageManager.FEATURE_LEANBACK))) {
            return TYPE_TV;
        }
        if (uiMode == Configuration.UI_MODE_TYPE_WATCH
                || (pm != null && pm.hasSystemFeature(PackageManager.FEATURE_WATCH))) {
            return TYPE_WATCH;
        }
        if (uiMode == Configuration.UI_MODE_TYPE_CAR
                || (pm != null && pm.hasSystemFeature(PackageManager.FEATURE_AUTOMOTIVE))) {
            return TYPE_CAR;
        }
        if (context.getResources().getConfiguration().smallestScreenWidthDp >= TABLET_MIN_WIDTH_DP) {
            return TYPE_TABLET;
        }
        return TYPE_PHONE;
    }

    private static String getSystemProperty(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, "");
        } catch (Exception e) {
            return "";
        }
    }
}
