/*
 * Build-time constants for a UI library module: its package name, debug flag, version code and
 * name, build type and empty flavor.
 */
package unnamed;

public final class UiKitBuildConfig {
    public static final String LIBRARY_PACKAGE = "com.huawei.uikit.hwbottomnavigationview";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 110327;
    public static final String VERSION_NAME = "1.1.0.327";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
}
