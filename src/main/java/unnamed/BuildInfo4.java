/*
 * Build constants for a library: package name, build type, flavor, version code and name, and a
 * debug flag set to false. The deprecated BASE_PACKAGE_NAME holds the same value as
 * LIBRARY_PACKAGE_NAME.
 */
package unnamed;

public final class BuildInfo4 {

    @Deprecated
    public static final String BASE_PACKAGE_NAME = "com.huawei.secure.android.common.base";

    public static final String LIBRARY_PACKAGE_NAME = "com.huawei.secure.android.common.base";
    /**
     * Build type
     */
    public static final String BUILD_TYPE = "release";

    /**
     * Flavor
     */
    public static final String FLAVOR = "";

    /**
     * Version code
     */
    public static final int VERSION_CODE = 10200303;

    /**
     * Name of version
     */
    public static final String VERSION_NAME = "1.2.0.307";

    public static final boolean DEBUG = false;
}
