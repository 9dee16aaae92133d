/*
 * Compile-time build metadata for the hweffect UI kit package: debug flag, package name, build
 * type, version suffix, and version code and name.
 */
package unnamed;

public final class UikitHwEffectInfo {

    public static final boolean IS_DEBUG = false;

    // package name
    public static final String PACKAGE_NAME = "com.huawei.uikit.hweffect";

    // build type
    public static final String BUILD_TYPE = "release";

    public static final String SUFFIX = "";

    // version code
    public static final int VERSION_CODE = 110327;

    // version name
    public static final String VERSION_NAME = "1.1.0.327";

}
