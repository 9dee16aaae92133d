package unnamed;

import com.torbedor.iReader.tools.Util;

/**
 * Whether the device is rooted (an su binary in the system folders), for the warning shown on
 * the first start.
 */
public final class RootChecker {

    private RootChecker() {
    }

    public static boolean isRoot() {
        return Util.isRoot();
    }
}
