package unnamed;

/**
 * Build constants. Interface-style static final values are inlined into callers, and branches
 * guarded by DEBUG are dropped at compile time.
 */
public final class BaseComponent {
    /**
     * Whether debug is true.
     */
    public static final boolean DEBUG = false;

    /**
     * The package name.
     */
    public static final String APPLICATION_ID = "com.huawei.uikit.hwspinner";

    /**
     * The type of build.
     */
    public static final String BUILD_TYPE = "release";

    /**
     * The product flavor.
     */
    public static final String PRODUCT_FLAVOR = "";

    /**
     * The version code.
     */
    public static final int VERSION_CODE = 110327;

    /**
     * The version name.
     */
    public static final String VERSION_NAME = "1.1.0.327";
}
