package unnamed;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * Tells the vendor system (ROM) the device runs from its system properties, for the device
 * information of reports.
 */
public final class RomDetector {
    /** Part of the display id of vivo's Funtouch OS. */
    public static final String vivoMarker = "funtouch";

    /** Part of Build.DISPLAY of Gionee's Amigo OS. */
    public static final String gnMarker = "amigo";

    private RomDetector() {
    }

    /**
     * The system property, "" when it is not set or cannot be read.
     */
    public static String getSystemProperty(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            Object value = get.invoke(null, key, "");
            return value instanceof String ? (String) value : "";
        } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
            return "";
        }
    }

    /**
     * The vendor UI name and version of EMUI/Magic UI (e.g. "EmotionUI_10.1.0"), "" elsewhere.
     */
    public static String getUiName() {
        return getSystemProperty("ro.build.version.emui");
    }

    public static boolean isMiui() {
        return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
    }

    public static boolean isFlyme() {
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase(Locale.ENGLISH).contains("flyme");
    }

    public static boolean isColorOs() {
        return !TextUtils.isEmpty(getSystemProperty("ro.build.version.opporom"));
    }

    /**
     * A HUAWEI or HONOR device.
     */
    public static boolean isHuawei() {
        String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase(Locale.ENGLISH);
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ENGLISH);
        return brand.startsWith("huawei") || brand.startsWith("honor") || manufacturer.startsWith("huawei");
    }
}
