package unnamed;

/**
 * proxy构建BuildConfig
 */
public final class ProxyBuildConfig {
    // 包名
    public static final String PACKAGE_NAME = "com.huawei.hvi.foundation.proxy";

    // 版本名称
    public static final String VERSION_NAME = "3.0.18.006";

    // 版本号
    public static final int VERSION_CODE = 30018006;


    // 是否debug
    public static final boolean DEBUG = false;

    // 构建类型
    public static final String BUILD_TYPE = "release";
}
