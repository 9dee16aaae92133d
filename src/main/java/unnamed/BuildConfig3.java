/*
 * Fixed build constants for a release, non-debug build of the library package, with an empty
 * flavor and its version code and name.
 */
package unnamed;

public final class BuildConfig3 {
    @Deprecated
    public static final String APPLICATION_ID = "com.huawei.secure.android.common.ssl";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "";
    public static final String LIBRARY_PACKAGE_NAME = "com.huawei.secure.android.common.ssl";
    public static final int VERSION_CODE = 10200303;
    public static final String VERSION_NAME = "1.2.0.307";
}
