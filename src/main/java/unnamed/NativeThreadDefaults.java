/*
 * Static default bodies for NativeThreadInterface methods, each taking the interface instance as a
 * parameter: the power mode and thermal status getters return 0, and both change callbacks do
 * nothing.
 */
package unnamed;

import com.ss.ttvideoengine.NativeThreadInterface;

public final class NativeThreadDefaults {
    public static int $default$getPowerMode(NativeThreadInterface nativeThreadInterface) {
        return 0;
    }

    public static int $default$getThermalStatus(NativeThreadInterface nativeThreadInterface) {
        return 0;
    }

    public static void $default$onLowPowerModeChanged(NativeThreadInterface nativeThreadInterface, int mode) {
    }

    public static void $default$onTempStatusChanged(NativeThreadInterface nativeThreadInterface, int status) {
    }
}
