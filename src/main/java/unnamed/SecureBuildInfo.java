package unnamed;

/**
 * The type Secure build info.
 */
public final class SecureBuildInfo {
    /**
     * The constant DEBUG.
     */
    public static final boolean DEBUG = false;

    /**
     * The constant BUILD_TYPE.
     */
    public static final String BUILD_TYPE = "release";

    /**
     * The constant FLAVOR.
     */
    public static final String FLAVOR = "";

    /**
     * The constant VERSION_NAME.
     */
    public static final String VERSION_NAME = "1.2.0.306";

    /**
     * The constant VERSION_CODE.
     */
    public static final int VERSION_CODE = 10200303;

    /**
     * The constant ENCRYPT_PACKAGE.
     */
    public static final String ENCRYPT_PACKAGE = "com.huawei.secure.android.common.encrypt";

    /**
     * The constant ENCRYPT_PACKAGE_LEGACY.
     */
    @Deprecated
    public static final String ENCRYPT_PACKAGE_LEGACY = "com.huawei.secure.android.common.encrypt";
}
