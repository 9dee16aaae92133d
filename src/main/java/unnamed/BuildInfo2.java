/*
 * Compile-time build constants: debug switch off, release build type, empty flavor, numeric
 * version code with matching dotted version name, and a widget package identifier.
 */
package unnamed;

/**
 * Class for holding version information of this build.
 */
public final class BuildInfo2 {

    public static final boolean DEBUG = false;

    public static final String WIDGET_SAFE_INSETS_PACKAGE = "com.huawei.uikit.hwwidgetsafeinsets";

    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 110327;
    public static final String VERSION_NAME = "1.1.0.327";
}
