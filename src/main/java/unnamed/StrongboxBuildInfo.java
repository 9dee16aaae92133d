/*
 * Build constants for the strongbox package: a release build with debug off, an empty flavor, and
 * its version code and name.
 */
package unnamed;

public final class StrongboxBuildInfo {
    public static final String PACKAGE_NAME = "com.huawei.secure.android.common.strongbox";

    public static final String BUILD_TYPE = "release";

    public static final String FLAVOR = "";

    public static final int VERSION_CODE = 113306;

    public static final String VERSION_NAME = "1.1.3.306";

    public static final boolean IS_DEBUG = false;
}
