package unnamed;

/**
 * build info
 */
public final class ColumnLayoutInfo
{
    public static final boolean IS_DEBUG = false;

    /**
     *  package name
     */
    public static final String PACKAGE_NAME = "com.huawei.uikit.hwcolumnlayout";

    /**
     * build type
     */
    public static final String BUILD_TYPE = "release";

    /**
     *  version suffix
     */
    public static final String SUFFIX = "";

    /**
     * version code
     */
    public static final int VERSION_CODE = 110327;

    /**
     * version name
     */
    public static final String VERSION_NAME = "1.1.0.327";

}
