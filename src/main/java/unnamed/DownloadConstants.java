/*
 * Fixed build values for the download package: a release build type, debug off, an empty flavor,
 * and the package name and version.
 */
package unnamed;

public final class DownloadConstants {
    public static final String BUILD_TYPE = "release";

    public static final boolean DEBUG = false;

    public static final String FLAVOR = "";

    public static final String PACKAGE_NAME = "com.huawei.android.download";

    public static final int VERSION_CODE = 40004300;

    public static final String VERSION_NAME = "4.0.4.300";
}
