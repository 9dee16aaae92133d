/*
 * Compile-time constants of the statistics library: package name, release build type, empty
 * flavor, version code and name, and a false debug flag.
 */
package unnamed;

/**
 * Build constants of the HVI statistics ability.
 */
public final class HviBuildConfig {
    public final static String LIBRARY_PACKAGE_NAME = "com.huawei.hvi.ability.stats";

    public final static String BUILD_TYPE = "release";

    public final static String FLAVOR = "";

    public final static int VERSION_CODE = 20013110;

    public final static String VERSION_NAME = "2.0.13.110";

    public final static boolean DEBUG = false;

    /**
     * Holds the same value as LIBRARY_PACKAGE_NAME.
     */
    @Deprecated
    public final static String APPLICATION_ID = "com.huawei.hvi.ability.stats";
}
