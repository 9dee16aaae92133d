/*
 * Compile-time build constants: version name and code, a release build type with DEBUG off, the
 * package name and an empty flavor.
 */
package unnamed;

public final class AppBuildInfo {
    public static final String VERSION_NAME = "1.1.1.317";
    public static final int VERSION_CODE = 111317;
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.huawei.uikit.hwtextview";
    public static final String FLAVOR = "";
}
