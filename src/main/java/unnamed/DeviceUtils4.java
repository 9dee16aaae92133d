package unnamed;

import android.content.Context;

/**
 * Device facts of the behaviour log (may it upload now, session, client-data sign, device id,
 * package); LaunchTracker does the work.
 */
public final class DeviceUtils4 {
    private DeviceUtils4() {
    }

    public static boolean allowUpload() {
        return LaunchTracker.allowUpload();
    }

    public static String generateSession(Context context) {
        return LaunchTracker.generateSession(context);
    }

    public static String getClientDataSign(Context context) {
        return LaunchTracker.getClientDataSign(context);
    }

    public static String getDeviceId(Context context) {
        return LaunchTracker.getDeviceId(context);
    }

    public static String getPackageName(Context context) {
        return LaunchTracker.getPackageName(context);
    }
}
