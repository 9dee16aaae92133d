package unnamed;

/**
 * The build info.
 */
public final class BuildInfo {
    /**
     * Constant value: "com.huawei.uikit.hwcolumnsystem"
     */
    public static final String PACKAGE_NAME = "com.huawei.uikit.hwcolumnsystem";
    /**
     * Constant value: false
     */
    public static final boolean DEBUG = false;
    /**
     * Constant value: "release"
     */
    public static final String BUILD_TYPE = "release";
    /**
     * Constant value: ""
     */
    public static final String SUFFIX = "";
    /**
     * Constant value: 110327
     */
    public static final int VERSION_CODE = 110327;
    /**
     * Constant value: "1.1.0.327"
     */
    public static final String VERSION_NAME = "1.1.0.327";

}
