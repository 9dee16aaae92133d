// Stand-in for the HwUIKit widget instantiator (obfuscated in the kit): a widget's static instantiate(Context)
// asks it for the class that fits the device type and makes one with the (Context) constructor. No device-specific
// widget classes exist here, so the device type is the one the widget gives and the class is the widget's own.
package unnamed;

import android.content.Context;
import android.util.Log;

public final class WidgetInstantiator {
    private static final String TAG = "WidgetInstantiator";

    private WidgetInstantiator() {
    }

    /** The device type to build for: the widget's default, as no other type is known here. */
    public static int getCurrentType(Context context, int defaultType, int step) {
        return defaultType;
    }

    /** The name of the widget class for the device type: the widget's own class. */
    public static String getDeviceClassName(Context context, Class<?> widgetClass, int deviceType) {
        return widgetClass.getName();
    }

    /** A new widget of the named class (a subclass of widgetClass) made with its (Context) constructor, or null. */
    public static Object instantiate(Context context, String className, Class<?> widgetClass) {
        if (context == null || className == null) {
            return null;
        }
        try {
            Class<?> clazz = Class.forName(className, true, widgetClass.getClassLoader());
            if (!widgetClass.isAssignableFrom(clazz)) {
                return null;
            }
            return clazz.getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException | RuntimeException e) {
            Log.w(TAG, "instantiate " + className + ": " + e);
            return null;
        }
    }
}
