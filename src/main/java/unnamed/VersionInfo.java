package unnamed;

/**
 * Build information of the foundation concurrent component.
 */
public final class VersionInfo {
    /**
     * The constant indicating whether VersionInfo is Debug mode.
     */
    public static final boolean DEBUG = false;

    /**
     * 组件构建类型
     */
    public static final String BUILD_TYPE = "release";

    /**
     * 组件当前版本号
     */
    public static final int VERSION_CODE = 30018006;

    /**
     * 组件当前版本名
     */
    public static final String VERSION_NAME = "3.0.18.006";

    /**
     * All fields are compile-time constants, so code compiled against them keeps the old values
     * until it is rebuilt.
     */
    public static final String PACKAGE_NAME = "com.huawei.hvi.foundation.concurrent";
}
