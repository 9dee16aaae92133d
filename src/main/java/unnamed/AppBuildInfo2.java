package unnamed;

/**
 * 应用构建信息类。
 */
public final class AppBuildInfo2 {

    /** Debug */
    public static final boolean DEBUG = false;

    /** Package name */
    public static final String PACKAGE_NAME = "com.pandora.common";

    /** Build Type */
    public static final String BUILD_TYPE = "release";

    /** Region */
    public static final String REGION = "CN";

    /** Version code */
    public static final int VERSION_CODE = 1803;

    /** Version name */
    public static final String VERSION_NAME = "1.47.2.8";
}
