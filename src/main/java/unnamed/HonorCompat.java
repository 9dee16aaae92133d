/*
 * Checks that the device maker is HONOR and that the system property ro.build.magic_api_level is
 * at least HONOR_MAGIC6_LEVEL (33). A missing property reads as 0, which fails the check.
 */
package unnamed;

import android.os.Build;

public class HonorCompat {

    public static boolean isMagic6xOrHigher() {
        return Build.MANUFACTURER.equalsIgnoreCase("HONOR")
                && SystemProperties2.getInt("ro.build.magic_api_level", 0) >= ApiLevel.HONOR_MAGIC6_LEVEL;
    }


    public interface ApiLevel {

        int BASE_LEVEL = 0;

        int HONOR_MAGIC6_LEVEL = 33;
    }

}
