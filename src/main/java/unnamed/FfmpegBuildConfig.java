/*
 * Holds compile-time constants for a release build of a library: its package name, build type,
 * empty flavor, version code and name, library name, and two fixed feature flags.
 */
package unnamed;

public final class FfmpegBuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.ss.ttffmpeg";
    @Deprecated
    public static final String APPLICATION_ID = "com.ss.ttffmpeg";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 1012180490;
    public static final String VERSION_NAME = "1.1.218.4-tob";
    public static final String LIBRARY_NAME = "ttffmpeg";

    public static final boolean ENABLE_FEATURE = true;
    public static final boolean DISABLE_FEATURE = false;
}
