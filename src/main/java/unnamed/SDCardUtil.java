package unnamed;

import android.os.Environment;

/**
 * The primary shared storage ("SD card") folder, the place to start browsing local pictures when
 * no volume is known.
 */
public final class SDCardUtil {

    private SDCardUtil() {
    }

    public static String getSDCardDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
