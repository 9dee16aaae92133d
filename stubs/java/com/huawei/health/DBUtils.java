// Stand-in for the health (parental control) provider helper DBUtils: that provider is absent here, so the healthy (child) mode is off and no content rating applies.
package com.huawei.health;

public final class DBUtils {
    private DBUtils() {
    }

    public static boolean isHealthyMode() {
        return false;
    }

    public static boolean isHealthyMode(boolean ignoreAccount) {
        return false;
    }

    public static boolean isSupportedContentRating() {
        return false;
    }

    public static int getIntForReaderRating() {
        return 0;
    }
}
