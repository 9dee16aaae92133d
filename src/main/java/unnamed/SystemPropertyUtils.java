/*
 * Reads Android system properties, first by a reflective call to android.os.SystemProperties.get
 * with the Method cached in a static field, and, when that yields nothing, by running getprop and
 * keeping its first output line. It also probes whether a certain build class can be loaded and
 * remembers a success.
 */
package unnamed;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

public class SystemPropertyUtils {

    public static Method systemPropertiesGetter;
    public static String cachedValue;
    public static boolean isMiui;
    public static boolean miuiChecked;

    public static boolean isMiuiDevice() {
        try {
            Class.forName("miui.os.Build");
            // Once set, isMiui stays true, so later failed probes still report true.
            isMiui = true;
            return true;
        } catch (Exception e) {
            return isMiui;
        }
    }

    public static String getSystemProperty(String name) {
        String value = "";
        Process process = null;
        BufferedReader inputStream = null;
        try {
            if (systemPropertiesGetter == null) {
                Class<?> cls = Class.forName("android.os.SystemProperties");
                systemPropertiesGetter = cls.getMethod("get", new Class[]{String.class});
            }
            value = (String) systemPropertiesGetter.invoke(null, new Object[]{name});
        } catch (Exception e) {
            e.printStackTrace();
            // Any reflection failure leaves an empty value, which sends the lookup to the getprop
            // fallback.
            value = "";
        }

        if (TextUtils.isEmpty(value)) {
            value = "";
            try {
                process = Runtime.getRuntime().exec("getprop " + name);
                inputStream = new BufferedReader(new InputStreamReader(process
                        .getInputStream()), 1024);
                // Only the first line is kept; with no output readLine gives null, which is then
                // returned.
                value = inputStream.readLine();
                process.destroy();
            } catch (Throwable e) {
            } finally {
                CollectionUtils3.close(inputStream);
            }
        }
        return value;
    }
}
