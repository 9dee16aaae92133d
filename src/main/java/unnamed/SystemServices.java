package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import com.huawei.hvi.ability.util.AppContext;

/**
 * Typed access to the system services, and the system page where the user turns on the network.
 */
public final class SystemServices {
    private static final String TAG = "SystemServices";

    private SystemServices() {
    }

    /**
     * The system service of that name from the application context, or null when there is no
     * context or the service is not of the given type.
     */
    public static <T> T getSysService(String name, Class<T> clazz) {
        return getSysService(AppContext.getContext(), name, clazz);
    }

    /**
     * The system service of that name, or null when context is null or the service is not of the
     * given type.
     */
    public static <T> T getSysService(Context context, String name, Class<T> clazz) {
        if (context == null || name == null || clazz == null) {
            return null;
        }
        Object service = context.getSystemService(name);
        if (clazz.isInstance(service)) {
            return clazz.cast(service);
        }
        Log.w(TAG, "getSysService: no " + clazz.getSimpleName() + " for " + name);
        return null;
    }

    /**
     * Opens the system's wireless and network settings, where Wi-Fi and mobile data are turned
     * on; falls back to the Wi-Fi settings when that page is not there.
     */
    public static void openWifiOrDataSettings(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent wifiIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            if (!(context instanceof Activity)) {
                wifiIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(wifiIntent);
            } catch (ActivityNotFoundException ex) {
                Log.w(TAG, "openWifiOrDataSettings: no settings page");
            }
        }
    }
}
