/*
 * Holds compile-time constants for a release build with debugging off: its version name, version
 * code and package name.
 */
package unnamed;

/**
 * 编译buildconfig
 */

public final class BuildConfig6 {

    public static final boolean DEBUG = false;

    public static final String BUILD_TYPE = "release";

    public static final String VERSION_NAME = "3.0.18.006";

    public static final int VERSION_CODE = 30018006;

    public static final String PACKAGE_NAME = "com.huawei.hvi.foundation.utils";

}
